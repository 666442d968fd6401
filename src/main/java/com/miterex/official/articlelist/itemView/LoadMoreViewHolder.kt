/*
 * Row holder whose bind and recycle hooks do nothing, so its view is shown exactly as inflated.
 */
package com.miterex.official.articlelist.itemView

import android.view.View
import com.miterex.official.articlelist.data.ArticleListItemUiModel

class LoadMoreViewHolder(view: View) : ArticleListViewHolder(view) {
    override fun onBind(data: ArticleListItemUiModel) {

    }

    override fun onRecycled() {

    }
}
