/*
 * Robolectric tests for the menu tab: they wait for the four parent rows, toggle a parent's
 * sub-list and its icon, and open article lists from a sub row and from a parent row. awaitList
 * checks both the arguments the list screen received and that its page-1 request reached
 * StandInServer. The failure tests stop the server or make it answer 500, then expect the message
 * layout and no rows.
 */
package com.miterex.official

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miterex.official.articlelist.ArticleListFragment
import com.miterex.official.articlelist.ArticleListFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

class MenuTest : AppTest() {
    /**
     * The menu tab's screens sit on page 2, so an opened list replaces the fragment returned here.
     */
    private fun MainActivity.top(): Fragment = page(this, 2)

    /**
     * Read again on each call, because the rows are rebuilt after going back.
     */
    private fun MainActivity.menuRows(): List<View> =
        top().requireView().findViewById<LinearLayout>(R.id.linearlayoutmenus).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    private fun openMenuTab(): MainActivity = launch().get().also {
        // Setting selectedItemId goes through the same selection handling as a tap on the menu
        // item.
        it.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_menu
    }

    private fun MainActivity.awaitList(channel: String) {
        waitFor { top() is ArticleListFragment }
        val args = ArticleListFragmentArgs.fromBundle(top().requireArguments())
        // Both the channel id and the frommenus flag must match; a list opened any other way would
        // fail here.
        assertEquals(channel to true, args.channelid to args.frommenus)
        // The list screen must also have asked for page 1 of that channel.
        waitFor { "/apps/miterex/home/$channel?page=1" in StandInServer.requests() }
    }

    @Test
    fun menuExpandsParentsAndOpensArticleLists() {
        val main = openMenuTab()
        waitFor { main.menuRows().size == 4 }
        assertEquals(listOf("Sepak Bola", "MotoGP", "Bulu Tangkis", "Olahraga Lain"),
            main.menuRows().map { it.findViewById<TextView>(R.id.menu_titles).text.toString() })

        val football = main.menuRows()[0]
        val subs = football.findViewById<LinearLayout>(R.id.llsubmenu)
        val icon = football.findViewById<ImageView>(R.id.expand_menu)
        // Clicking the card toggles its sub-list; icon tag "false" with the collapse drawable
        // marks the open state, "true" with the expand drawable the closed one.
        football.findViewById<View>(R.id.menu_cardview).performClick()
        assertEquals(View.VISIBLE, subs.visibility)
        assertEquals("false", icon.tag)
        assertEquals(R.drawable.ic_collapse_black, shadowOf(icon.background).createdFromResId)
        assertEquals(listOf("Liga Indonesia", "Liga Eropa"), texts(subs))
        football.findViewById<View>(R.id.menu_cardview).performClick()
        assertEquals(View.GONE, subs.visibility)
        assertEquals("true", icon.tag)
        assertEquals(R.drawable.ic_expand_black, shadowOf(icon.background).createdFromResId)

        // The first sub row opens the list for channel "11".
        subs.getChildAt(0).findViewById<View>(R.id.submenu_titles).performClick()
        main.awaitList("11")
        // A scroll on the next screen reaches the window's listeners, as a frame would deliver it.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(main.window.decorView.viewTreeObserver)

        main.onBackPressed()
        // Waits for both the list screen to be gone and the four rows to be rebuilt before
        // clicking again.
        waitFor { main.top() !is ArticleListFragment && main.menuRows().size == 4 }
        // Clicking the second parent's card opens channel "20" directly instead of toggling a
        // sub-list.
        main.menuRows()[1].findViewById<View>(R.id.menu_cardview).performClick()
        main.awaitList("20")
    }

    private fun MainActivity.awaitMessage() {
        // Shared by both failure tests: the message layout becomes visible and no menu rows are
        // drawn.
        waitFor { top().requireView().findViewById<View>(R.id.messageLayout).visibility == View.VISIBLE }
        assertEquals(0, menuRows().size)
    }

    @Test
    fun failedMenuLoadShowsMessage() {
        // finally restarts the server so later tests are not left without it.
        StandInServer.stop()
        try {
            openMenuTab().awaitMessage()
        } finally {
            StandInServer.start()
        }
    }

    @Test
    fun refusedMenuLoadShowsMessage() {
        StandInServer.answer("/sitebrandapps/miterex/menu", 500, "{}")
        openMenuTab().awaitMessage()
    }
}
