/*
 * Shows an article row's title and routes a tap on the row to the fragment's openDetail with that
 * article's id and url.
 */
package com.miterex.official.detail.itemView

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel

class DetailArticleListItemViewHolder(
    val fragment: DetailFragment,
    view: View
) : DetailItemViewHolder(view) {

    override fun onBind(data: DetailItemUiModel) {
        when (data) {
            is DetailItemUiModel.ArticleListItem -> {
                itemView.findViewById<TextView>(R.id.detailListItem1Title).text = data.title
                // Set again on every bind, so a recycled row opens only the article it now shows.
                itemView.findViewById<LinearLayout>(R.id.rootDetailItemList).setOnClickListener {
                    fragment.openDetail(data.id, data.url)
                }
            }
        }
    }

    override fun onRecycled() {
    }

}
