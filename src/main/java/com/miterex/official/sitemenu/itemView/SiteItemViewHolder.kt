/*
 * Abstract site-row holder whose subclasses must implement binding from a SiteItemUiModel and a
 * recycle hook.
 */
package com.miterex.official.sitemenu.itemView

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.miterex.official.sitemenu.data.SiteItemUiModel

abstract class SiteItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun onBind(data: SiteItemUiModel)
    abstract fun onRecycled()
}
