/*
 * Contract for fetching trending articles, answered through a success or failure callback.
 */
package com.miterex.official.trending.data

interface TrendingDataSource {
    fun getData(onSuccess: (List<TrendingItemUiModel.ArticleListItem>?) -> Unit,
                onFailure: (Throwable?) -> Unit)
}
