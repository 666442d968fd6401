/*
 * Load-more row holder whose bind and recycle hooks do nothing, leaving the inflated layout as it
 * is.
 */
package com.miterex.official.sitemenu.itemView

import android.view.View

import com.miterex.official.sitemenu.data.SiteItemUiModel

class SiteLoadMoreItemViewHolder(view: View): SiteItemViewHolder(view) {
    override fun onBind(data: SiteItemUiModel) {

    }

    override fun onRecycled() {

    }
}
