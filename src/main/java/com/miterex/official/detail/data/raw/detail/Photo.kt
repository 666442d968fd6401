/*
 * Maps photo JSON; properties image_url and source read keys photo_url and author.
 */
package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName

data class Photo(
    @SerializedName("photo_url")
    val image_url: String?,
    @SerializedName("author")
    val source: String?,
    @SerializedName("caption")
    val caption: String?
)
