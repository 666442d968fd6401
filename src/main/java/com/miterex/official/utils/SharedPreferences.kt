/*
 * Holds a process-wide store of app settings and session values in one private preferences file.
 * init must run once before any property is read or written. Each property maps to one key with a
 * fixed default for a missing key. Every setter goes through the local edit helper, which batches
 * the change and commits it with apply(). The dark-mode and notification setters also call their
 * single listener slot on every assignment.
 */
package com.miterex.official.utils

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object SharedPreferences {

    /**
     * File name passed to getSharedPreferences; changing it makes all values stored so far
     * unreachable.
     */
    private const val NAME = "sharedPref"
    private const val MODE = Context.MODE_PRIVATE
    /**
     * Touching any property before init throws UninitializedPropertyAccessException, because the
     * getters and setters read this field directly.
     */
    private lateinit var preferences: android.content.SharedPreferences

    /**
     * One slot per listener: assigning a new lambda replaces the previous one, and null turns the
     * notification off.
     */
    var onDarkModeChangeListener: (() -> Unit)? = null
    var onNotificationChangeListener: ((Boolean) -> Unit)? = null

    /**
     * Calling init again rebinds to the same named file, so stored values persist.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }

    /**
     * Inside this helper, edit() resolves to the framework's member method, not back to this
     * extension, because members win over extensions. apply() updates the in-memory map at once
     * and writes to disk in the background.
     */
    private inline fun android.content.SharedPreferences.edit(operation: (android.content.SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /**
     * A missing "darkTheme" key reads as false.
     */
    var darkMode: Boolean
        get() = preferences.getBoolean("darkTheme", false)
        set(value) = preferences.edit {
            // The write is skipped when unchanged, but the listener fires on every assignment,
            // even an unchanged one, and before apply() runs, so listeners reading darkMode here
            // see the old value.
            if (darkMode != value) it.putBoolean("darkTheme", value)
            onDarkModeChangeListener?.invoke()
        }

    @get:SuppressLint("DefaultLocale")
    var expandIcon: String?
        get() = preferences.getString("expandIcon", "1,1,1,1,1,0,0")
        @SuppressLint("DefaultLocale")
        set(value) = preferences.edit {
            // Unlike the other String setters, assigning null here throws NullPointerException
            // from the !!.
            it.putString("expandIcon", value!!)
        }

    var login_status: Boolean
        get() = preferences.getBoolean("login_status", false)
        set(value) = preferences.edit {
            // When the value is unchanged, an empty editor is still applied. No listener is called
            // for this key.
            if (login_status != value) it.putBoolean("login_status", value)

        }

    var googleLogin: Boolean
        get() = preferences.getBoolean("googleLogin", false)
        set(value)= preferences.edit {
            it.putBoolean("googleLogin", value)
        }

    /**
     * A missing key reads as an empty string, so callers cannot tell "never set" from "set to
     * empty".
     */
    var userId: String?
        get() = preferences.getString("userId", "")
        set(value) = preferences.edit {
            // Passing null to putString removes the key, so after userId = null the getter returns
            // "".
            it.putString("userId", value)
        }

    var userName: String?
        get() = preferences.getString("userName", "")

        set(value) = preferences.edit {
            it.putString("userName", value)
        }

    var userEmail: String?
        get() = preferences.getString("userEmail", "")
        set(value) = preferences.edit {
            it.putString("userEmail", value)
        }

    var userVendor: String?
        get() = preferences.getString("userVendor", "")
        set(value) = preferences.edit {
            it.putString("userVendor", value)
        }

    var userPP: String?
        get() = preferences.getString("userPP", "")
        set(value) = preferences.edit {
            it.putString("userPP", value)
        }

    var deviceId: String?
        get() = preferences.getString("deviceId", "")
        set(value) = preferences.edit {
            it.putString("deviceId", value)
        }

    var notification: Boolean
        get() = preferences.getBoolean("notification", false)
        set(value) = preferences.edit {
            if (notification != value) it.putBoolean("notification", value)
            // The listener gets the assigned value directly, so it does not depend on the pending
            // write. It fires even when the value is unchanged.
            onNotificationChangeListener?.invoke(value)
        }

    var tokenFirebase: String?
        get() = preferences.getString("tokenFirebase", "")
        set(value) = preferences.edit {
            it.putString("tokenFirebase", value)
        }

    /**
     * The property name and the key differ; the key "countPushNotif" is what is stored on disk.
     */
    var countNotif: Int
        get() = preferences.getInt("countPushNotif", 0)
        set(value) = preferences.edit {
            it.putInt("countPushNotif", value)
        }

    /**
     * Backed by the key "siteAlias"; a missing key reads as "miterex", not an empty string.
     */
    var activeSite: String?
        get() = preferences.getString("siteAlias", "miterex")
        set(value) = preferences.edit {
            it.putString("siteAlias", value)
        }

    var activeChannel: String?
        get() = preferences.getString("activeChannel", "")
        set(value) = preferences.edit {
            it.putString("activeChannel", value)
        }

    var topSplashStartDate: String?
        get() = preferences.getString("topSplashStartDate", "")
        set(value) = preferences.edit {
            it.putString("topSplashStartDate", value)
        }

    var topSplashEndDate: String?
        get() = preferences.getString("topSplashEndDate", "")
        set(value) = preferences.edit {
            it.putString("topSplashEndDate", value)
        }

    var topSplashImageUrl: String?
        get() = preferences.getString("topSplashImageUrl", "")
        set(value) = preferences.edit {
            it.putString("topSplashImageUrl", value)
        }

    // bottom splash
    var bottomSplashStartDate: String?
        get() = preferences.getString("bottomSplashStartDate", "")
        set(value) = preferences.edit {
            it.putString("bottomSplashStartDate", value)
        }

    var bottomSplashEndDate: String?
        get() = preferences.getString("bottomSplashEndDate", "")
        set(value) = preferences.edit {
            it.putString("bottomSplashEndDate", value)
        }

    /**
     * Backed by the key "bottomSplashImage", not "bottomSplashImageUrl". Renaming the key would
     * orphan values already saved.
     */
    var bottomSplashImageUrl: String?
        get() = preferences.getString("bottomSplashImage", "")
        set(value) = preferences.edit {
            it.putString("bottomSplashImage", value)
        }

    /**
     * Kept as a string next to countArticle. Nothing in this object links or resets the two, so
     * callers must keep them in step.
     */
    var dateCountArticle: String?
        get() = preferences.getString("dateCountArticle", "")
        set(value) = preferences.edit {
            it.putString("dateCountArticle", value)
        }

    var countArticle: Int
        get() = preferences.getInt("countArticle", 0)
        set(value) = preferences.edit {
            it.putInt("countArticle", value)
        }

    var logoAds: String?
        get() = preferences.getString("logoAds", "")
        set(value) = preferences.edit {
            it.putString("logoAds", value)
        }

    var urlAdsWebview: String?
        get() = preferences.getString("urlAdsWebview", "")
        set(value) = preferences.edit {
            it.putString("urlAdsWebview", value)
        }

    var logoSite: String?
        get() = preferences.getString("logoSite", "")
        set(value) = preferences.edit {
            it.putString("logoSite", value)
        }

    var logoSiteNightMode: String?
        get() = preferences.getString("logoSiteNightMode", "")
        set(value) = preferences.edit {
            it.putString("logoSiteNightMode", value)
        }

    /**
     * A missing key reads as a fixed date string instead of empty, so any parsing done by callers
     * always gets a value.
     */
    var forceUpdateDate: String?
        get() = preferences.getString("forceUpdateDate", "2020-01-01")
        set(value) = preferences.edit {
            it.putString("forceUpdateDate", value)
        }

}
