/*
 * Defines every row kind a detail list can show, each as a data class under one sealed parent that
 * exposes an integer view type. Each subclass fixes its viewType from the nested ViewType enum, so
 * a consumer can pick a layout by that number. Because the parent is sealed, a `when` over the
 * subclasses can be exhaustive.
 */
package com.miterex.official.detail.data

sealed class DetailItemUiModel {
    /**
     * Each subclass sets this from ViewType.intValue. The values run 0 to 11 with no repeats, so
     * no two subclasses share a number.
     */
    abstract val viewType : Int

    data class DfpAd(
        val adUnitId: String
    ): DetailItemUiModel(){
        override val viewType: Int = ViewType.DFP_AD.intValue
    }

    data class FanAd(
        val placementId: String
    ): DetailItemUiModel(){
        override val viewType: Int = ViewType.FAN_AD.intValue
    }

    data class TopInfo(
        val image_url: String,
        val title: String,
        val pub_date: String,
        val description: String,
        val channel: String,
        val sub_channel: String,
        val keyword: String,
        val photo_source: String,
        val photo_caption: String,
        val url: String,
        val published_by: String
    ) : DetailItemUiModel() {
        override val viewType: Int = ViewType.TOP_INFO.intValue
    }

    data class Header(
        val title: String,
    ) : DetailItemUiModel(){
        override val viewType: Int = ViewType.HEADER.intValue
    }

    data class Content(
        val content: String,
    ) : DetailItemUiModel(){
        override val viewType: Int = ViewType.CONTENT.intValue
    }

    /**
     * These are the only fields in the hierarchy that may be null, so code that binds them must
     * handle a missing name or photo.
     */
    data class Author(
        val name: String?,
        val photo: String?,
    ) : DetailItemUiModel(){
        override val viewType: Int = ViewType.AUTHOR.intValue
    }

    data class ArticleListItem(
        val id: String,
        val title: String,
        val url: String,
    ) : DetailItemUiModel(){
        override val viewType: Int = ViewType.ARTICLE_LIST_ITEM.intValue
    }

    data class Image(
        val imageUrl: String,
        val author: String,
        val caption: String,
    ) : DetailItemUiModel() {
        override val viewType: Int = ViewType.IMAGE.intValue
    }

    data class Source(
        val source: String,
    ) : DetailItemUiModel() {
        override val viewType: Int = ViewType.SOURCE.intValue
    }

    data class Embed(
        val type: String,
        val block: String,
    ) : DetailItemUiModel() {
        override val viewType: Int = ViewType.EMBED.intValue
    }

    data class Tag(
        val id : Int,
        val name : String,
        val url : String,
    ): DetailItemUiModel(){
        override val viewType: Int = ViewType.TAG.intValue
    }

    /**
     * The contained Tag elements keep their own TAG type (10), while this wrapper row reports
     * LIST_TAG (11).
     */
    data class List_Tag(
        val list_tag: List<Tag>
    ): DetailItemUiModel() {
        override val viewType: Int = ViewType.LIST_TAG.intValue
    }

    /**
     * Each intValue currently equals the constant's declaration position, but it is stored
     * explicitly, so reordering the constants leaves the numbers unchanged.
     */
    enum class ViewType(val intValue: Int) {
        DFP_AD(0),
        FAN_AD(1),
        TOP_INFO(2),
        CONTENT(3),
        AUTHOR(4),
        HEADER(5),
        ARTICLE_LIST_ITEM(6),
        SOURCE(7),
        IMAGE(8),
        EMBED(9),
        TAG(10),
        LIST_TAG(11)
    }
}
