/*
 * Fills a home-list row for a video item: it sets the title text and loads a thumbnail into the
 * row's image view with GlideApp. The thumbnail URL is built from the item's YouTube video id.
 */
package com.miterex.official.home.itemView.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.miterex.official.R
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.YoutubeUtil

class HomeVideoItemViewHolder(view : View) : HomeItemViewHolder(view) {

    override fun onBind(data: HomeItemUiModel) {
        // Other HomeItemUiModel types are skipped, so the row keeps whatever an earlier bind put
        // into its views.
        if (data is HomeItemUiModel.VideoListItem) {
            itemView.apply {
                findViewById<TextView>(R.id.homeItemVideoTitle).text = data.title
                findViewById<ImageView>(R.id.itemPlayYoutube).setOnClickListener {
                }

                // Glide ties the request to the target view, so when a recycled row is bound
                // again, its new thumbnail request replaces the earlier one.
                GlideApp
                    .with(context)
                    .load(YoutubeUtil.getThumbnailUrl(data.youtubeVideoId))
                    .into(findViewById(R.id.homeItemVideoThumbnail))
            }
        }
    }

    override fun onRecycled() {}
}
