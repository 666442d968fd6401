/*
 * Supplies pages for a ViewPager that shows headline cards as an effectively endless carousel.
 * Each position maps into headlineItems by modulo. Each page is inflated fresh, filled with
 * channel, title and thumbnail, and reports (id, url) on tap. The update method replaces the list,
 * and getItemPosition returning POSITION_NONE makes the pager rebuild its pages.
 */
package com.miterex.official.home.itemView.headline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.miterex.official.R
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.utils.GlideApp

class HomeHeadlinePagerAdapter(
    val onItemClickListener: (String, String) -> Unit
): PagerAdapter() {

    /**
     * Private to the adapter and changed only by update.
     */
    private val headlineItems: MutableList<HomeItemUiModel.Headline.Item> = mutableListOf()

    // Effectively endless; positions wrap around headlineItems.
    override fun getCount(): Int = Int.MAX_VALUE

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Works because instantiateItem returns the inflated page view itself as the key object.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.cardview_home_headline_item, container, false)

        // With an empty list, the page view is returned unfilled and is not added to the
        // container.
        if (headlineItems.size != 0) {

            // Example: with 3 items, position 1073741823 (Int.MAX_VALUE / 2) gives 1073741823 % 3
            // = 0, which is the first item.
            val currData = headlineItems.get(position % headlineItems.size)

            with(view) {

                findViewById<TextView>(R.id.homeItemHeadlineItemChannel).text = currData.channel
                findViewById<TextView>(R.id.homeItemHeadlineItemTitle).text = currData.title

                setOnClickListener {
                    onItemClickListener(currData.id, currData.url)
                }

                GlideApp.with(container.context)
                    .load(currData.photo_url)
                    .into(findViewById<ImageView>(R.id.homeItemHeadlineItemThumbnail))
            }

            // The page must be attached here, because destroyItem later removes this same view
            // from the container.
            container.addView(view, 0)
        }

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Every page is rebuilt after update, so no page keeps a headline of the old list.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    fun update(newHeadlineItems: List<HomeItemUiModel.Headline.Item>) {
        headlineItems.clear()
        headlineItems.addAll(newHeadlineItems)
        notifyDataSetChanged()
    }
}
