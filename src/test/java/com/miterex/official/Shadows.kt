package com.miterex.official

import android.os.Bundle
import android.view.View
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** Records what reaches FirebaseAnalytics.logEvent, so tests can read the app's events. */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        // Null params are kept as an empty Bundle so readers need no null check.
        events.add(name to (params ?: Bundle()))
    }

    companion object {
        /**
         * Static, so it collects events from every instance.
         */
        val events = mutableListOf<Pair<String, Bundle>>()
    }
}

/**
 * Facebook's native ads load nothing here (no ad server); this keeps the listener the app sets so
 * a test can deliver a loaded ad with its texts, as the ad library would.
 */
@Implements(NativeAdBase::class)
open class ShadowNativeAdBase {
    @RealObject
    lateinit var ad: NativeAdBase
    var listener: NativeAdListener? = null
    var loaded = false
    var advertiser: String? = null
    var body: String? = null
    var callToAction: String? = null

    @Implementation
    fun setAdListener(adListener: NativeAdListener) {
        listener = adListener
        // Each registration appends the ad, so an ad whose listener is set twice is listed twice.
        ads.add(this)
    }

    @Implementation
    fun loadAd() {
        // Only counts calls; nothing loads until a test calls deliver.
        loadCalls++
    }

    @Implementation
    fun isAdLoaded() = loaded

    @Implementation
    fun getAdvertiserName() = advertiser

    @Implementation
    fun getAdBodyText() = body

    @Implementation
    fun getAdCallToAction() = callToAction

    @Implementation
    fun unregisterView() {
    }

    /** Delivers a loaded ad with these texts to the app's listener. */
    fun deliver(advertiser: String, body: String, callToAction: String?) {
        this.advertiser = advertiser
        this.body = body
        this.callToAction = callToAction
        loaded = true
        // A listener must have been set first, or this throws.
        listener!!.onAdLoaded(ad)
    }

    companion object {
        val ads = mutableListOf<ShadowNativeAdBase>()
        var loadCalls = 0
    }
}

@Implements(NativeAd::class)
class ShadowNativeAd : ShadowNativeAdBase() {
    /**
     * Does nothing, so binding an ad's views never reaches the ad library.
     */
    @Implementation
    fun registerViewForInteraction(view: View, mediaView: MediaView, clickableViews: List<View>) {
    }
}
