/*
 * Contract for fetching one article's detail: getData answers through onSuccess with its parts,
 * where top info, related articles, sources and tags may be null, or through onFailure.
 */
package com.miterex.official.detail.data

interface DetailDataSource {
    fun getData(
        onSuccess: (
            topInfoData: DetailItemUiModel.TopInfo?,
            contentData: List<DetailItemUiModel>,
            authorData: DetailItemUiModel.Author,
            articleListData: List<DetailItemUiModel.ArticleListItem>?,
            sourceData: List<DetailItemUiModel.Source>?,
            tagData: DetailItemUiModel.List_Tag?
        ) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
