/*
 * Binds a section header. It sets the title and, depending on the active site stored in
 * SharedPreferences, paints the title text and the divider line in one colour chosen for that
 * site.
 */
package com.miterex.official.home.itemView.header

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.utils.SharedPreferences

class HomeHeaderItemViewHolder(
    view: View
) : HomeItemViewHolder(view) {

    override fun onBind(data: HomeItemUiModel) {
        // Other model types are ignored, leaving the previous title and colours in place.
        if (data !is HomeItemUiModel.Header) return

        with(itemView) {
            findViewById<TextView>(R.id.itemHeaderTitle).text = data.title

            // Each branch lowercases the site name first, so "Juara" and "juara" both select
            // #040707. A null activeSite, or a name that matches no branch, skips every colour
            // call. The view then keeps the colours from its last bind or from the layout.
            if (SharedPreferences.activeSite?.toLowerCase() == "bolanas") {
                findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.parseColor("#F13B35"))
                findViewById<View>(R.id.itemHeaderDivider).setBackgroundColor(Color.parseColor("#F13B35"))
            } else if (SharedPreferences.activeSite?.toLowerCase() == "miterex") {
                findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.parseColor("#FF0000"))
                findViewById<View>(R.id.itemHeaderDivider).setBackgroundColor(Color.parseColor("#FF0000"))
            } else if (SharedPreferences.activeSite?.toLowerCase() == "bolastylo") {
                findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.parseColor("#205D9E"))
                findViewById<View>(R.id.itemHeaderDivider).setBackgroundColor(Color.parseColor("#205D9E"))
            } else if (SharedPreferences.activeSite?.toLowerCase() == "juara") {
                findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.parseColor("#040707"))
                findViewById<View>(R.id.itemHeaderDivider).setBackgroundColor(Color.parseColor("#040707"))
            } else if (SharedPreferences.activeSite?.toLowerCase() == "sportfeat") {
                findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.parseColor("#04AC4F"))
                findViewById<View>(R.id.itemHeaderDivider).setBackgroundColor(Color.parseColor("#04AC4F"))
            } else if(SharedPreferences.activeSite?.toLowerCase() == "superball") {
                findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.parseColor("#0061AB"))
                findViewById<View>(R.id.itemHeaderDivider).setBackgroundColor(Color.parseColor("#0061AB"))
            }
        }
    }

    /**
     * Holds no listeners or loads, so there is nothing to release here.
     */
    override fun onRecycled() {

    }
}
