/*
 * Sends the app's analytics events to Firebase Analytics, each as a fixed event name with string
 * parameters. Every method builds a new Bundle, puts its arguments under fixed keys (some taken
 * from Constants) and passes it to logEvent on one FirebaseAnalytics instance per object. That
 * instance is fetched from the constructor's Context on first use. eventSelectedArticle and
 * eventOpenScreen both log the event "openScreen", so the two differ only in the parameters they
 * carry.
 */
package com.miterex.official.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.miterex.official.utils.Constants

import java.util.UUID

class FirebaseLogEvent(context: Context){
    /**
     * Because of lazy, getInstance runs on the first logging call rather than at construction, and
     * every later call reuses that result.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    fun eventLogActiveChannel(activeChannel: String?){
        val bundle = Bundle()
        // The channel may be null; the key is still put, with a null value.
        bundle.putString("channel_name", activeChannel)
        firebaseAnalytics.logEvent("active_channel", bundle)
    }

    fun eventSelectedArticle(screen_name: String,
                             content_title : String,
                             titleOfArticle : String?,
                             authorOfArticle : String?,
                             urlOfArticle : String?,
                             keywordOfArticle : String?,
                             sourceOfArticle : String?,
                             dateOfArticle : String?,
                             channelOfArticle : String?,
                             subchannelOfArticle : String?,
                             articleEditor : String){
        // The nine nullable article fields are put even when null, so every event carries the same
        // set of keys.
        val bundle = Bundle()
        bundle.putString(Constants.SCREEN_NAME, screen_name)
        bundle.putString(Constants.CONTENT_TITLE, content_title)
        bundle.putString("article_name", titleOfArticle)
        bundle.putString("article_author", authorOfArticle)
        bundle.putString(Constants.URL_PAGE, urlOfArticle)
        bundle.putString("article_keyword", keywordOfArticle)
        bundle.putString("article_source", sourceOfArticle)
        bundle.putString("article_date", dateOfArticle)
        bundle.putString("channel_name", channelOfArticle)
        bundle.putString("subchannel_name", subchannelOfArticle)
        bundle.putString("article_editor", articleEditor)
        // A new random UUID is made on every call, so this value differs between any two events,
        // even from the same device.
        bundle.putString("device_id", UUID.randomUUID().toString())
        // Shares its event name with eventOpenScreen and adds the article keys on top of the three
        // screen keys.
        firebaseAnalytics.logEvent("openScreen", bundle)
    }

    fun eventSelectedMenus(channel: String?){
        val bundle = Bundle()
        bundle.putString("channel_name", channel)
        firebaseAnalytics.logEvent("menus_selected", bundle)
    }

    /**
     * Every value is forwarded under an "ads_" key.
     */
    fun eventActiveADS(adsVendor: String, adsSize: String, adsPosition: String, adsScreenName: String, adsStatus: String){
        val bundle = Bundle()
        bundle.putString(Constants.ADS_VENDOR, adsVendor)
        bundle.putString(Constants.ADS_SIZE, adsSize)
        bundle.putString(Constants.ADS_POSITION, adsPosition)
        bundle.putString(Constants.ADS_SCREEN_NAME, adsScreenName)
        bundle.putString(Constants.ADS_STATUS, adsStatus)
        // All five parameters are non-null, so every ads_view event has all five values.
        firebaseAnalytics.logEvent("ads_view", bundle)
    }


    /**
     * Logs "openScreen" with only the screen name, content title and URL, which is the same shape
     * eventSelectedArticle extends.
     */
    fun eventOpenScreen(screen_name: String, content_title : String, url_page: String){
        val bundle = Bundle()
        bundle.putString(Constants.SCREEN_NAME, screen_name)
        bundle.putString(Constants.CONTENT_TITLE, content_title)
        bundle.putString(Constants.URL_PAGE, url_page)
        firebaseAnalytics.logEvent("openScreen", bundle)
    }

}
