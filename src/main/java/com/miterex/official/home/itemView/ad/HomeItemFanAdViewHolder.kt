/*
 * Shows an Audience Network native ad in a home list row and logs its events to analytics. onBind
 * looks up the NativeAd for the placement id in the nativeAds map: a loaded ad is drawn straight
 * away through updateUi, while an id seen for the first time is cached, its row collapsed to zero
 * height and a load started. The listener attached to that load expands the row and calls updateUi
 * when the ad arrives; its other callbacks only log through a lazily created FirebaseLogEvent.
 */
package com.miterex.official.home.itemView.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.miterex.official.R
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.utils.Constants

class HomeItemFanAdViewHolder(val context: Context, view: View) : HomeItemViewHolder(view) {

    /**
     * Per-holder cache from placement id to its ad; an entry is added before loading starts, so
     * the map also marks loads still in flight.
     */
    private val nativeAds = HashMap<String, NativeAd>()

    override fun onRecycled() {

    }

    override fun onBind(data: HomeItemUiModel) {
        if (data is HomeItemUiModel.FanAd) {
            // A new NativeAd is built only when the placement id has no entry yet.
            val nativeAd = nativeAds[data.placementId] ?: NativeAd(itemView.context, data.placementId)
            if (nativeAd.isAdLoaded) {
                updateUi(nativeAd)
            } else {
                // An ad that is cached but not yet loaded falls through here without any change;
                // its pending listener draws it into this row once it loads.
                if (!nativeAds.containsKey(data.placementId)) {
                    nativeAds[data.placementId] = nativeAd

                    // Collapse the layout until the ad has loaded
                    val layout = itemView.findViewById<ConstraintLayout>(R.id.homeItemFanAdConstraintRoot)
                    layout.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, 0)

                    // Create a native ad listener
                    val nativeAdListener = object : NativeAdListener {
                        // The root is looked up again from itemView rather than reusing the outer
                        // layout, then sized to its content before the assets are filled in.
                        override fun onAdLoaded(ad: Ad) {

                            val layout = itemView.findViewById<ConstraintLayout>(R.id.homeItemFanAdConstraintRoot)
                            layout.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                            updateUi(nativeAd)

                            logEvent.eventActiveADS(
                                Constants.FAN,
                                Constants.ADS_SIZE_320x90,
                                Constants.HOME_LIST_3,
                                Constants.HOME,
                                Constants.ADS_LOADED
                            )
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                            logEvent.eventActiveADS(
                                Constants.FAN,
                                Constants.ADS_SIZE_320x90,
                                Constants.HOME_LIST_3,
                                Constants.HOME,
                                Constants.ADS_LOGGING_IMPRESSION
                            )
                        }

                        // Errors only log; the row keeps the zero height set before loading.
                        override fun onError(ad: Ad?, error: AdError?) {
                            logEvent.eventActiveADS(
                                Constants.FAN,
                                Constants.ADS_SIZE_320x90,
                                Constants.HOME_LIST_3,
                                Constants.HOME,
                                Constants.ADS_ERROR
                            )
                        }

                        override fun onMediaDownloaded(ad: Ad?) {
                            logEvent.eventActiveADS(
                                Constants.FAN,
                                Constants.ADS_SIZE_320x90,
                                Constants.HOME_LIST_3,
                                Constants.HOME,
                                Constants.ADS_MEDIADOWNLOADED
                            )
                        }

                        override fun onAdClicked(ad: Ad?) {
                            logEvent.eventActiveADS(
                                Constants.FAN,
                                Constants.ADS_SIZE_320x90,
                                Constants.HOME_LIST_3,
                                Constants.HOME,
                                Constants.ADS_CLICKED
                            )
                        }
                    }

                    // Attach the listener and load the ad
                    nativeAd.setAdListener(nativeAdListener)

                    nativeAd.loadAd()
                }
            }
        }
    }

    /**
     * Fills the row from a loaded ad; it needs itemView to be a NativeAdLayout, or the cast below
     * throws.
     */
    internal fun updateUi(ad: NativeAd) {
        // Dropping any earlier registration before registering again below keeps the ad bound to
        // one set of views.
        ad.unregisterView()
        // Add the AdChoices icon
        val adOptionsView = AdOptionsView(itemView.context, ad, itemView as NativeAdLayout)
        // Clearing the container first means repeated calls leave a single AdChoices icon rather
        // than stacking them.
        itemView.findViewById<LinearLayout>(R.id.homeItemFanAdChoiceViewContainer).removeAllViews()
        itemView.findViewById<LinearLayout>(R.id.homeItemFanAdChoiceViewContainer).addView(adOptionsView, 0)


        // Set the assets
        itemView.findViewById<TextView>(R.id.homeItemFanAdSponsoredName).text = ad.advertiserName
        // The ad's body text, not a headline, goes into the title view.
        itemView.findViewById<TextView>(R.id.homeItemFanAdTitle).text = ad.adBodyText

        // Show the Call to Action text if there is one, otherwise hide the button.
        if (ad.adCallToAction != null) {
            itemView.findViewById<Button>(R.id.homeItemFanAdCallToAction).text = ad.adCallToAction
        } else {
            itemView.findViewById<Button>(R.id.homeItemFanAdCallToAction).visibility = View.GONE
        }

        // The AdIconView is passed separately rather than in the clickable views list.
        val adIconView: AdIconView = itemView.findViewById<AdIconView>(R.id.homeItemFanAdThumbnail)


        // Register the views that should be clickable.
        val clickableViews = listOf<View>(
            itemView.findViewById<TextView>(R.id.homeItemFanAdTitle),
            itemView.findViewById<Button>(R.id.homeItemFanAdCallToAction))
        // The whole row is registered as the ad view, while only the body text and call-to-action
        // button are given as clickable views.
        ad.registerViewForInteraction(itemView, adIconView, clickableViews)

    }


    /**
     * Created on first event from the holder's context.
     */
    private val logEvent: FirebaseLogEvent by lazy {
        FirebaseLogEvent(context)
    }

}
