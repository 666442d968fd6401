/*
 * Fills a row's tag list with a two-column grid of the item's tags, and builds a new TagsAdapter
 * and layout manager on every bind.
 */
package com.miterex.official.detail.itemView

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.TagsAdapter
import com.miterex.official.detail.data.DetailItemUiModel

class DetailTagItemViewHolder(val fragment: DetailFragment, view:View): DetailItemViewHolder(view) {
    override fun onBind(data: DetailItemUiModel) {
        // Any other model type throws ClassCastException.
        data as DetailItemUiModel.List_Tag

        val tagsAdapter = TagsAdapter(fragment,data.list_tag)
        itemView.findViewById<RecyclerView>(R.id.tagRecyclerView).also {
            it.layoutManager = GridLayoutManager(fragment.context,2)
            it.adapter = tagsAdapter
        }
    }

    /**
     * Nothing is kept between binds, so recycling has nothing to release.
     */
    override fun onRecycled() {

    }
}
