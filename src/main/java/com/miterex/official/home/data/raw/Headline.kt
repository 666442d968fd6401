/*
 * Gson fills this class from one JSON headline entry, and toUiModel turns it into a headline UI
 * item only when every field arrived.
 */
package com.miterex.official.home.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.home.data.HomeItemUiModel

data class Headline(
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
    fun toUiModel(): HomeItemUiModel.Headline.Item? {
        return if(id != null && title != null && channel != null && photo_url != null && pub_date != null && url != null) {
            HomeItemUiModel.Headline.Item(
                id, title, channel, photo_url, pub_date, url
            )
        } else {
            // If any single field is missing, the whole entry is dropped, so callers must expect
            // null rather than a partly filled item.
            null
        }
    }
}
