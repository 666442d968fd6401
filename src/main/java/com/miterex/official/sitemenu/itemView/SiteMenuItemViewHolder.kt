/*
 * Binds a site-menu row. It shows the site's logo, picking the night-mode image when dark mode is
 * on. On tap it saves the chosen site to SharedPreferences and asks the owning SiteFragment to
 * switch site.
 */
package com.miterex.official.sitemenu.itemView

import android.view.View
import android.widget.ImageView

import com.miterex.official.R
import com.miterex.official.sitemenu.SiteFragment
import com.miterex.official.sitemenu.data.SiteItemUiModel
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.SharedPreferences

class SiteMenuItemViewHolder(private val fragment: SiteFragment, view: View) :
    SiteItemViewHolder(view) {
    override fun onBind(data: SiteItemUiModel) {
        // Only the SiteMenu variant is bound; any other SiteItemUiModel leaves the row untouched.
        if (data is SiteItemUiModel.SiteMenu) {
            with(itemView) {
                findViewById<ImageView>(R.id.siteimage).setOnClickListener {
                    // All three preference fields are written before changeSite, so the stored
                    // state already names the tapped site when it runs.
                    SharedPreferences.activeSite = data.alias
                    SharedPreferences.logoSiteNightMode = data.logo_nightmode
                    SharedPreferences.logoSite = data.logo
                    fragment.changeSite()
                }

            if (SharedPreferences.darkMode){
                // The miterex drawable is shown until the remote logo finishes loading.
                GlideApp.with(fragment.requireContext())
                            .load(data.logo_nightmode)
                            .placeholder(R.drawable.miterex)
                            .centerCrop()
                            .fitCenter()
                            .into(findViewById<ImageView>(R.id.siteimage))
                    }else{
                    GlideApp.with(fragment.requireContext())
                            .load(data.logo)
                            .placeholder(R.drawable.miterex)
                            .centerCrop()
                            .fitCenter()
                            .into(findViewById<ImageView>(R.id.siteimage))
                    }
            }
        }
    }

    override fun onRecycled() {
    }
}
