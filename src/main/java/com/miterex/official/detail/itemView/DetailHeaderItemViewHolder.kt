/*
 * Sets a header row's title; because of the safe cast, a model of any other kind leaves the row's
 * text untouched.
 */
package com.miterex.official.detail.itemView

import android.view.View
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.detail.data.DetailItemUiModel

class DetailHeaderItemViewHolder(view: View) : DetailItemViewHolder(view) {
    override fun onBind(data: DetailItemUiModel) {
        (data as? DetailItemUiModel.Header)?.let {
            itemView.findViewById<TextView>(R.id.itemHeaderTitle).text = it.title
        }
    }

    override fun onRecycled() {
    }
}
