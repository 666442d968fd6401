/*
 * Binds an image item: Glide loads the image url into the image view, and the author and caption
 * go into their two text views.
 */
package com.miterex.official.detail.itemView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.utils.GlideApp

class DetailImageViewHolder(
    var fragment: DetailFragment,
    view: View
) : DetailItemViewHolder(view) {

    override fun onBind(data: DetailItemUiModel) {
        when (data) {
            is DetailItemUiModel.Image -> {
                // Requires the fragment to be attached, because the non-null assertion throws when
                // its context is null.
                GlideApp.with(fragment.context!!)
                    .load(data.imageUrl)
                    .into(itemView.findViewById<ImageView>(R.id.detailItemImageView))
                itemView.findViewById<TextView>(R.id.detailItemImageAuthor).text = data.author
                itemView.findViewById<TextView>(R.id.detailItemImageCaption).text = data.caption
            }
        }
    }

    override fun onRecycled() {
    }
}
