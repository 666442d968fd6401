/*
 * Holds compile-time strings shared across the app: screen identifiers, API base addresses,
 * credential fields, ad listener event names, ad analytics parameter keys, ad sizes, ad vendor
 * names, and per-vendor ad placement ids grouped in nested objects.
 */
package com.miterex.official.utils

object Constants {

    /**
     * Screen identifiers.
     */
    const val HOME = "HOME"
    const val HOME_LIST_3 = "HOME_LIST_3"
    const val STICKY = "STICKY"
    const val DETAIL = "DETAIL"
    const val DETAIL_END_ARTICLE = "DETAIL_END_ARTICLE"
    const val token = "YOUR_API_TOKEN"
    const val API = "https://api.publisher.example/apps/"
    const val API_DEVELOP = " https://api.publisher-dev.example/apps/"
    const val API_FCM = "http://push.newsgroup.example/api/"
    const val API_INSTA = "https://api.instagram.com/"
    const val firebaseUsername = "YOUR_FIREBASE_USERNAME"
    const val firebasePass = "YOUR_FIREBASE_PASSWORD"
    /**
     * Ad listener event names, usable as values for ADS_STATUS.
     */
    const val ADS_ERROR = "onError"
    const val ADS_CLOSED = "onAdClosed"
    const val ADS_LOADED = "onAdLoaded"
    const val ADS_CLICKED = "onAdClicked"
    const val ADS_OPENED = "onAdOpened"
    /**
     * Keys for ad and screen analytics parameters.
     */
    const val ADS_SCREEN_NAME = "ads_screen_name"
    /**
     * Ad sizes written as width-by-height strings.
     */
    const val ADS_SIZE_320x250 = "320x250"
    const val ADS_SIZE_320x50 = "320x50"
    const val ADS_SIZE_320x90 = "320x90"
    const val ADS_SIZE = "ads_size"
    const val ADS_VENDOR = "ads_vendor"
    const val ADS_POSITION = "ads_position"
    const val ADS_STATUS = "ads_status"
    const val SCREEN_NAME = "screen_name"
    const val URL_PAGE = "url_page"
    const val CONTENT_TITLE = "content_title"

    const val API_SITE = "https://api.publisher.example/sitebrandapps/"
    /**
     * Load-failure messages, one per listed error code.
     */
    const val ADS_ERROR_0 = "onAdFailedToLoad ERROR_CODE_INTERNAL_ERROR"
    const val ADS_ERROR_1 = "onAdFailedToLoad ERROR_CODE_INVALID_REQUEST"
    const val ADS_ERROR_2 = "onAdFailedToLoad ERROR_CODE_NETWORK_ERROR"
    const val ADS_ERROR_3 = "onAdFailedToLoad ERROR_CODE_NO_FILL"
    const val ADS_LOGGING_IMPRESSION = "onLoggingImpression"
    const val ADS_MEDIADOWNLOADED = " onMediaDownloaded"
    /**
     * Vendor names that match the nested placement objects below.
     */
    const val DFP= "DFP"
    const val FAN= "FAN"

    object FanPlacementId{
        const val NATIVE_1 = ""
        const val NATIVE_2 = ""
    }

    /**
     * Ad unit ids for the top, middle and bottom slots of the home and read screens.
     */
    object DfpPlacementId{
        const val HOME_TOP = "YOUR_DFP_HOME_TOP_AD_UNIT_ID"
        const val HOME_MIDLE = "YOUR_DFP_HOME_MIDDLE_AD_UNIT_ID"
        const val HOME_BOTTOM = "YOUR_DFP_HOME_BOTTOM_AD_UNIT_ID"
        const val READ_TOP = "YOUR_DFP_READ_TOP_AD_UNIT_ID"
        const val READ_MIDDLE = "YOUR_DFP_READ_MIDDLE_AD_UNIT_ID"
        const val READ_BOTTOM = "YOUR_DFP_READ_BOTTOM_AD_UNIT_ID"
    }
}
