/*
 * Hosts the app's main screen: a view pager of five pages driven by a bottom navigation bar, with
 * a toolbar whose logo, share button and up arrow follow the page shown. Page changes, back
 * presses, menu actions and activity results all go to the adapter with the current pager index,
 * so that index is the state every handler shares. On creation it sets the theme from stored
 * preferences and starts two background requests, one for splash and sponsor-logo schedules and
 * one for the update check. The schedule request writes its results into preferences for later
 * reads rather than changing the screen directly.
 */
package com.miterex.official

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miterex.official.api.RestClient
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.forceupdate.ForceUpdateResponse
import com.miterex.official.splashscreen.data.SplashEventResponse
import com.miterex.official.utils.GlideApp
import com.miterex.official.utils.NotificationReadyCallback
import com.miterex.official.utils.SharedPreferences
import com.miterex.official.webview.FullScreenWebview
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_main.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Built on first use and then reused, so every handler below talks to the same adapter and the
     * same page fragments.
     */
    private val mainContentAdapter by lazy { MainContentAdapter(this) }
    private val logEvent : FirebaseLogEvent by lazy { FirebaseLogEvent(this) }
    /**
     * Holds the shared callback object so the listener registered in onCreate can be told when an
     * article may be opened.
     */
    private val notification : NotificationReadyCallback by lazy { NotificationReadyCallback }

    /**
     * Each request method asks this client for a fresh API instance; a null API skips the request
     * without error.
     */
    private val restClient = RestClient()
    private var firstCreateActivity: Boolean = true
    /**
     * Set only by showLogoAds: true when the toolbar shows a sponsor logo, false when it shows the
     * site logo.
     */
    private var adsLogoEnable = false

    /**
     * The pager index doubles as the tab identity: 0 home, 1 trending, 2 menu, 3 site, 4 settings,
     * as the navigation handler maps them.
     */
    private fun getCurrentPage() = mainContentViewPager.currentItem

    /**
     * The theme must be applied before super.onCreate and setContentView, or views inflated from
     * the layout would not pick up the dark or light attributes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (SharedPreferences.darkMode) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(mainToolbar)
        // The toolbar shows the logo view instead of a text title, so the built-in title is turned
        // off.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        setBaseBackgroundColor()

        mainContentViewPager.adapter = mainContentAdapter

        navigation.setOnNavigationItemSelectedListener(this)
        // A limit of five keeps the pages either side of the current one alive, which covers all
        // indexes 0 to 4, so switching tabs keeps each page's scroll and back stack.
        mainContentViewPager.offscreenPageLimit = 5

        checkEvent()
        // A launch from a notification carries "openPage"; only the value "detail" registers a
        // listener, and the article itself is read from the intent extras once the listener fires.
        var notifIntent = intent.getStringExtra("openPage")
        if (notifIntent != null) {
            if (notifIntent == "detail") {
                notification.setTaskListener(object : NotificationReadyCallback.TaskListener {
                    override fun onReceive(response: Boolean?) {
                        // Home signals on every start; only the first one opens the article.
                        if (notifIntent != "detail") return
                        notifIntent = ""
                        mainContentAdapter.openDetail(intent.extras)
                    }
                })
            }
        }

        // Resolves the theme's textColor attribute at run time so the title color follows the dark
        // or light theme chosen above.
        mainToolbar.setTitleTextColor(TypedValue().also { theme.resolveAttribute(R.attr.textColor, it, true) }.data)

        // checkEvent's reply is delivered on the main thread after onCreate returns, so the logo
        // shown here comes from the sponsor data stored on an earlier run, not from the request
        // just made.
        showLogoAds()
        // Only a sponsor logo opens its page; the plain site logo does nothing on tap.
        appsLogo.setOnClickListener {
            if (adsLogoEnable) {
                startActivity(Intent(this, FullScreenWebview::class.java).putExtra("url", SharedPreferences.urlAdsWebview))
            }
        }
        forceUpdate()

        // The home page is shown first, so its screen view is logged here; later screen views are
        // logged by the tab handler.
        if(firstCreateActivity) {
            logEvent.eventOpenScreen("Home ${firebaseSiteConverter()}.sportsnews.example", "Home ${firebaseSiteConverter()}.sportsnews.example", "${firebaseSiteConverter()}.sportsnews.example")
            firstCreateActivity=false
        }
    }

    /**
     * Each branch either moves the pager to its tab or, when that tab is already shown, tells the
     * adapter to go back up to its root fragment. The channel event is logged in both cases. It
     * returns true only when the page index changed, so tapping the current tab returns false.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val originPage = getCurrentPage()
        var change = false
        when (item.itemId) {
            R.id.navigation_trending -> {
                // Re-tapping trending first scrolls its list back to the top; if the recycler is
                // not found, the exception is printed and the step still goes on to navigateUp.
                if (getCurrentPage() == 1) {
                    //back to top
                    try {
                        var rv = mainContentViewPager.findViewById<RecyclerView>(R.id.trendingRecycler)
                        rv.smoothScrollToPosition(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mainContentAdapter.navigateUp(1, R.id.trendingFragment, false)
                } else {
                    // The false argument switches pages without the slide animation, so the jump
                    // from the bar is instant.
                    mainContentViewPager.setCurrentItem(1, false)
                    logEvent.eventOpenScreen("Trending ${firebaseSiteConverter()}.sportsnews.example", "Trending ${firebaseSiteConverter()}.sportsnews.example", "${firebaseSiteConverter()}.sportsnews.example")
                }
                logEvent.eventLogActiveChannel(resources.getString(R.string.trending_title))
            }
            R.id.navigation_home -> {
                // The same scroll-to-top step as trending, applied to the home list.
                if (getCurrentPage() == 0) {
                    //back to top
                    try {
                        var rv = mainContentViewPager.findViewById<RecyclerView>(R.id.homeRecyclerView)
                        rv.smoothScrollToPosition(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mainContentAdapter.navigateUp(0, R.id.homeFragment, false)
                } else {
                    mainContentViewPager.setCurrentItem(0, false)
                    logEvent.eventOpenScreen("Home ${firebaseSiteConverter()}.sportsnews.example", "Home ${firebaseSiteConverter()}.sportsnews.example", "${firebaseSiteConverter()}.sportsnews.example")
                }
                logEvent.eventLogActiveChannel(resources.getString(R.string.home_title))
            }

            R.id.navigation_menu -> {
                if (getCurrentPage() == 2) {
                    mainContentAdapter.navigateUp(2, R.id.menuFragment, false)
                } else {
                    mainContentViewPager.setCurrentItem(2, false)
                    logEvent.eventOpenScreen("Menu ${firebaseSiteConverter()}.sportsnews.example", "Menu ${firebaseSiteConverter()}.sportsnews.example", "${firebaseSiteConverter()}.sportsnews.example")
                }
                logEvent.eventLogActiveChannel(resources.getString(R.string.menu_title))
            }
            R.id.navigation_site -> {
                if (getCurrentPage() == 3) {
                    mainContentAdapter.navigateUp(3, R.id.siteFragment, false)
                } else {
                    mainContentViewPager.setCurrentItem(3, false)
                    // The site and settings tabs log fixed screen names rather than names built
                    // from the active site.
                    logEvent.eventOpenScreen("Network", "Network", "Network")
                }
                logEvent.eventLogActiveChannel(resources.getString(R.string.site_title))
            }

            R.id.navigation_settings -> {
                if (getCurrentPage() == 4) {
                    mainContentAdapter.navigateUp(4, R.id.settingsFragment, false)
                } else {
                    mainContentViewPager.setCurrentItem(4, false)
                    logEvent.eventOpenScreen("Setting", "Setting", "Setting")
                }
                logEvent.eventLogActiveChannel(resources.getString(R.string.setting_title))
            }
        }
        // The result is computed after the when block, so an item id that matches no branch leaves
        // the page unchanged and returns false.
        change = originPage != getCurrentPage()

        //Updating Action Bar
        if (change) {
            val currentFragment = mainContentAdapter.getItem(getCurrentPage())

            // The nav controller is only bound once the fragment is resumed; a page that has not
            // been resumed yet keeps the old action bar setup until a later change.
            if (currentFragment.isResumed) {
                val currentNavController = currentFragment.navController
                setupActionBarWithNavController(currentNavController)
            }

            // Forces onCreateOptionsMenu to run again so the logo and share button match the newly
            // shown page.
            invalidateOptionsMenu()
        }
        return change
    }

    /**
     * Picks the toolbar controls from the first child fragment of the current page, matched by its
     * toString text. A bookmark fragment hides the logo, and a detail fragment shows the share
     * button. Any other fragment shows the logo and hides the share button.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar, menu)

        val shareButton = menu?.findItem(R.id.toolbarMenuShare)
        if (SharedPreferences.darkMode) {
            // The share icon color follows the theme, white on dark and black on light, so it
            // contrasts with the toolbar.
            shareButton?.setIcon(resources.getDrawable(R.drawable.toolbar_share_white))
        } else {
            shareButton?.setIcon(resources.getDrawable(R.drawable.toolbar_share_black))
        }

        var child = mainContentAdapter.getItem(getCurrentPage()).childFragmentManager
        // Only index 0 of the child fragments is checked, so the current page must already hold at
        // least one child fragment when the menu is built.
        if (child.fragments[0].toString().toLowerCase().contains("bookmarkfragment")) {
            appsLogo.visibility = View.GONE
        } else {

            if (mainContentAdapter.getItem(getCurrentPage()).childFragmentManager.fragments[0].toString()
                    .toLowerCase().contains("detailfragment")
            ) {
                shareButton?.isVisible = true
            } else {
                appsLogo.visibility = View.VISIBLE
                shareButton?.isVisible = false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar item taps go to the current page's fragment through the adapter.
        return mainContentAdapter.onOptionsItemSelected(getCurrentPage(), item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow follows the same path as back: the adapter tries to pop the current
        // page's navigation.
        return  mainContentAdapter.navigateUp(getCurrentPage())
    }

    override fun onBackPressed() {
        // When the current page cannot go back any further, the default back handling runs, which
        // finishes the activity.
        if (!mainContentAdapter.navigateUp(getCurrentPage())) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the page shown now, so a result arriving after a tab
        // switch reaches the new page.
        mainContentAdapter.onActivityResult(getCurrentPage(), requestCode, resultCode, data)
    }

    /**
     * Fetches the splash and sponsor schedule for the active site and stores each entry in
     * preferences only while today falls inside its window; otherwise that entry's fields are
     * cleared to empty strings. A failed request does nothing, leaving stored values as they were.
     */
    private fun checkEvent() {
        val api = restClient.callingAPI()
        
        val call = api?.getSplashData("https://api.sportsnews.example/apps/${SharedPreferences.activeSite}/splash")
        
        call?.enqueue(object : Callback<SplashEventResponse> {
            override fun onResponse(
                call: Call<SplashEventResponse>,
                response: Response<SplashEventResponse>
            ) {
                try {
        
                    // A null body or a missing or malformed date makes the parser throw; the catch
                    // below then stops processing, so entries not yet reached keep their previous
                    // stored values.
                    val data = response.body()
                    val currentDate = Date()
                    // The server dates must match "yyyy-MM-dd HH:mm:ss" exactly, with both date
                    // and time, for the window checks to parse.
                    val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        
                    //check topSplash
                    if (parser.parse(data?.topsplash?.start_date).compareTo(currentDate) <= 0) {
                        // Start and end are both inclusive: an entry whose start equals now and
                        // whose end equals now is still stored.
                        if (parser.parse(data?.topsplash?.end_date).compareTo(currentDate) >= 0) {
                            SharedPreferences.topSplashStartDate = data?.topsplash?.start_date
                            SharedPreferences.topSplashEndDate = data?.topsplash?.end_date
                            SharedPreferences.topSplashImageUrl= data?.topsplash?.image
                        } else {
                            //set to empty
                            SharedPreferences.topSplashStartDate = ""
                            SharedPreferences.topSplashEndDate = ""
                            SharedPreferences.topSplashImageUrl= ""
                        }
                    } else {
                        //set to empty 
                        SharedPreferences.topSplashStartDate = ""
                        SharedPreferences.topSplashEndDate = ""
                        SharedPreferences.topSplashImageUrl= ""
                    }
        
                    //check bottomSplash
                    if (parser.parse(data?.bottomsplash?.start_date).compareTo(currentDate) <= 0) {
                        if (parser.parse(data?.bottomsplash?.end_date).compareTo(currentDate) >= 0) {
                            SharedPreferences.bottomSplashStartDate = data?.bottomsplash?.start_date
                            SharedPreferences.bottomSplashEndDate = data?.bottomsplash?.end_date
                            SharedPreferences.bottomSplashImageUrl = data?.bottomsplash?.image
                        } else {
                            SharedPreferences.bottomSplashStartDate = ""
                            SharedPreferences.bottomSplashEndDate = ""
                            SharedPreferences.bottomSplashImageUrl = ""
                        }
                    } else {
                        SharedPreferences.bottomSplashStartDate = ""
                        SharedPreferences.bottomSplashEndDate = ""
                        SharedPreferences.bottomSplashImageUrl = ""
                    }
        
                    //check logoVendor period
                    if ((parser.parse(data?.logoVendor?.start_date).compareTo(currentDate) >= 0) ||
                        (parser.parse(data?.logoVendor?.end_date).compareTo(currentDate) <= 0 && parser.parse(
                            data?.logoVendor?.end_date).compareTo(currentDate) != 0)) {
                        SharedPreferences.urlAdsWebview = ""
                        SharedPreferences.logoAds = ""
                        // Returning here skips the assignments below, so a cleared sponsor never
                        // keeps its old url or image.
                        return
                    }
                    // toString turns a missing url or image into the text "null" rather than an
                    // empty string, so showLogoAds would treat it as a sponsor logo.
                    SharedPreferences.urlAdsWebview = data?.logoVendor?.url.toString()
                    SharedPreferences.logoAds = data?.logoVendor?.image.toString()
        
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        
            override fun onFailure(call: Call<SplashEventResponse>, t: Throwable) {
        
            }
        })
    }

    /**
     * Chooses between the sponsor logo and the site logo, using an empty logoAds value as the
     * signal for "no sponsor".
     */
    private fun showLogoAds() {
        // get logo ads url
        val adsLogoUrl = SharedPreferences.logoAds

        // The !! means logoAds must not be null here; an empty string selects the site logo for
        // the current theme, with a bundled drawable shown while it loads.
        if (adsLogoUrl?.isEmpty()!!) {
            if (SharedPreferences.darkMode) {
                GlideApp.with(this)
                    .load(SharedPreferences.logoSiteNightMode)
                    .placeholder(R.drawable.miterex_nightmode)
                    .centerCrop()
                    .fitCenter()
                    .into(appsLogo)
            } else {
                GlideApp.with(this)
                    .load(SharedPreferences.logoSite)
                    .placeholder(R.drawable.miterex)
                    .centerCrop()
                    .fitCenter()
                    .into(appsLogo)
            }
            adsLogoEnable = false
        } else {
            // No placeholder is set for the sponsor image, so the view stays blank until the image
            // loads.
            GlideApp.with(this)
                .load(adsLogoUrl)
                .centerCrop()
                .fitCenter()
                .into(appsLogo)

            adsLogoEnable = true
        }
    }

    
    /**
     * Compares the installed version with the latest one from the server and may show the update
     * dialog. A request failure or an empty body shows nothing.
     */
    private fun forceUpdate() {
        val api = restClient.callingAPI()
        
        val call = api?.getForceUpdateData("https://api.sportsnews.example/apps/${SharedPreferences.activeSite}/update/android")
        
        call?.enqueue(object : Callback<ForceUpdateResponse> {
            override fun onResponse(
                call: Call<ForceUpdateResponse>,
                response: Response<ForceUpdateResponse>
            ) {
                val data = response.body()
    
                if (data != null) {
                    val currentDate = Date()
                    // Only the calendar day matters for the once-a-day rule, so this parser drops
                    // the time of day.
                    val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    
                    //Stringified the versionName and then change string to int
                    val packageInfo = this@MainActivity.packageManager.getPackageInfo(
                        BuildConfig.APPLICATION_ID,
                        0
                    )
    
                    val versionName = packageInfo.versionName
                    // Version names are compared as integers after the dots are removed: "1.2.3"
                    // becomes 123 and "1.3.0" becomes 130, a gap of 7. This only orders versions
                    // correctly while every part has the same number of digits.
                    val installedVersion = versionName.replace(".", "").toInt()
    
                    // The latest version must be present in the reply; the !! on the next step
                    // requires a non-null value.
                    val latestVersion = data.version?.latest_version?.replace(".", "")?.toInt()
    
                    //calculate how far the installed version is behind the latest one
                    val updateVer = latestVersion!!.minus(installedVersion)
    
                    // Five or more steps behind shows the dialog on every launch; a smaller
                    // positive gap shows it at most once a day.
                    if (updateVer >= 5) {
                        showDialogForceUpdate(
                            data.version?.message.toString())
                    } else if (updateVer > 0 && updateVer < 5) {
                        // Both sides are formatted as yyyy-MM-dd, so string order matches day
                        // order. The dialog shows only when the stored day is earlier than today,
                        // and a second launch on the same day is skipped. The stored date must
                        // parse, or the parser throws.
                        if (parser.format(parser.parse(SharedPreferences.forceUpdateDate)).compareTo(
                                parser.format(
                                    currentDate
                                )
                            ) < 0
                        ) {
                            //remember today's date so the dialog is shown at most once a day
                            SharedPreferences.forceUpdateDate = parser.format(currentDate).toString()
    
                            showDialogForceUpdate(data.version?.message.toString())
                        }
                    }
                }
            }
        
            override fun onFailure(call: Call<ForceUpdateResponse>, t: Throwable) {
        
            }
        })
    }

    /**
     * Shows a custom dialog with the server's message. Cancel just closes it, and the ok action
     * opens the app's store page.
     */
    fun showDialogForceUpdate(message : String){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alertdialog_forceupdate)
        // The ok and cancel actions are LinearLayouts in the custom layout.
        val yesBtn = dialog.findViewById<LinearLayout>(R.id.ok_action)
        val noBtn = dialog.findViewById<LinearLayout>(R.id.cancel_action)
        var message_txt = dialog.findViewById<TextView>(R.id.message)
        message_txt.text = message
        noBtn.setOnClickListener { dialog.dismiss() }
        yesBtn.setOnClickListener {
            val appPackageName = packageName // package name of the app
            // The market scheme needs a store app; if no activity handles it, the same page is
            // opened as a web link instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${appPackageName}")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")
                    )
                )
            }
        }
        // Touching outside does not close the dialog, so the user has to choose one of the two
        // actions.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show()
    }

    /**
     * Colors the thin bar under the toolbar by matching the site name in any case. A site not
     * listed, or a null site, leaves the bar with whatever color the layout gives it.
     */
    private fun setBaseBackgroundColor() {
        if (SharedPreferences.activeSite?.toLowerCase() == "bolanas") {
            topBarRedLine.setBackgroundColor(Color.parseColor("#F13B35"))
        } else if (SharedPreferences.activeSite?.toLowerCase() == "miterex") {
            topBarRedLine.setBackgroundColor(Color.parseColor("#FF0000"))
        } else if (SharedPreferences.activeSite?.toLowerCase() == "bolastylo") {
            topBarRedLine.setBackgroundColor(Color.parseColor("#205D9E"))
        } else if (SharedPreferences.activeSite?.toLowerCase() == "juara") {
            topBarRedLine.setBackgroundColor(Color.parseColor("#040707"))
        } else if (SharedPreferences.activeSite?.toLowerCase() == "sportfeat") {
            topBarRedLine.setBackgroundColor(Color.parseColor("#04AC4F"))
        } else if (SharedPreferences.activeSite?.toLowerCase() == "superball") {
            topBarRedLine.setBackgroundColor(Color.parseColor("#0061AB"))
        }
    }

    /**
     * The "miterex" site is logged under the "www" host prefix; every other site uses its own name
     * as the prefix.
     */
    fun firebaseSiteConverter() : String {
        // A null activeSite falls into the else branch and yields the text "null".
        when (SharedPreferences.activeSite) {
            "miterex" -> return "www"
            else -> return SharedPreferences.activeSite.toString()
        }
    }
}
