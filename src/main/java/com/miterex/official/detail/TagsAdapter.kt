/*
 * Shows each tag's name in a list row and, when a name is tapped, asks DetailFragment to open the
 * article list at that tag's url.
 */
package com.miterex.official.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterex.official.R
import com.miterex.official.detail.data.DetailItemUiModel

class TagsAdapter(val fragment: DetailFragment, val data: List<DetailItemUiModel.Tag>) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(fragment.context).inflate(R.layout.cardview_tag_item, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tagName.text = data[position].name

        holder.tagName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The position is read at bind time and captured, so a rebind replaces the
                // listener with the new position's url.
                fragment.openListArticle(data[position].url)

            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
