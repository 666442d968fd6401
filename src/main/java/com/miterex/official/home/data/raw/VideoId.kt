/*
 * Holds the id string that Gson reads from a video's nested id object.
 */
package com.miterex.official.home.data.raw

import com.google.gson.annotations.SerializedName

data class VideoId(
    @SerializedName("VideoId")
    val id: String?
)
