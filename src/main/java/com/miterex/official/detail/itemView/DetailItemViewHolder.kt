/*
 * Common type for detail-list rows: each one shows a DetailItemUiModel through onBind and has
 * onRecycled for clean-up when it is recycled.
 */
package com.miterex.official.detail.itemView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.detail.data.DetailItemUiModel

abstract class DetailItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun onBind(data: DetailItemUiModel)
    abstract fun onRecycled()
}
