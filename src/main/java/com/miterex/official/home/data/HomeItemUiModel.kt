/*
 * Defines the closed set of rows that make up the home list. Each subclass reports a viewType
 * number taken from the nested ViewType enum, so code that draws the list can tell rows apart by
 * that number alone. Headline bundles its own Item entries into one row, while ArticleListItem and
 * VideoListItem each stand for a single row.
 */
package com.miterex.official.home.data

sealed class HomeItemUiModel {

    /**
     * Each subclass's value comes from ViewType.intValue, so two subclasses share a number only if
     * the enum does.
     */
    abstract val viewType: Int

    data class DfpAd(
            val adUnitId: String
    ): HomeItemUiModel() {
        override val viewType = ViewType.DFP_AD.intValue
    }

    /**
     * Banner ad
     *
     * @property placementId ad placement id
     */
    data class FanAd(val placementId: String) : HomeItemUiModel() {
        override val viewType = ViewType.FAN_AD.intValue
    }

    /**
     * Headline section
     *
     * @property items headline items
     */
    data class Headline(val items: List<Item>) : HomeItemUiModel() {
        override val viewType = ViewType.HEADLINE.intValue

        /**
         * Item is not itself a HomeItemUiModel and has no viewType; it only appears inside
         * Headline.items.
         */
        data class Item(
                val id: String,
                val title: String,
                val channel: String,
                val photo_url: String,
                val pub_date: String,
                val url: String
        )
    }

    /**
     * Section header
     *
     * @property title header title
     */
    data class Header(val title: String) : HomeItemUiModel() {
        override val viewType = ViewType.HEADER.intValue
    }

    /**
     * Article list item or Latest (latest in api response)
     */
    data class ArticleListItem(
            val id: String,
            val title: String,
            val channel: String,
            val photo_url: String,
            val pub_date: String,
            val url: String
    ) : HomeItemUiModel() {
        override val viewType = ViewType.ARTICLE_LIST_ITEM.intValue
    }

    /**
     * Video List Item
     */
    data class VideoListItem(
            val title: String,
            val youtubeVideoId: String
    ) : HomeItemUiModel() {
        override val viewType = ViewType.VIDEO_LIST_ITEM.intValue
    }

    /**
     * Unlike the other rows, viewType here is a constructor parameter with a default, so a caller
     * can pass a different number, and two default instances compare equal.
     */
    data class LoadMore(override val viewType: Int = ViewType.LOAD_MORE.intValue) : HomeItemUiModel()
    /**
     * The numbers 0 to 6 are distinct, and every subclass reads its viewType from here, so
     * changing one changes what that row reports.
     */
    enum class ViewType(val intValue: Int) {
        DFP_AD(0), FAN_AD(1), HEADLINE(2), HEADER(3), ARTICLE_LIST_ITEM(4), VIDEO_LIST_ITEM(5), LOAD_MORE(6)
    }
}
