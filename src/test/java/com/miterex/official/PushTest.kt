/*
 * Robolectric tests for push handling in MiterexFirebaseMessagingService. A new token is
 * subscribed with the ANDROID_ID or the stored device id, and the notification preference follows
 * whether that succeeded. Incoming messages post a notification only while the preference is on
 * and a "uri" entry is present. Opening that notification shows the article on the home page, and
 * back returns to home. Notifications are read from the shadow NotificationManager, and
 * subscriptions from StandInServer.
 */
package com.miterex.official

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.viewpager.widget.ViewPager
import com.google.firebase.messaging.RemoteMessage
import com.miterex.official.detail.DetailFragment
import com.miterex.official.firebase.MiterexFirebaseMessagingService
import com.miterex.official.home.HomeFragment
import com.miterex.official.utils.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

private const val URI = "https://www.miterex.com/read/1310008/elang-nusantara-puncaki-klasemen-sementara"

class PushTest : AppTest() {

    /**
     * Lazy, so the service is created on first use within each test.
     */
    private val service by lazy { Robolectric.buildService(MiterexFirebaseMessagingService::class.java).create().get() }
    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications


    private fun androidId(id: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)

    /**
     * Builds the message with a fixed target and the given pairs as its data entries.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("x").apply { data.forEach { addData(it.first, it.second) } }.build())

    @Test
    fun newTokenSubscribesAndTurnsNotificationOn() {
        androidId("device-1")
        service.onNewToken("tok")
        // Subscription finishes asynchronously, so the preference is polled until it turns on.
        waitFor { SharedPreferences.notification }
        assertEquals("device-1", StandInServer.subscribedTokens()["tok"])
        assertEquals("device-1", SharedPreferences.deviceId)
    }

    @Test
    fun failedSubscribeTurnsNotificationOffAndStoredDeviceIdWins() {
        // With an empty ANDROID_ID the token is not subscribed and notification turns off, though
        // the token is still stored.
        androidId("")
        SharedPreferences.notification = true
        service.onNewToken("tok-no-device")
        waitFor { !SharedPreferences.notification }
        assertFalse("tok-no-device" in StandInServer.subscribedTokens())
        assertEquals("tok-no-device", SharedPreferences.tokenFirebase)

        SharedPreferences.notification = true
        // A stopped server also turns notification off.
        StandInServer.stop()
        try {
            service.onNewToken("tok-offline")
            waitFor { !SharedPreferences.notification }
        } finally {
            StandInServer.start()
        }

        androidId("device-1")
        SharedPreferences.deviceId = "stored-device"
        // A stored deviceId takes precedence over ANDROID_ID: the token is subscribed with
        // "stored-device", not "device-1".
        service.onNewToken("tok-stored")
        waitFor { SharedPreferences.notification }
        assertEquals("stored-device", StandInServer.subscribedTokens()["tok-stored"])
    }

    @Test
    fun pushOpensItsArticleOnHomeAndBackReturnsHome() {
        SharedPreferences.notification = true
        push("uri" to URI, "title" to "Judul")
        val notification = posted.single()
        assertEquals("Judul", notification.extras.getString(Notification.EXTRA_TITLE))

        // Starts MainActivity with the intent saved in the notification's PendingIntent, as
        // tapping it would.
        val main = start(shadowOf(notification.contentIntent).savedIntent).get()
        val home = (main.findViewById<ViewPager>(R.id.mainContentViewPager).adapter as MainContentAdapter).getItem(0)
        // The newest fragment in the home page's child manager is the screen shown on top.
        val top = { home.childFragmentManager.fragments.last() }
        waitFor {
            // Lays out on every poll so the detail view gets its texts before they are checked.
            layOut(main)
            (top() as? DetailFragment)?.view?.let { texts(it).contains("Elang Nusantara Puncaki Klasemen Sementara") } == true
        }
        main.onBackPressed()
        // Idling the main looper runs the pending back transaction before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("back from the pushed article shows home, not the article again", top() is HomeFragment)
    }

    @Test
    fun onlyMessagesWithUriPostWhileNotificationIsOn() {
        SharedPreferences.notification = true
        push("uri" to URI, "title" to "Satu")
        push("uri" to URI, "title" to "Dua")
        // No "uri" entry, so nothing is posted.
        push("title" to "Tanpa uri")
        SharedPreferences.notification = false
        // Notification turned off, so this message is dropped; only "Satu" and "Dua" remain.
        push("uri" to URI, "title" to "Mati")
        assertEquals(listOf("Satu", "Dua"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
    }
}
