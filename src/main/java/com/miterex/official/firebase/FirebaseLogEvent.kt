package com.miterex.official.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.UUID

class FirebaseLogEvent(context: Context){
    /**
     * Resolved on first use, so building this wrapper costs nothing until an event is actually
     * logged.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    fun eventLogActiveChannel(activeChannel: String?){
        val bundle = Bundle()
        // A null channel is still put under the key, so the event always carries "channel_name".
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
        val bundle = Bundle()
        bundle.putString("screen_name", screen_name)
        bundle.putString("content_title", content_title)
        bundle.putString("article_name", titleOfArticle)
        bundle.putString("article_author", authorOfArticle)
        bundle.putString("url_page", urlOfArticle)
        bundle.putString("article_keyword", keywordOfArticle)
        bundle.putString("article_source", sourceOfArticle)
        bundle.putString("article_date", dateOfArticle)
        bundle.putString("channel_name", channelOfArticle)
        bundle.putString("subchannel_name", subchannelOfArticle)
        bundle.putString("article_editor", articleEditor)
        // A fresh random UUID on every call, so this value differs for each event and never
        // matches across calls or sessions.
        bundle.putString("device_id", UUID.randomUUID().toString())
        // Shares the "openScreen" event name with eventOpenScreen; this variant adds the article
        // fields and "device_id" on top of the same three keys.
        firebaseAnalytics.logEvent("openScreen", bundle)
    }

    fun eventSelectedMenus(channel: String?){
        val bundle = Bundle()
        bundle.putString("channel_name", channel)
        firebaseAnalytics.logEvent("menus_selected", bundle)
    }

    /**
     * Every value is forwarded under an "ads_" key; asdStatus becomes "ads_status".
     */
    fun eventActiveADS(adsVendor: String, adsSize: String, adsPosition: String, adsScreenName: String, asdStatus: String){
        val bundle = Bundle()
        bundle.putString("ads_vendor", adsVendor)
        bundle.putString("ads_size", adsSize)
        bundle.putString("ads_position", adsPosition)
        bundle.putString("ads_screen_name", adsScreenName)
        bundle.putString("ads_status", asdStatus)
        firebaseAnalytics.logEvent("ads_view", bundle)
    }


    fun eventOpenScreen(screen_name: String, content_title : String, url_page: String){
        val bundle = Bundle()
        bundle.putString("screen_name", screen_name)
        bundle.putString("content_title", content_title)
        bundle.putString("url_page", url_page)
        firebaseAnalytics.logEvent("openScreen", bundle)
    }

}
