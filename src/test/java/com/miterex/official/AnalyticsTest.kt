/*
 * Checks the analytics events logged when the user switches bottom-navigation tabs and when an
 * article is opened from home. The events are read from ShadowFirebaseAnalytics, filtered by event
 * name and turned into key-to-string maps.
 */
package com.miterex.official

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miterex.official.home.itemView.articleListItem.HomeArticleListItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsTest : AppTest() {

    private fun logged(name: String) = ShadowFirebaseAnalytics.events.filter { it.first == name }
        .map { (_, b) -> b.keySet().associateWith { b.getString(it) } }

    @Test
    fun tabSwitchLogsTheScreenAndTheChannel() {
        val main = launch().get()
        // Cleared after launch so that start-up events are not counted.
        ShadowFirebaseAnalytics.events.clear()
        val bar = main.findViewById<BottomNavigationView>(R.id.navigation)
        bar.selectedItemId = R.id.navigation_trending
        // The trending screen name is Trending followed by the site value logged as url_page. The
        // same string fills both screen_name and content_title.
        val screen = "Trending www.sportsnews.example"
        assertEquals(listOf(mapOf("screen_name" to screen, "content_title" to screen, "url_page" to "www.sportsnews.example")),
            logged("openScreen"))
        assertEquals(listOf(mapOf("channel_name" to "Trending")), logged("active_channel"))

        // Selecting the already selected tab logs the channel again but not the screen, giving one
        // openScreen and two active_channel events.
        bar.selectedItemId = R.id.navigation_trending
        assertEquals(1, logged("openScreen").size)
        assertEquals(2, logged("active_channel").size)
    }

    @Test
    fun openingAnArticleFromHomeLogsItOnce() {
        val main = launch().get()
        val list = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        waitFor { list.childCount > 3 }
        ShadowFirebaseAnalytics.events.clear()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it) is HomeArticleListItemViewHolder }.performClick()
        waitFor { logged("openScreen").isNotEmpty() }
        val title = "Kalender MotoGP Musim Depan Tambah Dua Seri"
        val expected = mapOf("screen_name" to title, "content_title" to title, "article_name" to title,
            "url_page" to "https://www.miterex.com/read/1310020/kalender-motogp-musim-depan-tambah-dua-seri",
            "article_author" to "Dewi Lestari Putri", "article_editor" to "Editor MiteRex",
            "article_date" to "2026-12-07 21:23:00", "channel_name" to "MotoGP", "subchannel_name" to "MotoGP")
        // Only the expected keys are compared, so the event may carry additional keys.
        assertEquals(expected, logged("openScreen").single().filterKeys { it in expected })

        val detail = main.findViewById<RecyclerView>(R.id.detailRecycler)
        // Rebinding every detail row must not log the article a second time; the wait lets the
        // relayout finish first.
        detail.adapter!!.notifyDataSetChanged()
        waitFor { !detail.isLayoutRequested }
        assertEquals(1, logged("openScreen").size)
    }
}
