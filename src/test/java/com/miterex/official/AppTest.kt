package com.miterex.official

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.RuntimeEnvironment
import com.miterex.official.splashscreen.SplashActivity
import com.miterex.official.utils.NotificationReadyCallback
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.time.Duration

/**
 * Runs the app under Robolectric against the stand-in server: each test starts from the launcher
 * activity as a user would and waits on the main looper for the answers to arrive.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: MiteRexApp get() = RuntimeEnvironment.getApplication() as MiteRexApp

    @Before
    fun startServer() {
        // Called first; once Retrofit's platform class is loaded in this JVM, later calls change
        // nothing.
        useMainThreadCallbacks()
        StandInServer.start()
        // Requests, answers and recorded events are static, so each test clears what the one
        // before left.
        StandInServer.clearRequests()
        StandInServer.clearAnswers()
        ShadowFirebaseAnalytics.events.clear()
        ShadowNativeAdBase.ads.clear()
    }

    @After
    fun stopApp() {
        // Koin is stopped, so the next test's app can start its own context.
        stopKoin()
        // A no-op listener replaces the one set during this test, so later callbacks do not reach
        // its activities.
        NotificationReadyCallback.setTaskListener(object : NotificationReadyCallback.TaskListener {
            override fun onReceive(response: Boolean?) {}
        })
    }

    /**
     * Retrofit delivers callbacks on Android's main thread only when the VM calls itself Dalvik;
     * its platform is chosen once, so it is made to see that name while it loads.
     */
    private fun useMainThreadCallbacks() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        // The real name is restored, so later readers of the property see the host VM.
        System.setProperty("java.vm.name", vm)
    }

    /** Idles the main looper until [condition] holds, failing after [seconds]. */
    fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Checked after the condition, so the last idle still gets its chance before failing.
            check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
            // Short sleeps let work on other threads, such as network answers, reach the looper.
            Thread.sleep(20)
        }
    }

    /** Starts SplashActivity, lets its second pass and starts the MainActivity it asks for. */
    fun launch(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // 1.1 s of looper time covers SplashActivity's delayed step; a longer delay there needs a
        // larger value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return start(shadowOf(splash.get()).nextStartedActivity)
    }

    fun start(intent: Intent): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { layOut(it.get()) }

    /** Lays the activity's window out on a 1080x1920 screen. */
    fun layOut(activity: Activity) = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** The fragment on top of pager page [n]'s navigation stack. */
    fun page(main: MainActivity, n: Int): Fragment =
        (main.findViewById<ViewPager>(R.id.mainContentViewPager).adapter as MainContentAdapter)
            .getItem(n).childFragmentManager.fragments.last()

    /** Texts of the TextViews below [view], in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun RecyclerView.rowTexts(): List<String> = (0 until childCount).map { texts(getChildAt(it)).joinToString(" | ") }
}
