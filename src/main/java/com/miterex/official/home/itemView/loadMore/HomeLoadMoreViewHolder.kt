/*
 * A home-list view holder whose bind and recycle steps do nothing, so the row shows only its
 * inflated layout.
 */
package com.miterex.official.home.itemView.loadMore

import android.view.View

import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder

class HomeLoadMoreViewHolder(view : View) : HomeItemViewHolder(view) {

    override fun onBind(data: HomeItemUiModel) {
    }

    override fun onRecycled() {}

}
