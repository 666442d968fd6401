/*
 * Holds one page of the home feed as Gson parses it, and each list may be null when its key is
 * absent.
 */
package com.miterex.official.home.data.raw

import com.google.gson.annotations.SerializedName

data class HomeResponse(
    @SerializedName("headline")
    val headline: List<Headline>?,
    @SerializedName("latest")
    val latest: List<Latest>?,
    @SerializedName("video")
    val video: List<Video>?,
    @SerializedName("last_page")
    val last_page: Boolean
)
