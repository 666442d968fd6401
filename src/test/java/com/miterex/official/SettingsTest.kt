/*
 * Robolectric tests for the settings tab on page 4. The dark mode switch writes the preference and
 * recreates MainActivity with the other theme, checked by the resolved text color and the share
 * icon. The notification switch subscribes or unsubscribes through StandInServer and then shows
 * the result rather than the tap. About opens on the same page stack with a version text and one
 * link, and back returns to settings.
 */
package com.miterex.official

import android.provider.Settings
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miterex.official.aboutUs.AboutUsFragment
import com.miterex.official.settings.SettingsFragment
import com.miterex.official.utils.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

class SettingsTest : AppTest() {

    private fun MainActivity.settingsPage(): Fragment = page(this, 4)

    private fun MainActivity.openSettings(): View {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_settings
        // Waits for both the fragment type and its view, since requireView throws before the view
        // exists.
        waitFor { settingsPage().let { it is SettingsFragment && it.view != null } }
        return settingsPage().requireView()
    }

    /**
     * Resolves the textColor attribute against the activity's current theme, so a recreated
     * activity with the other theme returns a different color.
     */
    private fun MainActivity.textColor() = TypedValue().also { theme.resolveAttribute(R.attr.textColor, it, true) }.data

    private fun MainActivity.shareIcon() =
        shadowOf(findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.toolbarMenuShare).icon).createdFromResId

    @Test
    fun darkModeSwitchRecreatesMainActivityWithTheOtherTheme() {
        // The controller is kept because recreation replaces the activity it returns; each wait
        // compares instances.
        val controller = launch()
        val light = controller.get()
        assertEquals(light.getColor(R.color.textColorOnLight), light.textColor())
        val rows = light.openSettings()
        assertEquals(listOf("Mode gelap", "Notifikasi", "Tentang aplikasi"), texts(rows))

        rows.findViewById<View>(R.id.settingsDarkModeSwitch).performClick()
        assertTrue(SharedPreferences.darkMode)
        // A new instance from the controller means the activity was recreated.
        waitFor { controller.get() !== light }
        val dark = controller.get()
        assertEquals(dark.getColor(R.color.textColorOnDark), dark.textColor())
        assertEquals(R.drawable.toolbar_share_white, dark.shareIcon())

        // The recreated activity shows the switch as on, matching the stored preference.
        val switch = dark.openSettings().findViewById<CompoundButton>(R.id.settingsDarkModeSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(SharedPreferences.darkMode)
        // Turning it off recreates the activity again, back to the light colors and black share
        // icon.
        waitFor { controller.get() !== dark }
        assertEquals(light.getColor(R.color.textColorOnLight), controller.get().textColor())
        assertEquals(R.drawable.toolbar_share_black, controller.get().shareIcon())
    }

    @Test
    fun notificationSwitchSubscribesAndUnsubscribes() {
        // A stored token is needed for the switch to subscribe; ANDROID_ID below becomes the
        // device id.
        SharedPreferences.tokenFirebase = "settings-token"
        val main = launch().get()
        Settings.Secure.putString(main.contentResolver, Settings.Secure.ANDROID_ID, "android-id-7")
        val switch = main.openSettings().findViewById<CompoundButton>(R.id.settingsNotificationSwitch)
        assertFalse(switch.isChecked)

        switch.performClick()
        waitFor { SharedPreferences.notification }
        assertTrue(switch.isChecked)
        assertEquals("android-id-7", StandInServer.subscribedTokens()["settings-token"])
        assertEquals("android-id-7", SharedPreferences.deviceId)

        switch.performClick()
        // Waits for both the unsubscribe request and the preference turning off, since the request
        // is asynchronous.
        waitFor { "/api/unsubscribe" in StandInServer.requests() && !SharedPreferences.notification }
        assertFalse(switch.isChecked)
        // Unsubscribing clears the stored device id to an empty string.
        assertEquals("", SharedPreferences.deviceId)
        assertFalse("settings-token" in StandInServer.subscribedTokens())
    }

    @Test
    fun notificationSwitchShowsTheOutcomeNotTheTap() {
        val main = launch().get()
        val switch = main.openSettings().findViewById<CompoundButton>(R.id.settingsNotificationSwitch)
        // No token is stored in this test, so the subscribe request is made yet the switch settles
        // back to off.
        switch.performClick()
        waitFor { "/api/subscribe" in StandInServer.requests() }
        waitFor { !switch.isChecked }
        assertFalse(SharedPreferences.notification)

        SharedPreferences.notification = true
        StandInServer.stop()
        try {
            switch.performClick()
            // The switch shows off right after the tap, then returns to on once the unsubscribe
            // fails against the stopped server.
            assertFalse(switch.isChecked)
            waitFor { switch.isChecked }
            assertTrue(SharedPreferences.notification)
        } finally {
            StandInServer.start()
        }
    }

    @Test
    fun aboutOpensOnTheSettingsStackWithVersionAndLink() {
        val main = launch().get()
        main.openSettings().findViewById<View>(R.id.settingsAbout).performClick()
        waitFor { main.settingsPage().let { it is AboutUsFragment && it.view != null } }
        val about = main.settingsPage().requireView()
        assertEquals("1.0.1", about.findViewById<TextView>(R.id.appversion).text.toString())
        val content = about.findViewById<TextView>(R.id.aboutUsContent)
        assertTrue(content.text.startsWith("MiteRex adalah aplikasi pembaca berita olahraga."))

        val text = content.text as Spanned
        // single fails unless the about text holds exactly one URLSpan.
        assertEquals("https://www.miterex.com", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        // LinkMovementMethod is what makes the span respond to taps.
        assertTrue(content.movementMethod is LinkMovementMethod)

        main.onBackPressed()
        // Back pops About from the same page stack, leaving SettingsFragment on page 4.
        waitFor { main.settingsPage() is SettingsFragment }
    }
}
