/*
 * Fills the article header row with the title, formatted publish date, description, photo source
 * and photo caption, and loads the header image through Glide. A caption button shows the image
 * caption once and then hides itself, and statusCaptionHide records that it was used. Every bind
 * also calls the fragment's sendAnalytics.
 */
package com.miterex.official.detail.itemView

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.extensions.toDetailDate
import com.miterex.official.utils.extensions.fromApiToDate

class DetailTopInfoViewHolder (val fragment: DetailFragment, view: View) : DetailItemViewHolder(view){
    /**
     * Set to false on the first tap and never set back, so later taps on this holder do nothing,
     * even after a rebind.
     */
    var statusCaptionHide: Boolean = true
    override fun onBind(data: DetailItemUiModel) {
        // Any other model type makes the bind do nothing.
        val data = data as? DetailItemUiModel.TopInfo ?: return
        itemView.findViewById<TextView>(R.id.detailTopInfoTitle).also {
            it.text = data.title
        }

        itemView.findViewById<TextView>(R.id.detailTopInfoDate).also {
            // When fromApiToDate returns null, the date text is empty.
            it.text = data.pub_date.fromApiToDate()?.toDetailDate().orEmpty()
        }

        itemView.findViewById<TextView>(R.id.detailTopInfoCaption).also {
            it.text = data.description
        }

        itemView.findViewById<TextView>(R.id.detailTopInfoAuthor).also {
            it.text = data.photo_source
        }

        itemView.findViewById<TextView>(R.id.detailTopInfoImageCaption).also {
            it.text = data.photo_caption
        }

        itemView.findViewById<Button>(R.id.iconHideCaption).setOnClickListener{
            if(statusCaptionHide){
                statusCaptionHide = false
                itemView.findViewById<TextView>(R.id.detailTopInfoImageCaption).also {
                    it.visibility = View.VISIBLE
                }

                itemView.findViewById<Button>(R.id.iconHideCaption).also {
                    it.visibility = View.GONE
                }
            }
        }

        GlideApp.with(itemView.context).load(data.image_url).into(itemView.findViewById<ImageView>(R.id.detailTopInfoImage))

        fragment.sendAnalytics()
    }

    override fun onRecycled() {

    }
}
