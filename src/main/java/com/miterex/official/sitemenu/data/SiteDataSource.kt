/*
 * Callback contract that delivers site menu entries or a loading error.
 */
package com.miterex.official.sitemenu.data

interface SiteDataSource {
    fun getData(
        onSuccess: (List<SiteItemUiModel.SiteMenu>) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
