/*
 * Binds a video row: a title, a thumbnail loaded from a URL built by YoutubeUtil, and a play
 * button that launches the YouTube standalone player. If the player intent cannot be built or
 * started, it falls back to a plain view intent for the watch page.
 */
package com.miterex.official.articlelist.itemView

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.miterex.official.R
import com.miterex.official.articlelist.data.ArticleListItemUiModel
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.YoutubeUtil

class VideoListItemViewHolder(view: View) : ArticleListViewHolder(view) {
    override fun onBind(data: ArticleListItemUiModel) {
        // Any other model type leaves the row untouched, keeping whatever the recycled view showed
        // before.
        if (data is ArticleListItemUiModel.VideoListItem)
            with(itemView) {
                findViewById<TextView>(R.id.homeItemVideoTitle).text = data.title
                // The click listener captures this bind's data, and rebinding replaces it.
                findViewById<ImageView>(R.id.itemPlayYoutube).setOnClickListener {
                    try {
                        // The developer key is the three string resources joined in order.
                        // Playback starts at 0 ms with autoplay and lightbox mode on. The cast
                        // needs an Activity context.
                        val intent = YouTubeStandalonePlayer.createVideoIntent(
                                itemView.context as Activity,
                                itemView.resources.getString(R.string.yak_1) + itemView.resources.getString(R.string.yak_2) + itemView.resources.getString(R.string.yak_3),
                                data.youtubeVideoId,
                                0,
                                true, true)
                        itemView.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Standalone player unavailable: open the video by its watch URL instead
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + data.youtubeVideoId))
                        itemView.context.startActivity(intent)
                    }
                }
                // Uses itemView.context rather than a fragment, so loading works with whatever
                // context the view holds.
                GlideApp.with(itemView.context)
                        .load(YoutubeUtil.getThumbnailUrl(data.youtubeVideoId))
                        .into(findViewById<ImageView>(R.id.homeItemVideoThumbnail))
            }
    }

    override fun onRecycled() {}
}
