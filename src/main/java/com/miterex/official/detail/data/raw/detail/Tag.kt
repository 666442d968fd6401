/*
 * Gson model for one article tag: its id, name and link url.
 */
package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String
)
