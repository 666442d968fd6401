/*
 * Robolectric tests of the app shell: the splash screen handing off to MainActivity, the splash
 * and sponsor values stored in SharedPreferences, the sponsor logo, per-site forced-update
 * dialogs, the site colour of the top line, and tab and back navigation. splash() builds and sets
 * up SplashActivity, and mainAfter idles the main looper until the splash has started
 * MainActivity, then starts that same intent. shows and openArticle look for the ARTICLE row on
 * pager page 0. Tests read and write shared state through SharedPreferences (activeSite and the
 * splash keys) and StandInServer's recorded requests, so values set before a launch steer what
 * that launch does.
 */
package com.miterex.official

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miterex.official.detail.DetailFragment
import com.miterex.official.home.HomeFragment
import com.miterex.official.menus.MenusFragment
import com.miterex.official.settings.SettingsFragment
import com.miterex.official.sitemenu.SiteFragment
import com.miterex.official.splashscreen.SplashActivity
import com.miterex.official.trending.TrendingFragment
import com.miterex.official.utils.SharedPreferences
import com.miterex.official.webview.FullScreenWebview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * Title of a home article. openArticle matches it exactly against row titles, while shows accepts
 * any text that contains it.
 */
private const val ARTICLE = "Persika Kota Baru Tertahan Imbang Tanpa Gol"

class ShellTest : AppTest() {

    /**
     * Reaches MainActivity only through the splash hand-off, so whatever the splash does before
     * leaving has run when this returns.
     */
    private fun launchAfterSplash() = mainAfter(splash())

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun mainAfter(splash: SplashActivity): MainActivity {
        // Each check advances the main looper by 100 ms, so the splash's delayed work can run
        // between checks.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(splash).peekNextStartedActivity() != null
        }
        // Reading nextStartedActivity takes the intent that the condition above only peeked at.
        val intent = shadowOf(splash).nextStartedActivity
        // Fails here if the splash starts any activity other than MainActivity.
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        return start(intent).get()
    }


    private fun shows(main: MainActivity, page: Int, text: String): Boolean {
        // Laying out first gives the page view its children. A page with no view yet yields null,
        // and == true turns that into false.
        layOut(main)
        return page(main, page).view?.let { v -> texts(v).any { text in it } } == true
    }


    private fun openArticle(main: MainActivity) {
        waitFor { shows(main, 0, ARTICLE) }
        // Only laid-out children are searched, and first throws NoSuchElementException if no
        // visible row's title equals ARTICLE.
        val rv = page(main, 0).requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemArticleListItemTitle)?.text == ARTICLE }.performClick()
    }

    private fun launchAndSettle() {
        // Clearing first means the condition below matches only the update request of this launch,
        // not one from an earlier launch.
        StandInServer.clearRequests()
        launchAfterSplash()
        // The update answer has been handled once no OkHttp call to its host is still running.
        waitFor {
            StandInServer.requests().any { it.endsWith("/update/android") } &&
                Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp https://api.sportsnews") }
        }
        // Runs whatever the update answer posted to the main thread, so the caller's dialog count
        // already includes it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun splashShowsDefaultLogoThenHomeLoads() {
        val splash = splash()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.default_logo).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.event_layout).visibility)
        // Idling 900 ms without any started activity shows the splash stays up longer than that.
        // mainAfter then keeps idling in 100 ms steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        val main = mainAfter(splash)
        // The splash finishes itself when it hands off.
        assertTrue(splash.isFinishing)
        waitFor { shows(main, 0, ARTICLE) }
    }

    @Test
    fun currentTopSplashShowsReadingCountThenOpensMain() {
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val now = System.currentTimeMillis()
        // A start one day (86 400 000 ms) before now and an end one day after puts now inside the
        // window, so the event layout replaces the default logo.
        SharedPreferences.topSplashStartDate = fmt.format(Date(now - 86_400_000))
        SharedPreferences.topSplashEndDate = fmt.format(Date(now + 86_400_000))
        SharedPreferences.topSplashImageUrl = "https://img.newsportal.example/splash/top.jpg"
        SharedPreferences.dateCountArticle = "1 Januari 2024"
        SharedPreferences.countArticle = 7
        val splash = splash()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.default_logo).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.event_layout).visibility)
        // The message combines countArticle (7) with dateCountArticle.
        assertEquals("Terima kasih, Anda telah membaca 7 artikel kami sejak 1 Januari 2024",
            splash.findViewById<TextView>(R.id.event_message).text.toString())
        mainAfter(splash)

        // With an empty dateCountArticle, a new splash hides the message line even though the
        // window is still current.
        SharedPreferences.dateCountArticle = ""
        assertEquals(View.GONE, splash().findViewById<View>(R.id.event_message).visibility)
    }

    @Test
    fun checkEventStoresCurrentWindowsAndClearsExpiredOnes() {
        // Starts MainActivity without the splash. A non-empty logoAds is the sign that the event
        // answer has been stored.
        launch()
        waitFor { SharedPreferences.logoAds != "" }
        // A lambda, so each call rereads all eight keys instead of keeping the first values.
        val stored = {
            SharedPreferences.run {
                listOf(topSplashStartDate, topSplashEndDate, topSplashImageUrl, bottomSplashStartDate,
                    bottomSplashEndDate, bottomSplashImageUrl, logoAds, urlAdsWebview)
            }
        }
        val img = "https://img.newsportal.example/splash/miterex-"
        assertEquals(listOf("2020-01-01 00:00:00", "2099-12-31 23:59:59", img + "top.jpg",
            "2020-01-01 00:00:00", "2099-12-31 23:59:59", img + "bottom.jpg", img + "vendor.jpg",
            "https://sponsor.example/promo"), stored())

        // After the launch through the splash on site juara, every one of the eight keys is
        // expected to be emptied.
        SharedPreferences.activeSite = "juara"
        launchAfterSplash()
        waitFor { SharedPreferences.logoAds == "" }
        assertEquals(List(8) { "" }, stored())
    }

    @Test
    fun sponsorLogoOpensItsPage() {
        val plain = launch().get()
        waitFor { SharedPreferences.logoAds != "" }
        // A MainActivity started without the splash opens nothing from the logo even with logoAds
        // set. Only the one reached through the splash below opens the sponsor page.
        plain.findViewById<View>(R.id.appsLogo).performClick()
        assertNull(shadowOf(plain).nextStartedActivity)

        val main = launchAfterSplash()
        main.findViewById<View>(R.id.appsLogo).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FullScreenWebview::class.java.name, intent.component?.className)
        assertEquals("https://sponsor.example/promo", intent.getStringExtra("url"))
        // Builds FullScreenWebview from that very intent, to check it loads the "url" extra into
        // its WebView.
        val web = Robolectric.buildActivity(FullScreenWebview::class.java, intent).setup().get()
        assertEquals("https://sponsor.example/promo", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun farBehindSiteShowsForceUpdateThatOpensTheStore() {
        SharedPreferences.activeSite = "bolanas"
        val main = launch().get()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Versi baru Bolanas tersedia, perbarui sekarang.",
            dialog.findViewById<TextView>(R.id.message).text.toString())
        // Confirming the dialog opens the store page of this package as an ACTION_VIEW market URI.
        dialog.findViewById<View>(R.id.ok_action).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.miterex.official", intent.dataString)
    }

    @Test
    fun forceUpdateRepeatsWhenFarBehindAndIsDailyWhenClose() {
        // Counts every dialog shown so far in the test, so the expected numbers below add up
        // across launches.
        val shown = { ShadowDialog.getShownDialogs().size }
        SharedPreferences.activeSite = "bolanas"
        // Trace: two bolanas launches show two dialogs, so a far-behind site gets one on every
        // launch. A first juara launch makes 3 and records today's date. A second juara launch
        // stays at 3 because that date is already today. miterex stays at 3, so it shows no
        // dialog.
        repeat(2) { launchAndSettle() }
        assertEquals(2, shown())
        SharedPreferences.activeSite = "juara"
        launchAndSettle()
        assertEquals(3, shown())
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), SharedPreferences.forceUpdateDate)
        launchAndSettle()
        assertEquals(3, shown())
        SharedPreferences.activeSite = "miterex"
        launchAndSettle()
        assertEquals(3, shown())
    }

    @Test
    fun topLineTakesTheSiteColour() {
        // Each call relaunches through the splash, so the activeSite change between the two calls
        // is picked up: the default site gives red, juara gives #040707.
        val line = { (launchAfterSplash().findViewById<View>(R.id.topBarRedLine).background as ColorDrawable).color }
        assertEquals(Color.parseColor("#FF0000"), line())
        SharedPreferences.activeSite = "juara"
        assertEquals(Color.parseColor("#040707"), line())
    }

    @Test
    fun tabsSwitchPagesAndBackPopsTheCurrentPage() {
        val main = launch().get()
        val pager = main.findViewById<ViewPager>(R.id.mainContentViewPager)
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        val share = { main.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.toolbarMenuShare)?.isVisible }
        val tabs = listOf(R.id.navigation_home to HomeFragment::class, R.id.navigation_trending to TrendingFragment::class,
            R.id.navigation_menu to MenusFragment::class, R.id.navigation_site to SiteFragment::class,
            R.id.navigation_settings to SettingsFragment::class)
        // Visits the tabs last to first, so every selection changes the page. The condition checks
        // both the pager index and the fragment class there.
        for ((i, tab) in tabs.withIndex().reversed()) {
            nav.selectedItemId = tab.first
            waitFor { pager.currentItem == i && tab.second.isInstance(page(main, i)) }
        }
        openArticle(main)
        // Opening an article replaces page 0 with DetailFragment and makes the toolbar share item
        // visible.
        waitFor { page(main, 0) is DetailFragment && share() == true }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.appsLogo).visibility)
        // The share item follows the current page. It is hidden on trending and shown again on
        // home while the detail is still there. Reselecting home then pops the detail back to
        // HomeFragment and hides it.
        nav.selectedItemId = R.id.navigation_trending
        waitFor { share() == false }
        nav.selectedItemId = R.id.navigation_home
        waitFor { share() == true }
        nav.selectedItemId = R.id.navigation_home
        waitFor { page(main, 0) is HomeFragment && share() == false }

        openArticle(main)
        waitFor { page(main, 0) is DetailFragment }
        // The first back pops the detail. The second back, on the home list, finishes the
        // activity.
        main.onBackPressed()
        waitFor { page(main, 0) is HomeFragment }
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
