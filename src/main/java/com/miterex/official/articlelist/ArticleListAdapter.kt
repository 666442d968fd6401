/*
 * Feeds the article list screen's RecyclerView from a private copy of the view model's rows,
 * building one of three holders per view type and sending taps and paging back to the fragment.
 * The fragment pushes each new list through update, which replaces every row and rebinds them all.
 * Article rows open the detail screen through the fragment, and binding the LoadMore row calls the
 * end-of-list callback the fragment set.
 */
package com.miterex.official.articlelist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.articlelist.data.ArticleListItemUiModel
import com.miterex.official.articlelist.itemView.ArticleListItemViewHolder
import com.miterex.official.articlelist.itemView.ArticleListViewHolder
import com.miterex.official.articlelist.itemView.LoadMoreViewHolder
import com.miterex.official.articlelist.itemView.VideoListItemViewHolder
import com.miterex.official.utils.extensions.inflate

class ArticleListAdapter(private val fragment: ArticleListFragment) : RecyclerView.Adapter<ArticleListViewHolder>() {

    private val data = mutableListOf<ArticleListItemUiModel>()

    /**
     * Null until the fragment sets it; a LoadMore row bound before then asks for nothing.
     */
    private var onEndListReached: (() -> Unit)? = null

    fun setOnEndListReached(listener: () -> Unit) {
        onEndListReached = listener
    }

    /**
     * Copies newData, so later changes to the caller's list stay unseen until the next update.
     * notifyDataSetChanged rebinds every visible row, so a visible LoadMore row asks for a page
     * again.
     */
    fun update(newData: List<ArticleListItemUiModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * The int stored on each model picks the holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleListViewHolder {
        val context = parent.context
        return when (ArticleListItemUiModel.ViewType.from(viewType)) {
            ArticleListItemUiModel.ViewType.ARTICLE_LIST_ITEM ->
                ArticleListItemViewHolder(fragment, context.inflate(R.layout.item_article_list, parent)).also {
                    it.setOnClick { id, url ->
                        fragment.openDetail(id, url)
                    }
                }
            ArticleListItemUiModel.ViewType.VIDEO_LIST_ITEM ->
                VideoListItemViewHolder(context.inflate(R.layout.item_video, parent))
            ArticleListItemUiModel.ViewType.LOAD_MORE ->
                LoadMoreViewHolder(context.inflate(R.layout.item_load_more, parent))
        }
    }

    override fun onBindViewHolder(holder: ArticleListViewHolder, position: Int) {
        val item = data[position]
        holder.onBind(item)
        // The LoadMore row coming into view asks for the next page.
        if (item is ArticleListItemUiModel.LoadMore) {
            onEndListReached?.invoke()
        }
    }

    override fun onViewRecycled(holder: ArticleListViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
