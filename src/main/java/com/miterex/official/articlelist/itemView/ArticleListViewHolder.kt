/*
 * Common base for article list rows, each binding an ArticleListItemUiModel in onBind and
 * releasing resources in onRecycled.
 */
package com.miterex.official.articlelist.itemView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.articlelist.data.ArticleListItemUiModel

abstract class ArticleListViewHolder(view: View): RecyclerView.ViewHolder(view) {
    abstract fun onBind(data: ArticleListItemUiModel)
    abstract fun onRecycled()
}
