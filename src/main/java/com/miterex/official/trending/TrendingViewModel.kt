/*
 * Holds the trending list and a loading flag for the screen. update() raises the flag and asks
 * TrendingDataSource for data. The data source then calls either the success callback, which
 * stores the list and lowers the flag, or the failure callback, which only lowers it.
 */
package com.miterex.official.trending

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miterex.official.trending.data.TrendingDataSource
import com.miterex.official.trending.data.TrendingItemUiModel

class TrendingViewModel(private val trendingDataSource: TrendingDataSource) : ViewModel() {

    private val data = MutableLiveData<List<TrendingItemUiModel>>()
    val dataState: LiveData<List<TrendingItemUiModel>> = data

    private val loading = MutableLiveData<Boolean>()
    /**
     * The flag is exposed as MutableLiveData, so anything holding loadingState can also write to
     * it.
     */
    val loadingState: MutableLiveData<Boolean> = loading

    /**
     * On failure the old list stays and only loading is cleared.
     */
    fun update() {
        loading.value = true
        trendingDataSource.getData({ list ->
            data.value = list ?: emptyList()
            loading.value = false
        }, {
            loading.value = false
        })
    }
}
