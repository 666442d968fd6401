package com.miterex.official

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.miterex.official.sitemenu.SiteFragment
import com.miterex.official.utils.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.net.URL

class SiteTest : AppTest() {

    private fun pageView(main: MainActivity, n: Int) = page(main, n).view

    private fun RecyclerView.laidOutRows(): List<View> {
        // Exact 1080×20000 px specs make the RecyclerView bind every row that fits in that height,
        // not just the on-screen ones, before the children are read.
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun siteLogoTapRestartsTheAppOnThatSite() {
        val juara = JsonParser.parseString(URL("https://api.publisher.example/sitebrandapps/").readText())
            .asJsonObject.getAsJsonArray("Miterex").map { it.asJsonObject }.single { it["alias"].asString == "juara" }
        val latest = JsonParser.parseString(URL("https://api.newsportal.example/apps/juara/home?page=1").readText())
            .asJsonObject.getAsJsonArray("latest").map { it.asJsonObject["title"].asString }
        val main = launch().get()
        main.findViewById<View>(R.id.navigation_site).performClick()
        waitFor { (pageView(main, 3)?.findViewById<RecyclerView>(R.id.siteRecycler)?.adapter?.itemCount ?: 0) > 0 }
        val logos = pageView(main, 3)!!.findViewById<RecyclerView>(R.id.siteRecycler).laidOutRows().map { it.findViewById<ImageView>(R.id.siteimage) }
        assertEquals(3, logos.size)

        // Clicks the third logo as the juara entry, so this depends on the order of the site list.
        logos[2].performClick()
        assertEquals(listOf("juara", juara["logo"].asString, juara["logo_nightmode"].asString),
            listOf(SharedPreferences.activeSite, SharedPreferences.logoSite, SharedPreferences.logoSiteNightMode))
        val intent = shadowOf(main).nextStartedActivity
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking keeps only the two task flags, so any other flags on the intent do not affect
        // the comparison.
        assertEquals(MainActivity::class.java.name to flags, intent.component!!.className to (intent.flags and flags))
        assertTrue(main.isFinishing)

        // Cleared before the restart, so the check below sees only requests of the new activity.
        // Every /apps/ request must be for juara.
        StandInServer.clearRequests()
        val next = start(intent).get()
        assertEquals(R.id.navigation_home, next.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        waitFor { (pageView(next, 0)?.findViewById<RecyclerView>(R.id.homeRecyclerView)?.adapter?.itemCount ?: 0) > 3 }
        val titles = pageView(next, 0)!!.findViewById<RecyclerView>(R.id.homeRecyclerView).laidOutRows()
            .mapNotNull { it.findViewById<TextView>(R.id.itemArticleListItemTitle)?.text?.toString() }
        assertEquals(latest, titles)
        val apps = StandInServer.requests().filter { it.startsWith("/apps/") }
        assertTrue(apps.toString(), "/apps/juara/home?page=1" in apps && apps.all { it.startsWith("/apps/juara/") })
        assertEquals(Color.parseColor("#040707"), (next.findViewById<View>(R.id.topBarRedLine).background as ColorDrawable).color)
    }

    @Test
    fun refusedSiteListStopsLoading() {
        // A 500 answer for the site list should still end with loadingState false, after the
        // request was made.
        StandInServer.answer("/sitebrandapps/", 500, "{}")
        val main = launch().get()
        main.findViewById<View>(R.id.navigation_site).performClick()
        waitFor { (page(main, 3) as? SiteFragment)?.viewModel?.loadingState?.value == false }
        assertTrue("/sitebrandapps/" in StandInServer.requests())
    }
}
