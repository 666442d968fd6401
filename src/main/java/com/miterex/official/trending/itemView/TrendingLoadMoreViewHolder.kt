/*
 * Holder whose view shows no item data: both onBind and onRecycled leave the view exactly as
 * inflated.
 */
package com.miterex.official.trending.itemView

import android.view.View
import com.miterex.official.trending.data.TrendingItemUiModel

class TrendingLoadMoreViewHolder(view: View) : TrendingItemViewHolder(view) {

    override fun onBind(data: TrendingItemUiModel) {

    }

    override fun onRecycled() {

    }
}
