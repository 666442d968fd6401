/*
 * Holds the site menu list and a loading flag for SiteFragment, filling both from SiteDataSource
 * callbacks.
 */
package com.miterex.official.sitemenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miterex.official.sitemenu.data.SiteDataSource
import com.miterex.official.sitemenu.data.SiteItemUiModel

class SiteViewModel(private val dataSource: SiteDataSource) : ViewModel() {

    private val data = MutableLiveData<List<SiteItemUiModel>>()
    val dataState: LiveData<List<SiteItemUiModel>> = data

    private val loading = MutableLiveData<Boolean>()
    /**
     * Exposed with its mutable type, so callers can set it too.
     */
    val loadingState: MutableLiveData<Boolean> = loading

    /**
     * On failure the old list stays and only loading is cleared.
     */
    fun update() {
        loading.value = true
        dataSource.getData({
            // The list is set before loading clears, so loading observers already see it.
            data.value = it
            loading.value = false
        }, {
            loading.value = false
        })
    }
}
