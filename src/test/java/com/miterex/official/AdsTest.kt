/*
 * Drives the home and detail ad rows under Robolectric and checks their layout and the ads_view
 * analytics events they log. Banner rows are fed listener calls directly. Failures must keep a
 * banner collapsed and a load must open it. Recycling must detach the listener until the row is
 * bound again. The home native-ad row is filled by delivering an ad through ShadowNativeAdBase.
 * The detail FAN banner is left on the idled main looper until its listener reports an error.
 */
package com.miterex.official

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.miterex.official.detail.DetailAdapter
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.home.HomeAdapter
import com.miterex.official.home.itemView.HomeItemViewHolder
import com.miterex.official.home.itemView.ad.HomeItemFanAdViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AdsTest : AppTest() {

    /**
     * Reads every ads_view event logged to ShadowFirebaseAnalytics and turns each Bundle into a
     * key-to-string map, so whole events can be compared with adEvent maps.
     */
    private fun adEvents(): List<Map<String, String?>> = ShadowFirebaseAnalytics.events.filter { it.first == "ads_view" }
        .map { (_, b: Bundle) -> b.keySet().associateWith { b.getString(it) } }

    /**
     * Builds the expected event in the same map form. Map equality means a logged event must carry
     * exactly these five keys and no others.
     */
    private fun adEvent(vendor: String, size: String, position: String, screen: String, status: String) = mapOf(
        "ads_vendor" to vendor, "ads_size" to size, "ads_position" to position, "ads_screen_name" to screen, "ads_status" to status)

    private fun homeList(): RecyclerView {
        val main = launch().get()
        // Waits until more than seven rows are attached, so the banner in row 0 and later rows
        // such as the native-ad one can be looked up by child.
        waitFor { (main.findViewById<RecyclerView>(R.id.homeRecyclerView)?.childCount ?: 0) > 7 }
        return main.findViewById(R.id.homeRecyclerView)
    }

    /** Failures keep the banner collapsed and log their code; a load opens it and logs. */
    private fun assertBannerRow(row: View, position: String) {
        val ad = (row as RelativeLayout).getChildAt(0) as PublisherAdView
        // Cleared so that only the events caused by the calls below are compared.
        ShadowFirebaseAnalytics.events.clear()
        (listOf(0, 1, 2, 3, 99)).forEach { ad.adListener.onAdFailedToLoad(it) }
        assertEquals(listOf("INTERNAL_ERROR", "INVALID_REQUEST", "NETWORK_ERROR", "NO_FILL")
            .map { adEvent("DFP", "320x50", position, "HOME", "onAdFailedToLoad ERROR_CODE_$it") }, adEvents())
        // After failures the banner stays at height 1 and invisible.
        assertEquals(1, ad.layoutParams.height)
        assertEquals(View.INVISIBLE, ad.visibility)

        // A load after failures must still open the row and appear as the latest event.
        ad.adListener.onAdLoaded()
        assertEquals(WRAP_CONTENT, ad.layoutParams.height)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(adEvent("DFP", "320x50", position, "HOME", "onAdLoaded"), adEvents().last())
    }

    @Test
    fun homeBannerOpensOnlyOnceLoaded() {
        val list = homeList()
        val row = list.getChildAt(0)
        assertBannerRow(row, "index")
        // Recycling through the adapter must clear the banner's listener, and binding position 0
        // again must set a new listener that behaves exactly as before.
        val holder = list.getChildViewHolder(row) as HomeItemViewHolder
        (list.adapter as HomeAdapter).onViewRecycled(holder)
        assertNull(((row as RelativeLayout).getChildAt(0) as PublisherAdView).adListener)
        (list.adapter as HomeAdapter).onBindViewHolder(holder, 0)
        assertBannerRow(row, "index")
    }

    @Test
    fun detailBannerOpensOnlyOnceLoaded() {
        // DetailAdapter is exercised on its own inside a bare activity, so the detail screen's
        // data loading is not involved.
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val adapter = DetailAdapter(DetailFragment())
        adapter.update(listOf(DetailItemUiModel.DfpAd("/6499/miterex/detail/article_top")))
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        // The DFP detail row must log with position article_top and screen DETAIL-free HOME values
        // as asserted by assertBannerRow.
        assertBannerRow(holder.itemView, "article_top")
        // Recycling and then rebinding repeats the home check for the detail adapter.
        adapter.onViewRecycled(holder)
        assertNull(((holder.itemView as RelativeLayout).getChildAt(0) as PublisherAdView).adListener)
        adapter.onBindViewHolder(holder, 0)
        assertBannerRow(holder.itemView, "article_top")
    }

    @Test
    fun homeNativeAdRowFillsWhenTheAdArrives() {
        val list = homeList()
        // Exactly one attached row must have a native-ad view holder; single() fails otherwise.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { list.getChildViewHolder(it) is HomeItemFanAdViewHolder }
        val card = row.findViewById<ConstraintLayout>(R.id.homeItemFanAdConstraintRoot)
        // Before any ad has been delivered, the card has zero height.
        assertEquals(0, card.layoutParams.height)
        val adapter = list.adapter as HomeAdapter
        val holder = list.getChildViewHolder(row) as HomeItemViewHolder
        // The shadow's load counter is read before rebinding, so the next check shows that
        // rebinding starts no new load and leaves a single ad.
        val loads = ShadowNativeAdBase.loadCalls
        adapter.onBindViewHolder(holder, holder.adapterPosition)
        assertEquals(loads, ShadowNativeAdBase.loadCalls)
        assertEquals(1, ShadowNativeAdBase.ads.size)
        // Cleared so that only the delivery's event is compared below.
        ShadowFirebaseAnalytics.events.clear()

        // Delivering the ad fills sponsor, body and call-to-action texts, opens the card and logs
        // one FAN 320x90 load at HOME_LIST_3.
        ShadowNativeAdBase.ads.single().deliver("Sponsor", "Body", "Install")
        assertEquals(WRAP_CONTENT, card.layoutParams.height)
        assertEquals("Sponsor", row.findViewById<TextView>(R.id.homeItemFanAdSponsoredName).text.toString())
        assertEquals("Body", row.findViewById<TextView>(R.id.homeItemFanAdTitle).text.toString())
        val action = row.findViewById<Button>(R.id.homeItemFanAdCallToAction)
        assertEquals("Install", action.text.toString())
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals(listOf(adEvent("FAN", "320x90", "HOME_LIST_3", "HOME", "onAdLoaded")), adEvents())

        // A second holder bound to the same position gets its own ad. Delivering that ad with a
        // null call-to-action must hide the button.
        val other = adapter.onCreateViewHolder(list, holder.itemViewType)
        adapter.onBindViewHolder(other, holder.adapterPosition)
        ShadowNativeAdBase.ads.last().deliver("Sponsor", "Body", null)
        assertEquals(View.GONE, other.itemView.findViewById<Button>(R.id.homeItemFanAdCallToAction).visibility)
    }

    @Test
    fun detailFanBannerIsAddedAndLogsThroughItsListener() {
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val adapter = DetailAdapter(DetailFragment())
        adapter.update(listOf(DetailItemUiModel.FanAd("")))
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        // Binding adds an AdView as the first child of banner_container, at full width and
        // wrap-content height.
        val ad = holder.itemView.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) as AdView
        assertEquals(MATCH_PARENT, ad.layoutParams.width)
        assertEquals(WRAP_CONTENT, ad.layoutParams.height)
        // Ten seconds of main-looper time let the ad's listener report onError. That error must be
        // logged once as a FAN 320x250 event for DETAIL_END_ARTICLE on the DETAIL screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(listOf(adEvent("FAN", "320x250", "DETAIL_END_ARTICLE", "DETAIL", "onError")), adEvents())
        // Binding the same holder again must not add a second AdView to the container.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(1, holder.itemView.findViewById<LinearLayout>(R.id.banner_container).childCount)
    }
}
