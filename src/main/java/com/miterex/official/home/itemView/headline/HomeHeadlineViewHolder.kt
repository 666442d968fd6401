/*
 * Hosts the headline carousel inside a home list row. It creates one HomeHeadlinePagerAdapter per
 * holder and attaches it to the ViewPager in init. Each bind refreshes the items, sets right
 * padding with clipToPadding off so the next card shows at the edge, and moves to the middle
 * position.
 */
package com.miterex.official.home.itemView.headline

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.miterex.official.R
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder

class HomeHeadlineViewHolder(
    view: View,
    onItemClickListener: (String, String) -> Unit
) : HomeItemViewHolder(view) {

    /**
     * Passes each tap through unchanged to the listener given at construction.
     */
    private val adapter = HomeHeadlinePagerAdapter { id, url ->
        onItemClickListener(id, url)
    }

    init {
        view.findViewById<ViewPager>(R.id.homeItemHeadlineRootViewPager).apply {
            this.adapter = this@HomeHeadlineViewHolder.adapter
        }
    }

    override fun onBind(data: HomeItemUiModel) {
        if (data !is HomeItemUiModel.Headline) return

        with(itemView) {

            adapter.update(data.items)

            with(findViewById<ViewPager>(R.id.homeItemHeadlineRootViewPager)) {
                clipToPadding = false

            }
            findViewById<ViewPager>(R.id.homeItemHeadlineRootViewPager).let {
                // setPadding takes pixels, not dp, so the visible width of the next card changes
                // with screen density.
                it.setPadding(
                    0,
                    0,
                    220,
                    0
                )
            }
            // Start in the middle so the pager can be swiped both ways.
            findViewById<ViewPager>(R.id.homeItemHeadlineRootViewPager).setCurrentItem(Integer.MAX_VALUE / 2, true)
        }
    }

    override fun onRecycled() {

    }
}
