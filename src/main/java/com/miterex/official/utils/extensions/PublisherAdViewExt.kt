/*
 * Loads an ad into the view using a default request with nothing set on the builder.
 */
package com.miterex.official.utils.extensions

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

fun PublisherAdView.requestAd() = this.loadAd(PublisherAdRequest.Builder().build())
