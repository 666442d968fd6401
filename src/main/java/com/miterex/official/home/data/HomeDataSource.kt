/*
 * Declares the contract for loading one page of home content, returning headline, article and
 * video lists plus a last-page flag through success or failure callbacks.
 */
package com.miterex.official.home.data

interface HomeDataSource {
    fun getData(page: String, onSuccess: (
            listHeadline: List<HomeItemUiModel.Headline.Item>?,
            listNews: List<HomeItemUiModel.ArticleListItem>?,
            listVideo: List<HomeItemUiModel.VideoListItem>?,
            isLastPage: Boolean?
    ) -> Unit, onFailure: (Throwable?) -> Unit)
}
