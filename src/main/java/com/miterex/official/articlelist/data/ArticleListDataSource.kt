/*
 * Contract for fetching one page of list items, answered through success or failure callbacks.
 */
package com.miterex.official.articlelist.data

interface ArticleListDataSource {
    fun getData(
        fromMenus: Boolean,
        page: String,
        id: String,
        onSuccess: (List<ArticleListItemUiModel>?, Boolean?) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
