/*
 * Models trending list rows, either an article row with display fields or a load-more row, each
 * tagged with an integer view type.
 */
package com.miterex.official.trending.data

sealed class TrendingItemUiModel {
    abstract val viewType: Int

    data class ArticleListItem(
            val id: String,
            val title: String,
            val channel: String,
            val photo_url: String,
            val pub_date: String,
            val url: String
    ) : TrendingItemUiModel() {
        override val viewType: Int = ViewType.ARTICLE_LIST_ITEM.intValue
    }

    /**
     * With the default argument, all LoadMore() instances compare equal as data class values.
     */
    data class LoadMore(override val viewType: Int = ViewType.LOAD_MORE.intValue) : TrendingItemUiModel()

    enum class ViewType(val intValue: Int) {
        ARTICLE_LIST_ITEM(0),
        LOAD_MORE(1)
    }
}
