/*
 * Unit tests of the utils package: the alert dialog's labels and listener callbacks, the
 * connectivity check, the Indonesian relative and detail date formats, the thumbnail URL, and the
 * two tag manager callbacks. One Utils instance per test carries a listener that appends each
 * callback to calls, so the order of the calls can be asserted.
 */
package com.miterex.official

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.android.gms.tagmanager.Container
import com.miterex.official.utils.CustomMacroCallback
import com.miterex.official.utils.CustomTagCallback
import com.miterex.official.utils.Utils
import com.miterex.official.utils.YoutubeUtil
import com.miterex.official.utils.extensions.fromApiToDate
import com.miterex.official.utils.extensions.toDetailDate
import com.miterex.official.utils.extensions.toTimeDiff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Calendar

class UtilsTest : AppTest() {

    /**
     * Callbacks are recorded as "ok <flag>" or "cancel <flag>" in the order they fire.
     */
    private val calls = mutableListOf<String>()
    private val utils = Utils().apply {
        setDialogListener(object : Utils.DialogListener {
            override fun onDialogOkAction(response: Boolean) { calls += "ok $response" }
            override fun onDialogCancelAction(response: Boolean) { calls += "cancel $response" }
        })
    }

    private fun show(hideOk: Boolean, okText: String): Dialog {
        // Each dialog is shown on a newly built Activity, and the latest shown dialog is returned
        // after checking it is showing.
        utils.alertDialog(Robolectric.buildActivity(Activity::class.java).setup().get(), "Pesan", hideOk, okText)
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun alertDialogLabelsButtonsAndReportsTheChoice() {
        // With hideOk false, the cancel button reads "Batal" and the ok button takes okText.
        val ok = show(false, "Perbarui")
        assertEquals(listOf("Pesan", "Batal", "Perbarui"), listOf(ok.text(R.id.message), ok.text(R.id.cancelTv), ok.text(R.id.tv_ok)))
        ok.findViewById<View>(R.id.ok_action).performClick()
        assertFalse(ok.isShowing)

        // With hideOk true, the ok button is gone and the cancel button is relabelled "OK", so an
        // empty okText is never shown.
        val cancel = show(true, "")
        assertEquals(View.GONE, cancel.findViewById<View>(R.id.ok_action).visibility)
        assertEquals("OK", cancel.text(R.id.cancelTv))
        cancel.findViewById<View>(R.id.cancel_action).performClick()
        assertFalse(cancel.isShowing)
        // Both buttons dismiss their dialog and report true.
        assertEquals(listOf("ok true", "cancel true"), calls)
    }

    @Test
    fun networkIsConnectedOnlyWithAnActiveNetwork() {
        assertTrue(utils.isNetworkConnected(app))
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Both the default network and the active network info are cleared before the check is
        // expected to fail.
        cm.setDefaultNetworkActive(false)
        cm.setActiveNetworkInfo(null)
        assertFalse(utils.isNetworkConnected(app))
    }

    @Test
    fun datesReadAndShowInIndonesian() {
        val minute = 60_000L
        // Worked cases: 2 days 5 hours gives "2 hari", 1 ms short of a day gives "23 jam", 90 s
        // gives "1 menit" and 59 999 ms gives "59 detik". The largest whole unit is kept and the
        // rest is dropped.
        assertEquals("2 hari yang lalu", (2 * 24 * 60 * minute + 5 * 60 * minute).toTimeDiff())
        assertEquals("23 jam yang lalu", (24 * 60 * minute - 1).toTimeDiff())
        assertEquals("1 menit yang lalu", 90_000L.toTimeDiff())
        assertEquals("59 detik yang lalu", 59_999L.toTimeDiff())

        val date = "2024-08-17 09:05:30".fromApiToDate()!!
        // The parsed value must equal the same fields set on a cleared Calendar in the default
        // time zone.
        assertEquals(Calendar.getInstance().apply { clear(); set(2024, Calendar.AUGUST, 17, 9, 5, 30) }.time, date)
        // The detail format is the Indonesian weekday, day, short month and year, then the time as
        // hours and minutes with a WIB suffix.
        assertEquals("Sabtu, 17 Agu 2024 | 09:05 WIB", date.toDetailDate())
        // Text in a slash form does not parse and gives null instead of throwing.
        assertNull("17/08/2024 09:05".fromApiToDate())
    }

    @Test
    fun youtubeThumbnailUrl() {
        assertEquals("https://img.youtube.com/vi/mTx8Qa2LpZ0/0.jpg", YoutubeUtil.getThumbnailUrl("mTx8Qa2LpZ0"))
    }

    @Test
    fun tagManagerCallbacks() {
        val macro: Container.FunctionCallMacroCallback = CustomMacroCallback()
        // "increment" returns 1, then 2, so the count lives in the callback instance.
        assertEquals(listOf(1, 2), List(2) { macro.getValue("increment", emptyMap()) })
        // 17 mod 5 gives 2, with the divisor given as text "5".
        assertEquals(2L, macro.getValue("mod", mapOf("key1" to 17L, "key2" to "5")))
        // An unknown function name throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { macro.getValue("sum", emptyMap()) }

        val tag: Container.FunctionCallTagCallback = CustomTagCallback()
        tag.execute("pageView", emptyMap())
        // The tag callback writes exactly one log line under its log tag, naming the tag that was
        // fired.
        assertEquals("Custom function call tag :pageView is fired.", ShadowLog.getLogsForTag("AppGridotocom").single().msg)
    }
}
