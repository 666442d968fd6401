/*
 * Raw Gson record for one listed article, turned into a UI model; any missing required field makes
 * the conversion return null.
 */
package com.miterex.official.articlelist.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.articlelist.data.ArticleListItemUiModel

class ArticleList(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("section") val channel: String?,
    @SerializedName("photo_url") val photo_url: String?,
    @SerializedName("published_date") val pub_date: String?,
    @SerializedName("url") val url: String?) {
    /**
     * All six fields must be non-null; a null photo_url alone yields null.
     */
    fun toUiModel() = if (id != null && title != null && channel != null &&
        photo_url != null && pub_date != null && url != null)
        ArticleListItemUiModel.ArticleListItem(id, title, channel, photo_url,
                pub_date, url)
        else null

    /**
     * Only id and title are needed; id is passed as the second argument, after title.
     */
    fun toUiModelVideo() =
        if (id != null && title != null)
            ArticleListItemUiModel.VideoListItem(title, id)
        else null
}
