/*
 * Gson fills this class from one JSON latest-news entry, and toUiModel converts it into an article
 * list item for the home screen.
 */
package com.miterex.official.home.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.home.data.HomeItemUiModel

data class Latest(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("section")
    val channel: String?,
    @SerializedName("photo_url")
    val photo_url: String?,
    @SerializedName("published_date")
    val pub_date: String?,
    @SerializedName("url")
    val url: String?
) {
    fun toUiModel(): HomeItemUiModel.ArticleListItem? {
        // All six fields are required: if any is null, for example a missing photo_url, the entry
        // yields null instead of an item.
        return if(id != null && title != null && channel != null && photo_url != null && pub_date != null && url != null) {
            HomeItemUiModel.ArticleListItem(
                id, title, channel, photo_url, pub_date, url
            )
        } else {
            null
        }
    }
}
