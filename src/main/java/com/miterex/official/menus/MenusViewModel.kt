/*
 * Loads menu items from MenusDataSource and publishes them, together with a loading flag, as
 * LiveData. update sets the flag to true, and either callback sets a fresh list and then sets the
 * flag back to false.
 */
package com.miterex.official.menus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miterex.official.menus.data.MenusDataSource
import com.miterex.official.menus.data.MenusItemUiModel

class MenusViewModel(private val dataSource: MenusDataSource) : ViewModel() {

    private val data = MutableLiveData<List<MenusItemUiModel>>()
    val dataState : LiveData<List<MenusItemUiModel>> = data

    private val loading = MutableLiveData<Boolean>()
    val loadingState : MutableLiveData<Boolean> = loading


    fun update() {
        loading.value = true
        dataSource.getData({
            // Success
            val newData = arrayListOf<MenusItemUiModel>()
            // A null result gives an empty list, so the fragment clears its menus and shows no
            // error.
            it?.let { newData.addAll(it) }
            data.value = newData
            loading.value = false
        }, {
            // Error
            val newData = arrayListOf<MenusItemUiModel>()
            // A failure becomes a single Error_Message item, which the fragment turns into its
            // visible message layout.
            newData.add(MenusItemUiModel.Error_Message("Error"))
            data.value = newData
            loading.value = false
        })
    }
}
