/*
 * Binds an article list row: it fills the title, the channel, an elapsed-time label and a
 * thumbnail loaded through GlideApp. Taps are forwarded as (id, url) to a listener that is
 * registered through setOnClick.
 */
package com.miterex.official.home.itemView.articleListItem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miterex.official.R
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.extensions.fromApiToDate
import com.miterex.official.utils.extensions.toTimeDiff
import java.util.Calendar

class HomeArticleListItemViewHolder(
    private val fragment: Fragment,
    view: View
) : HomeItemViewHolder(view) {

    /**
     * Stays null until setOnClick is called. The click lambda reads this field when the tap
     * happens, so a listener set after binding still takes effect, and a tap before any listener
     * is set does nothing.
     */
    private var onClick: ((String, String) -> Unit)? = null

    override fun onBind(data: HomeItemUiModel) {
        // Any other model type leaves the row untouched.
        if (data !is HomeItemUiModel.ArticleListItem) return

        with(itemView) {
            findViewById<TextView>(R.id.itemArticleListItemTitle).text = data.title
            findViewById<TextView>(R.id.itemArticleListItemChannel).text = data.channel
            // Subtracts the parsed publish time from the current time in milliseconds. If
            // fromApiToDate yields null, the label gets null text.
            findViewById<TextView>(R.id.itemArticleListItemDate).text =
                data.pub_date.fromApiToDate()?.let { (Calendar.getInstance().time.time - it.time).toTimeDiff() }
            GlideApp.with(context).load(data.photo_url)
                .into(findViewById<ImageView>(R.id.itemArticleListItemThumbnail))

            setOnClickListener {
                onClick?.invoke(data.id, data.url)
            }

        }
    }

    override fun onRecycled() {

    }

    fun setOnClick(listener: (String, String) -> Unit) {
        onClick = listener
    }
}
