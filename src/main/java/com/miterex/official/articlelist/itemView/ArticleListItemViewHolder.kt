/*
 * Binds one article row: title, channel, relative publish age, a center-cropped thumbnail, and a
 * tap that reports the item's id and url to a listener the owner sets.
 */
package com.miterex.official.articlelist.itemView

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.articlelist.ArticleListFragment
import com.miterex.official.articlelist.data.ArticleListItemUiModel
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.extensions.fromApiToDate
import com.miterex.official.utils.extensions.toTimeDiff
import java.util.Calendar

open class ArticleListItemViewHolder(private val fragment: ArticleListFragment, view: View) : ArticleListViewHolder(view) {
    /**
     * Null until setOnClick is called, so taps before then do nothing; it is read at tap time, so
     * it can be set after binding.
     */
    private var onClick: ((String, String)->Unit)? = null

    override fun onBind(data: ArticleListItemUiModel) {
        // Unchecked cast: binding any other subtype throws ClassCastException.
        data as ArticleListItemUiModel.ArticleListItem
        with(itemView) {
            findViewById<TextView>(R.id.itemArticleListItemTitle).text = data.title
            findViewById<TextView>(R.id.itemArticleListItemChannel).text = data.channel
            // Shows elapsed milliseconds since publishing, formatted by toTimeDiff; a pub_date that
            // does not parse leaves the date empty.
            findViewById<TextView>(R.id.itemArticleListItemDate).text = data.pub_date.fromApiToDate()?.let { (Calendar.getInstance().time.time - it.time).toTimeDiff() }
            // Needs the fragment attached; a null context throws here.
            GlideApp.with(fragment.context!!)
                    .load(data.photo_url)
                    .centerCrop()
                    .into(findViewById<ImageView>(R.id.itemArticleListItemThumbnail))
            // The listener is replaced on every bind, so a reused row always reports its latest
            // item.
            setOnClickListener {
                onClick?.invoke(data.id, data.url)
            }
        }
    }

    override fun onRecycled() {}

    fun setOnClick(listener: (String, String)->Unit){
        onClick = listener
    }

}
