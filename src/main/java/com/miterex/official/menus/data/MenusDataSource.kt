/*
 * Callback contract for loading parent menus, reporting a possibly null list or an error.
 */
package com.miterex.official.menus.data

interface MenusDataSource {
    fun getData(onSuccess: (data: List<MenusItemUiModel.ParentMenu>?) -> Unit, onFailure: (Throwable) -> Unit)
}
