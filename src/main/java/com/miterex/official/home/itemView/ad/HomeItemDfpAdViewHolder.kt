/*
 * Shows a banner ad inside a home list row and reports its lifecycle to analytics. onBind clears
 * the row's RelativeLayout, then reuses or builds a PublisherAdView keyed by ad unit id in the
 * adViews map, and adds it back to the row. A new view starts one pixel tall and invisible; its
 * AdListener expands it once loaded and logs each load, open, close, click and known load failure
 * through a lazily created FirebaseLogEvent. onRecycled detaches the listeners and empties the
 * map, so a later bind starts over.
 */
package com.miterex.official.home.itemView.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.utils.Constants
import com.miterex.official.utils.extensions.requestAd

class HomeItemDfpAdViewHolder(val context: Context, view: View) : HomeItemViewHolder(view) {

    /**
     * Per-holder cache from full ad unit id to its view; a view is only ever added to this
     * holder's row, and it lives until onRecycled clears the map.
     */
    private val adViews = HashMap<String, PublisherAdView>()

    override fun onBind(data: HomeItemUiModel) {
        if (data is HomeItemUiModel.DfpAd) {
            (itemView as RelativeLayout).removeAllViews()
            // The logging label is the last path segment, e.g. an id of /1234/home_top gives
            // home_top; an id with no slash is used whole.
            val name = data.adUnitId.split("/").last()
            var adView = adViews[data.adUnitId]

            // Only a missing cache entry builds and requests a new ad; a cached view is just
            // re-added in whatever state it has reached.
            if (adView == null) {

                adView = PublisherAdView(itemView.context)
                adView.adUnitId = data.adUnitId
                adView.setAdSizes(AdSize.BANNER)
                adViews[data.adUnitId] = adView

                // Keep the view collapsed and hidden until the ad has loaded
                adView.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, 1)
                adView.visibility = View.INVISIBLE

                adView.requestAd()
                adView.adListener = object : AdListener() {

                    override fun onAdLoaded() {
                        // Replacing the one-pixel placeholder params with full width and content
                        // height lets the loaded banner take its natural height.
                        adView.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        adView.visibility = View.VISIBLE

                        logEvent.eventActiveADS(
                            Constants.DFP,
                            Constants.ADS_SIZE_320x50,
                            name,
                            Constants.HOME,
                            Constants.ADS_LOADED
                        )
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                        logEvent.eventActiveADS(
                            Constants.DFP,
                            Constants.ADS_SIZE_320x50,
                            name,
                            Constants.HOME,
                            Constants.ADS_OPENED
                        )
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        logEvent.eventActiveADS(
                            Constants.DFP,
                            Constants.ADS_SIZE_320x50,
                            name,
                            Constants.HOME,
                            Constants.ADS_CLOSED
                        )
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        logEvent.eventActiveADS(
                            Constants.DFP,
                            Constants.ADS_SIZE_320x50,
                            name,
                            Constants.HOME,
                            Constants.ADS_CLICKED
                        )
                    }


                    // On failure the view stays one pixel tall and invisible, since only
                    // onAdLoaded expands it.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        // Each of the four known codes logs its own constant; any other code falls
                        // through without an event.
                        when (errorCode) {
                            AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                                logEvent.eventActiveADS(
                                    Constants.DFP,
                                    Constants.ADS_SIZE_320x50,
                                    name,
                                    Constants.HOME,
                                    Constants.ADS_ERROR_0
                                )
                            }
                            AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                                logEvent.eventActiveADS(
                                    Constants.DFP,
                                    Constants.ADS_SIZE_320x50,
                                    name,
                                    Constants.HOME,
                                    Constants.ADS_ERROR_1
                                )
                            }
                            AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                                logEvent.eventActiveADS(
                                    Constants.DFP,
                                    Constants.ADS_SIZE_320x50,
                                    name,
                                    Constants.HOME,
                                    Constants.ADS_ERROR_2
                                )
                            }
                            AdRequest.ERROR_CODE_NO_FILL -> {
                                logEvent.eventActiveADS(
                                    Constants.DFP,
                                    Constants.ADS_SIZE_320x50,
                                    name,
                                    Constants.HOME,
                                    Constants.ADS_ERROR_3
                                )
                            }
                        }

                    }
                }
            }
            // A new view is added while still collapsed and fills in later from onAdLoaded.
            itemView.addView(adView)
        }
    }

    /**
     * Listeners are cleared and the views dropped from the cache, so the next bind builds a view
     * that can still expand and log.
     */
    override fun onRecycled() {
        // Nulling the listener stops a view that finishes loading later from resizing itself or
        // logging for this holder.
        adViews.forEach {
            it.value.adListener = null
        }
        adViews.clear()
    }

    /**
     * Built on first use from the holder's context, so no logger is made for a row whose ad raises
     * no event.
     */
    private val logEvent: FirebaseLogEvent by lazy {
        FirebaseLogEvent(context)
    }

}
