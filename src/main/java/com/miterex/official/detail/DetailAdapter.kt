/*
 * Turns the detail screen's rows into RecyclerView items: content, image, embed, tags, author, top
 * info, related articles, header and two ad kinds. The fragment passes every list from its view
 * model through update, which copies it and rebinds all rows. Each row's viewType int is matched
 * against the ViewType intValues to pick a layout and holder. Most holders get the fragment so
 * their rows can call back into it, while the ad holders get only a context and the header
 * neither.
 */
package com.miterex.official.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.detail.itemView.DetailArticleListItemViewHolder
import com.miterex.official.detail.itemView.DetailAuthorViewHolder
import com.miterex.official.detail.itemView.DetailContentItemViewHolder
import com.miterex.official.detail.itemView.DetailFanAdViewHolder
import com.miterex.official.detail.itemView.DetailHeaderItemViewHolder
import com.miterex.official.detail.itemView.DetailImageViewHolder
import com.miterex.official.detail.itemView.DetailItemDfpAdViewHolder
import com.miterex.official.detail.itemView.DetailItemEmbedViewHolder
import com.miterex.official.detail.itemView.DetailItemViewHolder
import com.miterex.official.detail.itemView.DetailTagItemViewHolder
import com.miterex.official.detail.itemView.DetailTopInfoViewHolder
import com.miterex.official.utils.extensions.inflate

class DetailAdapter(private val fragment: DetailFragment) : RecyclerView.Adapter<DetailItemViewHolder>() {

    /**
     * Owned by the adapter; only update changes it, always with a full rebind.
     */
    private val data = mutableListOf<DetailItemUiModel>()

    /**
     * Copies the list, because the view model adds the related articles to the same list object it
     * already posted and then posts it again.
     */
    fun update(newData: List<DetailItemUiModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * The int stored on each model decides the holder, so a model's viewType and the model type
     * its holder accepts in onBind must agree.
     */
    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailItemViewHolder {
        val context = parent.context
        // Any int outside the ten listed intValues, such as a ViewType with no branch here, throws
        // while the list is laid out.
        return when (viewType) {
            DetailItemUiModel.ViewType.DFP_AD.intValue ->
                DetailItemDfpAdViewHolder(context, context.inflate(R.layout.item_ad_banner, parent))
            DetailItemUiModel.ViewType.FAN_AD.intValue ->
                DetailFanAdViewHolder(context, context.inflate(R.layout.item_detail_fan_ad, parent))
            DetailItemUiModel.ViewType.TOP_INFO.intValue ->
                DetailTopInfoViewHolder(fragment, context.inflate(R.layout.item_detail_top_info, parent))
            DetailItemUiModel.ViewType.CONTENT.intValue ->
                DetailContentItemViewHolder(fragment, context.inflate(R.layout.item_detail_content, parent))
            DetailItemUiModel.ViewType.AUTHOR.intValue ->
                DetailAuthorViewHolder(fragment, context.inflate(R.layout.item_detail_author, parent))
            DetailItemUiModel.ViewType.HEADER.intValue ->
                DetailHeaderItemViewHolder(context.inflate(R.layout.item_header, parent))
            DetailItemUiModel.ViewType.ARTICLE_LIST_ITEM.intValue ->
                DetailArticleListItemViewHolder(fragment, context.inflate(R.layout.item_detail_related, parent))
            DetailItemUiModel.ViewType.IMAGE.intValue ->
                DetailImageViewHolder(fragment, context.inflate(R.layout.item_detail_image, parent))
            DetailItemUiModel.ViewType.EMBED.intValue ->
                DetailItemEmbedViewHolder(fragment, context.inflate(R.layout.item_detail_embed, parent))
            DetailItemUiModel.ViewType.LIST_TAG.intValue ->
                DetailTagItemViewHolder(fragment, context.inflate(R.layout.item_detail_tags, parent))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: DetailItemViewHolder, position: Int) {
        holder.onBind(data[position])
    }

    /**
     * Calls super first, then lets the holder react to being taken off screen for reuse.
     */
    override fun onViewRecycled(holder: DetailItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }
}
