/*
 * Binds an author item to a single text view, which shows a localized label followed by the name,
 * or is hidden when there is no name.
 */
package com.miterex.official.detail.itemView

import android.view.View
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel

class DetailAuthorViewHolder(
    val fragment: DetailFragment,
    view: View
) : DetailItemViewHolder(view) {
    override fun onBind(data: DetailItemUiModel) {
        // Items of any other kind fall through the when and leave the view as it was.
        when (data) {
            is DetailItemUiModel.Author -> {
                // A null or empty name hides the line.
                data.name.orEmpty().let {
                    if (it.isEmpty()) {
                        itemView.findViewById<TextView>(R.id.detailItemCreatorWriter).visibility =
                            View.GONE
                    } else {
                        val authorText =
                            itemView.context.getString(R.string.detail_item_creator_writer_text)
                        val textViewAuthor =
                            itemView.findViewById<TextView>(R.id.detailItemCreatorWriter)
                        // A space separates the resource label from the name, so the result reads
                        // as the label text, a space, then the name.
                        val label = "$authorText $it"
                        textViewAuthor.text = label
                        // Visibility is set back here because a recycled holder may have been
                        // hidden by an earlier bind that had no name.
                        textViewAuthor.visibility = View.VISIBLE
                    }
                }

            }
        }
    }

    override fun onRecycled() {
    }
}
