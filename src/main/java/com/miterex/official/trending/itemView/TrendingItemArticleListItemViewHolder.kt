/*
 * Binds an article row in the trending list: only the ArticleListItem variant fills the views,
 * setting the title, channel, a relative publish time and a tap handler that opens the detail
 * screen through the owning fragment. The thumbnail is then loaded with Glide and center-cropped
 * into the image view.
 */
package com.miterex.official.trending.itemView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.miterex.official.R
import com.miterex.official.trending.TrendingFragment
import com.miterex.official.trending.data.TrendingItemUiModel
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.extensions.fromApiToDate
import com.miterex.official.utils.extensions.toTimeDiff
import java.util.Calendar

class TrendingItemArticleListItemViewHolder(
    private val fragment: TrendingFragment,
    view: View
) : TrendingItemViewHolder(view) {

    override fun onBind(data: TrendingItemUiModel) {

        // Any other variant leaves the views exactly as the previous bind left them.
        if (data is TrendingItemUiModel.ArticleListItem) {
            with(itemView) {
                findViewById<TextView>(R.id.itemArticleListItemTitle).text = data.title
                findViewById<TextView>(R.id.itemArticleListItemChannel).text = data.channel
                // The elapsed milliseconds since publication go to toTimeDiff; for example, an
                // article published 90000 ms ago passes 90000. If the date does not parse, the
                // text becomes null and the field shows empty.
                findViewById<TextView>(R.id.itemArticleListItemDate).text =
                    data.pub_date.fromApiToDate()?.let { (Calendar.getInstance().time.time - it.time).toTimeDiff() }
                // The listener is replaced on every bind, so a reused holder opens the id and url
                // of the item it currently shows.
                findViewById<ConstraintLayout>(R.id.rootItemArticle).setOnClickListener {
                    fragment.openDetail(data.id, data.url)
                }

                // requireContext throws if the fragment is no longer attached when a row is bound.
                GlideApp.with(fragment.requireContext())
                    .load(data.photo_url)
                    .centerCrop()
                    .into(findViewById<ImageView>(R.id.itemArticleListItemThumbnail))
            }
        }
    }

    override fun onRecycled() {

    }
}
