/*
 * Base home-list view holder: subclasses bind a HomeItemUiModel in onBind and release their state
 * in onRecycled.
 */
package com.miterex.official.home.itemView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.home.data.HomeItemUiModel

abstract class HomeItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun onBind(data: HomeItemUiModel)

    abstract fun onRecycled()

}
