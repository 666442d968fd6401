/*
 * Holds the title that Gson reads from a video's nested snippet object.
 */
package com.miterex.official.home.data.raw

import com.google.gson.annotations.SerializedName

data class Snippet(
    @SerializedName("title")
    val title: String?
)
