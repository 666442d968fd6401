/*
 * Builds the YouTube thumbnail image URL for a video id, inserted as is.
 */
package com.miterex.official.utils

class YoutubeUtil {
    companion object {
        fun getThumbnailUrl(videoId: String): String {
            return "https://img.youtube.com/vi/${videoId}/0.jpg"
        }
    }
}
