/*
 * Shows a 320x50 banner for an ad unit inside a RelativeLayout row, and keeps one banner per ad
 * unit until the holder is recycled. onBind empties the row, takes the cached PublisherAdView for
 * the unit or builds, caches and requests a new one, then attaches it. A new banner stays
 * invisible and 1px tall until its load callback lets it wrap its content. Its other callbacks
 * only log events. onRecycled removes the listener from every cached banner and empties the cache.
 */
package com.miterex.official.detail.itemView

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest.ERROR_CODE_INTERNAL_ERROR
import com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST
import com.google.android.gms.ads.AdRequest.ERROR_CODE_NETWORK_ERROR
import com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.utils.Constants
import com.miterex.official.utils.extensions.requestAd

class DetailItemDfpAdViewHolder(val context: Context, view:View): DetailItemViewHolder(view) {
    /**
     * Keyed by the full adUnitId, so each unit bound to this holder keeps its own banner until
     * onRecycled clears the map.
     */
    private var adViews: HashMap<String, PublisherAdView> = HashMap()
    internal val logEvent: FirebaseLogEvent by lazy{
        FirebaseLogEvent(context)
    }

    override fun onBind(data: DetailItemUiModel) {

        when (data) {
            is DetailItemUiModel.DfpAd -> {
                // Throws ClassCastException unless the row root is a RelativeLayout; after this,
                // itemView is used as one.
                itemView as RelativeLayout
                // Needed before a cached banner is added again: addView throws
                // IllegalStateException for a view that still has a parent, and that banner is
                // still a child of this row from the last bind.
                itemView.removeAllViews()

                // obtain adView
                val adId = data.adUnitId.split("/").last()
                // adId is the text after the last slash, e.g. "/123/abc" gives "abc", or the whole
                // id if it has no slash, and it only labels logged events. A cache hit reuses the
                // banner as it is, with no new request.
                val adView = adViews.get(data.adUnitId) ?: let {
                    PublisherAdView(itemView.context).apply {
                        adUnitId = data.adUnitId
                        setAdSizes(AdSize.BANNER)
                        adViews.put(data.adUnitId, this)
                        // One pixel tall and invisible until a load succeeds, so an empty or
                        // failed banner takes almost no room in the list.
                        layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            1
                        )
                        visibility = View.INVISIBLE
                        requestAd()
                        this.adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                // this@apply names the banner; a plain this here would be the
                                // listener.
                                this@apply.layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                                )
                                visibility = View.VISIBLE
                                logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_LOADED)

                            }

                            override fun onAdOpened() {
                                super.onAdOpened()
                                logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_OPENED)
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_CLOSED)
                            }

                            override fun onAdClicked() {
                                super.onAdClicked()
                                logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_CLICKED)
                            }

                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)

                                // Only these four codes are logged, as ADS_ERROR_0 to ADS_ERROR_3,
                                // and any other code logs nothing. In every case the banner stays
                                // 1px tall and invisible.
                                when(errorCode){
                                    ERROR_CODE_INTERNAL_ERROR -> {
                                        logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_ERROR_0)
                                    }
                                    ERROR_CODE_INVALID_REQUEST -> {
                                        logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_ERROR_1)
                                    }
                                    ERROR_CODE_NETWORK_ERROR -> {
                                        logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_ERROR_2)
                                    }
                                    ERROR_CODE_NO_FILL -> {
                                        logEvent.eventActiveADS(Constants.DFP,Constants.ADS_SIZE_320x50,adId,Constants.HOME,Constants.ADS_ERROR_3)
                                    }

                                }

                            }
                        }
                    }
                }

                // add ad view
                itemView.addView(adView)
                }
        }
    }

    // Views without a listener would never open, so the next bind builds new ones.
    override fun onRecycled() {
        adViews.map {
            it.value.adListener = null
        }
        adViews.clear()
    }
}
