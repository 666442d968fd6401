/*
 * Builds the home feed's RecyclerView rows from a copied list the caller passes to update: ads,
 * headline, headers, article rows, videos and a load-more row. Taps on headline and article rows
 * go to a HomeAdapterDelegate, and binding the load-more row calls the end-of-list callback. The
 * owner sets both after construction. Of the holders, only the article row holders receive the
 * fragment passed in.
 */
package com.miterex.official.home

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.home.itemView.ad.HomeItemDfpAdViewHolder
import com.miterex.official.home.itemView.ad.HomeItemFanAdViewHolder
import com.miterex.official.home.itemView.articleListItem.HomeArticleListItemViewHolder
import com.miterex.official.home.itemView.header.HomeHeaderItemViewHolder
import com.miterex.official.home.itemView.headline.HomeHeadlineViewHolder
import com.miterex.official.home.itemView.loadMore.HomeLoadMoreViewHolder
import com.miterex.official.home.itemView.video.HomeVideoItemViewHolder
import com.miterex.official.utils.extensions.inflate

class HomeAdapter(private val fragment: Fragment) : RecyclerView.Adapter<HomeItemViewHolder>() {

    private val data = mutableListOf<HomeItemUiModel>()

    /**
     * Both stay null until set; until then, taps and end-of-list events are dropped.
     */
    private var delegate: HomeAdapterDelegate? = null
    private var onEndListReached: (() -> Unit)? = null

    fun setDelegate(delegate: HomeAdapterDelegate) {
        this.delegate = delegate
    }

    fun setOnEndListReached(listener: () -> Unit) {
        onEndListReached = listener
    }

    /**
     * Keeps a copy, so later changes to the caller's list never reach the adapter unnotified.
     */
    fun update(newData: List<HomeItemUiModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeItemViewHolder {
        val context = parent.context
        // Matches the row's int against each ViewType intValue; an unlisted int throws while the
        // list is laid out.
        return when (viewType) {
            HomeItemUiModel.ViewType.DFP_AD.intValue ->
                HomeItemDfpAdViewHolder(context, context.inflate(R.layout.item_ad_banner, parent))
            HomeItemUiModel.ViewType.FAN_AD.intValue ->
                HomeItemFanAdViewHolder(context, context.inflate(R.layout.item_home_fan_ad, parent))
            // The lambda reads delegate when tapped, not when the holder is built, so a delegate
            // set later still reaches holders made before it.
            HomeItemUiModel.ViewType.HEADLINE.intValue ->
                HomeHeadlineViewHolder(context.inflate(R.layout.item_home_headline, parent)) { id, url ->
                    delegate?.onHeadlineItemClick(id, url)
                }
            HomeItemUiModel.ViewType.HEADER.intValue ->
                HomeHeaderItemViewHolder(context.inflate(R.layout.item_header, parent))
            // Article row taps look up the delegate at tap time in the same way.
            HomeItemUiModel.ViewType.ARTICLE_LIST_ITEM.intValue ->
                HomeArticleListItemViewHolder(fragment, context.inflate(R.layout.item_article_list, parent)).apply {
                    setOnClick { id, url ->
                        delegate?.onArticleListItemClick(id, url)
                    }
                }
            HomeItemUiModel.ViewType.VIDEO_LIST_ITEM.intValue ->
                HomeVideoItemViewHolder(context.inflate(R.layout.item_video, parent))
            HomeItemUiModel.ViewType.LOAD_MORE.intValue ->
                HomeLoadMoreViewHolder(context.inflate(R.layout.item_load_more, parent))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: HomeItemViewHolder, position: Int) {
        val item = data[position]
        holder.onBind(item)
        // Showing the LoadMore row means the end of the list is on screen, so the next page is
        // asked for.
        if (item is HomeItemUiModel.LoadMore) {
            // Runs on every bind of that row, including rebinds after update, so the callback may
            // be asked for a page more than once.
            onEndListReached?.invoke()
        }
    }

    /**
     * Calls super, then lets the holder react to leaving the screen for reuse.
     */
    override fun onViewRecycled(holder: HomeItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
