package com.miterex.official.splashscreen.data

import com.google.gson.annotations.SerializedName

/**
 * Splash and logo events of the active site; any of them may be null when its key is missing.
 */
data class SplashEventResponse(
    @SerializedName("topsplash")
    val topsplash: Event?,
    @SerializedName("bottomsplash")
    val bottomsplash: Event?,
    @SerializedName("logoVendor")
    val logoVendor: Event?
) {
    /**
     * Dates come as "yyyy-MM-dd HH:mm:ss"; url is only sent for the logo vendor.
     */
    data class Event(
        @SerializedName("start_date")
        val start_date: String?,
        @SerializedName("end_date")
        val end_date: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("url")
        val url: String?
    )
}
