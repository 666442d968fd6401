/*
 * Base for trending rows: each subclass fills its view from a TrendingItemUiModel in onBind and
 * reacts in onRecycled.
 */
package com.miterex.official.trending.itemView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.trending.data.TrendingItemUiModel

abstract class TrendingItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun onBind(data: TrendingItemUiModel)

    abstract fun onRecycled()
}
