/*
 * Shows an Audience Network banner ad at the end of an article. Each bind builds a fresh rectangle
 * AdView for the item's placement id and swaps it into the banner container. It then attaches a
 * listener and only after that starts loading, so no callback from the load is missed. Every
 * listener callback reports one analytics event, and the events differ only in their final kind
 * constant: clicked, media downloaded, error, loaded or impression.
 */
package com.miterex.official.detail.itemView

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.NativeAdListener
import com.miterex.official.R
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.utils.Constants

class DetailFanAdViewHolder(
    val context: Context,
    view: View
) : DetailItemViewHolder(view) {

    /**
     * Created on first use, which is the first ad callback, and then shared by all callbacks of
     * this holder.
     */
    private val logEvent by lazy { FirebaseLogEvent(context) }

    override fun onBind(data: DetailItemUiModel) {
        when (data) {
            is DetailItemUiModel.FanAd -> {
                // Full width, with the height wrapped to the ad.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // A new AdView on each bind means a recycled holder never reuses the view of an
                // earlier placement.
                val adView = AdView(
                    context,
                    data.placementId,
                    AdSize.RECTANGLE_HEIGHT_250
                )
                // Add the ad view to the banner container, in place of an earlier bind's
                itemView.findViewById<LinearLayout>(R.id.banner_container).removeAllViews()
                itemView.findViewById<LinearLayout>(R.id.banner_container).addView(adView)

                // The params are set after addView, so they replace whatever the container
                // assigned when the view was added.
                adView.layoutParams = layoutParams
                adView.setAdListener(object : NativeAdListener {

                    override fun onAdClicked(ad: Ad) {
                        logEvent.eventActiveADS(
                            Constants.FAN,
                            Constants.ADS_SIZE_320x250,
                            Constants.DETAIL_END_ARTICLE,
                            Constants.DETAIL,
                            Constants.ADS_CLICKED
                        )
                    }

                    override fun onMediaDownloaded(ad: Ad) {
                        logEvent.eventActiveADS(
                            Constants.FAN,
                            Constants.ADS_SIZE_320x250,
                            Constants.DETAIL_END_ARTICLE,
                            Constants.DETAIL,
                            Constants.ADS_MEDIADOWNLOADED
                        )
                    }

                    // A failed load is logged as one more event kind; the error detail itself is
                    // not reported.
                    override fun onError(ad: Ad, error: AdError) {
                        logEvent.eventActiveADS(
                            Constants.FAN,
                            Constants.ADS_SIZE_320x250,
                            Constants.DETAIL_END_ARTICLE,
                            Constants.DETAIL,
                            Constants.ADS_ERROR
                        )
                    }

                    override fun onAdLoaded(ad: Ad) {
                        logEvent.eventActiveADS(
                            Constants.FAN,
                            Constants.ADS_SIZE_320x250,
                            Constants.DETAIL_END_ARTICLE,
                            Constants.DETAIL,
                            Constants.ADS_LOADED
                        )
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        logEvent.eventActiveADS(
                            Constants.FAN,
                            Constants.ADS_SIZE_320x250,
                            Constants.DETAIL_END_ARTICLE,
                            Constants.DETAIL,
                            Constants.ADS_LOGGING_IMPRESSION
                        )
                    }
                })
                // Loading is asynchronous, and its results arrive only through the listener above.
                adView.loadAd()
            }
        }
    }

    override fun onRecycled() {
    }

}
