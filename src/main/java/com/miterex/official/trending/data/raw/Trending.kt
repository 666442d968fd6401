/*
 * Raw trending entry as parsed by Gson, with every field nullable, plus its conversion to the UI
 * row model. The JSON key section fills channel, and published_date fills pub_date.
 */
package com.miterex.official.trending.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.trending.data.TrendingItemUiModel

data class Trending(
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
    fun toUiModel(): TrendingItemUiModel.ArticleListItem? =
        if (id != null && title != null && channel != null && photo_url != null && pub_date != null && url != null)
            TrendingItemUiModel.ArticleListItem(
                id = id,
                title = title,
                channel = channel,
                photo_url = photo_url,
                pub_date = pub_date,
                url = url
            )
        else null
}
