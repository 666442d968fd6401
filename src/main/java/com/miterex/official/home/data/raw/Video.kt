/*
 * Gson reads a video entry with a nested id object and snippet object, and toUiModel flattens them
 * into one list item.
 */
package com.miterex.official.home.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.home.data.HomeItemUiModel

data class Video(
    @SerializedName("id")
    val videoId: VideoId?,
    @SerializedName("Snippet")
    val snippet: Snippet?
) {
    fun toUiModel(): HomeItemUiModel.VideoListItem? {
        return if(videoId?.id != null && snippet?.title != null) {
            // The title is passed first, then the id string.
            HomeItemUiModel.VideoListItem(
                snippet.title, videoId.id
            )
        } else {
            null
        }
    }
}
