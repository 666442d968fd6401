/*
 * Lists the site choices and a load-more row in the site menu, from a copy of each list the
 * fragment passes to update. Site rows get the fragment so that a chosen site can restart the app
 * through it.
 */
package com.miterex.official.sitemenu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.sitemenu.data.SiteItemUiModel
import com.miterex.official.sitemenu.itemView.SiteItemViewHolder
import com.miterex.official.sitemenu.itemView.SiteLoadMoreItemViewHolder
import com.miterex.official.sitemenu.itemView.SiteMenuItemViewHolder
import com.miterex.official.utils.extensions.inflate

class SiteAdapter(private val fragment: SiteFragment) : RecyclerView.Adapter<SiteItemViewHolder>() {

    private val data = mutableListOf<SiteItemUiModel>()

    /**
     * Replaces all rows and rebinds every visible one.
     */
    fun update(newData: List<SiteItemUiModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * The model's int picks the holder.
     */
    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteItemViewHolder {
        val context = parent.context
        // Unlisted ints throw. Binding a load-more row asks for nothing here.
        return when (viewType) {
            SiteItemUiModel.ViewType.SITE_MENU.intValue ->
                SiteMenuItemViewHolder(fragment, context.inflate(R.layout.item_site, parent))
            SiteItemUiModel.ViewType.LOAD_MORE.intValue ->
                SiteLoadMoreItemViewHolder(context.inflate(R.layout.item_load_more, parent))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: SiteItemViewHolder, position: Int) {
        holder.onBind(data[position])
    }

    /**
     * Calls super, then gives the holder its recycle hook.
     */
    override fun onViewRecycled(holder: SiteItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
