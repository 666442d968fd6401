/*
 * Draws the trending list's article rows and load-more row from a copy of each list the fragment
 * passes to update. Article row holders get the fragment so their rows can call back into it.
 */
package com.miterex.official.trending

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.trending.data.TrendingItemUiModel
import com.miterex.official.trending.itemView.TrendingItemArticleListItemViewHolder
import com.miterex.official.trending.itemView.TrendingItemViewHolder
import com.miterex.official.trending.itemView.TrendingLoadMoreViewHolder
import com.miterex.official.utils.extensions.inflate

class TrendingAdapter(private val fragment: TrendingFragment) : RecyclerView.Adapter<TrendingItemViewHolder>() {

    private val data = mutableListOf<TrendingItemUiModel>()

    /**
     * Replaces every row and rebinds all visible ones; later changes to the caller's list go
     * unseen.
     */
    fun update(newData: List<TrendingItemUiModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendingItemViewHolder {
        val context = parent.context
        // Unlisted ints throw while the list is laid out.
        return when (viewType) {
            TrendingItemUiModel.ViewType.ARTICLE_LIST_ITEM.intValue ->
                TrendingItemArticleListItemViewHolder(fragment, context.inflate(R.layout.item_article_list, parent))
            TrendingItemUiModel.ViewType.LOAD_MORE.intValue ->
                TrendingLoadMoreViewHolder(context.inflate(R.layout.item_load_more, parent))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: TrendingItemViewHolder, position: Int) {
        // Only binds. This adapter has no end-of-list callback, so a load-more row on screen asks
        // for nothing here.
        holder.onBind(data[position])
    }

    override fun onViewRecycled(holder: TrendingItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
