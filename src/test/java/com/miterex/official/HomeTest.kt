/*
 * Robolectric tests for the home tab, from the list the app draws down to the view model behind
 * it. Rows are measured at a fixed width and named by type or title, then checked against titles
 * read from the same API paths. The HomeViewModel tests feed it through FakeSource, which keeps
 * only the callbacks of the latest getData call, so each answer or fail goes to the request made
 * just before it. Requests recorded by StandInServer confirm which pages were fetched and in what
 * order.
 */
package com.miterex.official

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.NativeAdLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.DetailFragmentArgs
import com.miterex.official.home.HomeViewModel
import com.miterex.official.home.data.HomeDataSource
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.home.data.HomeItemUiModel.ArticleListItem
import com.miterex.official.home.data.HomeItemUiModel.VideoListItem
import com.miterex.official.home.itemView.HomeItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer
import java.net.URL

class HomeTest : AppTest() {

    /**
     * Fetches the JSON with a blocking read on the calling thread, so expected titles follow
     * whatever is served rather than being fixed in the test.
     */
    private fun api(path: String) = JsonParser.parseString(URL("https://api.newsportal.example$path").readText()).asJsonObject

    /**
     * Takes the "title" string of each element of the array under key; a missing key yields null
     * from getAsJsonArray and fails the test with an exception.
     */
    private fun JsonObject.titles(key: String) = getAsJsonArray(key).map { it.asJsonObject["title"].asString }


    /**
     * Waits first because requireView throws until the page-0 fragment has created its view.
     */
    private fun homeList(main: MainActivity): RecyclerView {
        waitFor { page(main, 0).view != null }
        return page(main, 0).requireView().findViewById(R.id.homeRecyclerView)
    }

    /** Lays the list out [height] px high and names its rows: ad, fan, headline, an article's or video's title, or the row's text. */
    private fun RecyclerView.rows(height: Int = 1920): List<String> {
        // RecyclerView creates children only for rows that fit, so a tall height such as 20000 is
        // what makes every row, the last one included, exist as a child.
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(height, EXACTLY))
        layout(0, 0, 1080, height)
        // Child order need not match adapter order once views are recycled or scrolled, so rows
        // are sorted by adapter position before being named.
        return (0 until childCount).map { getChildAt(it) }.sortedBy { getChildAdapterPosition(it) }.map {
            when {
                // The type checks come before the id lookups, so a RelativeLayout row is named
                // "ad" even if it holds one of the ids below.
                it is RelativeLayout -> "ad"
                it is NativeAdLayout -> "fan"
                it.findViewById<View>(R.id.homeItemHeadlineRootViewPager) != null -> "headline"
                // Video rows join all their texts with no separator, so the expected value is
                // "video:" plus the title alone when that is the row's only text.
                it.findViewById<View>(R.id.homeItemVideoTitle) != null -> "video:" + texts(it).joinToString("")
                else -> it.findViewById<TextView>(R.id.itemArticleListItemTitle)?.text?.toString() ?: texts(it).joinToString("")
            }
        }
    }

    /**
     * Keeps only home-page requests, query included, so requests for other paths recorded in the
     * same run do not disturb the order checks.
     */
    private fun homeRequests() = StandInServer.requests().filter { it.startsWith("/apps/miterex/home?") }

    @Test
    fun homeListShowsSlotsAndLoadsPagesAtTheEnd() {
        val p1 = api("/apps/miterex/home?page=1")
        val (a, b, c) = listOf(p1, api("/apps/miterex/home?page=2"), api("/apps/miterex/home?page=3")).map { it.titles("latest") }
        val video = p1.getAsJsonArray("video")[0].asJsonObject["Snippet"].asJsonObject["title"].asString
        // Cleared after the api calls above, so the final assertion sees only the requests the
        // launched app made.
        StandInServer.clearRequests()
        val rv = homeList(launch().get())
        waitFor { rv.adapter!!.itemCount > 3 }
        // First page: ad, headline, header, three titles, fan ad, four titles, ad, three titles,
        // the first video, then the "Memuat…" row; 17 rows in all, using titles 0 to 9 of page 1.
        val first = listOf("ad", "headline", "TERKINI") + a.take(3) + "fan" + a.subList(3, 7) + "ad" + a.subList(7, 10) + "video:$video" + "Memuat…"
        // Laying out all 17 rows brings the trailing row into the layout, which the next wait
        // depends on for page 2 to arrive.
        assertEquals(first, rv.rows(20000))
        waitFor { rv.adapter!!.itemCount > first.size }
        // The trailing "Memuat…" row is replaced: page 2's first five titles, an ad, the rest, the
        // video again, then a new "Memuat…" row.
        val second = first.dropLast(1) + b.take(5) + "ad" + b.drop(5) + "video:$video" + "Memuat…"
        assertEquals(second, rv.rows(20000))
        // The third page ends the list: with three titles in c, dropping the trailing row and
        // adding them gives second.size - 1 + 3 = second.size + 2 rows.
        waitFor { rv.adapter!!.itemCount == second.size + 2 }
        assertEquals(second.dropLast(1) + c, rv.rows(20000))
        // Exactly one request per page, in order; a duplicate or skipped page would fail here.
        assertEquals((1..3).map { "/apps/miterex/home?page=$it" }, homeRequests())
    }

    /**
     * Pulls the list down. Robolectric runs the spinner's animation but never calls the spinner
     * view's onAnimationEnd, where SwipeRefreshLayout notifies its listener, so that call is made here.
     */
    private fun pull(swipe: SwipeRefreshLayout) {
        // All four events share one down time, so they form a single gesture.
        val t = SystemClock.uptimeMillis()
        // Down at y 100, then moves to 200 and 1200 and up at 1200 at x 540: an 1100 px drag.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 1200f, MotionEvent.ACTION_UP to 1200f)
            .forEach { (action, y) -> swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 540f, y, 0)) }
        // isRefreshing is checked right after the release, before the forced animation end below.
        assertTrue(swipe.isRefreshing)
        // single throws unless exactly one child is not the RecyclerView, so the lookup fails
        // loudly if the layout's children change.
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).single { it !is RecyclerView }
        // getMethod finds only public methods; isAccessible is set before the reflective call.
        spinner.javaClass.getMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun pullToRefreshReloadsFirstPageAndPagesAgainFromTwo() {
        val main = launch().get()
        val rv = homeList(main)
        waitFor { rv.adapter!!.itemCount > 3 }
        // Number of rows after page 1, which the list must return to after the refresh.
        val count = rv.adapter!!.itemCount
        rv.scrollToPosition(count - 1)
        // Laying out at the end makes the load-more row appear, which leads to the page-2 request.
        rv.rows()
        waitFor { rv.adapter!!.itemCount > count }
        rv.scrollToPosition(0)
        // Back at the top the list can no longer scroll up, which SwipeRefreshLayout needs before
        // it takes the drag.
        rv.rows()
        pull(page(main, 0).requireView().findViewById(R.id.homeSwipeRefresh))
        // Pages 1 and 2, then page 1 again from the refresh.
        waitFor { homeRequests().size == 3 }
        // After the refresh the list holds only page 1 again, the same count as before.
        waitFor { rv.adapter!!.itemCount == count }
        rv.scrollToPosition(count - 1)
        rv.rows()
        // The next load after a refresh asks for page 2 again rather than 3, as the final
        // assertion spells out.
        waitFor { homeRequests().size == 4 }
        assertEquals(listOf(1, 2, 1, 2).map { "/apps/miterex/home?page=$it" }, homeRequests())
    }

    @Test
    fun failedHomeLoadShowsMessage() {
        // With the server stopped the home request fails outright; finally restarts it so later
        // tests find it running.
        StandInServer.stop()
        try {
            val main = launch().get()
            waitFor { page(main, 0).view?.findViewById<View>(R.id.messageLayout)?.visibility == View.VISIBLE }
        } finally {
            StandInServer.start()
        }
    }

    @Test
    fun refusedHomeLoadShowsMessage() {
        // Answers the home path with status 500 and an empty object, so the app gets a reply but
        // an error status.
        StandInServer.answer("/apps/miterex/home", 500, "{}")
        val main = launch().get()
        waitFor { page(main, 0).view?.findViewById<View>(R.id.messageLayout)?.visibility == View.VISIBLE }
    }

    @Test
    fun reboundRowsShowOnlyTheirNewItem() {
        val rv = homeList(launch().get())
        waitFor { rv.adapter!!.itemCount > 3 }
        rv.rows()
        // Position 1 is the headline row in the order checked in the first test.
        val headline = rv.findViewHolderForAdapterPosition(1) as HomeItemViewHolder
        // Rebinds the holder that already showed the served headlines with three new items.
        headline.onBind(HomeItemUiModel.Headline((1..3).map { HomeItemUiModel.Headline.Item("$it", "new$it", "", "", "", "") }))
        val pager = headline.itemView.findViewById<ViewPager>(R.id.homeItemHeadlineRootViewPager)
        // Comparing against the exact set means no page from the earlier bind may remain in the
        // pager.
        assertEquals(setOf("new1", "new2", "new3"), (0 until pager.childCount).map {
            pager.getChildAt(it).findViewById<TextView>(R.id.homeItemHeadlineItemTitle).text.toString() }.toSet())

        val article = rv.findViewHolderForAdapterPosition(3) as HomeItemViewHolder
        // Binds an article whose other fields are all empty over the one bound at position 3; its
        // date view must become empty rather than keep the earlier text.
        article.onBind(ArticleListItem("1", "Tanpa tanggal", "", "", "", ""))
        assertEquals("", article.itemView.findViewById<TextView>(R.id.itemArticleListItemDate).text.toString())
    }

    private fun assertOpened(main: MainActivity, item: JsonObject) {
        // The detail screen replaces page 0's fragment, so the wait is on that page becoming a
        // DetailFragment with a view.
        waitFor { (page(main, 0) as? DetailFragment)?.view != null }
        val args = DetailFragmentArgs.fromBundle(page(main, 0).requireArguments())
        val url = item["url"].asString
        assertEquals(item["id"].asString to url, args.id to args.url)
        // The read path is the id plus the url's last segment: an id "7" and url ".../x/foo-bar"
        // give "/apps/miterex/read/7/foo-bar".
        waitFor { "/apps/miterex/read/${args.id}/${url.substringAfterLast('/')}" in StandInServer.requests() }
    }

    @Test
    fun articleRowAndHeadlinePagesOpenTheirDetail() {
        val p1 = api("/apps/miterex/home?page=1")
        val main = launch().get()
        var rv = homeList(main)
        waitFor { rv.adapter!!.itemCount > 3 }
        rv.rows()
        // Position 3 is the first article row, so the click must open latest[0].
        rv.layoutManager!!.findViewByPosition(3)!!.performClick()
        assertOpened(main, p1.getAsJsonArray("latest")[0].asJsonObject)

        main.onBackPressed()
        // After going back the list is looked up again, since the view from before the detail
        // screen may not be the one now shown.
        rv = homeList(main)
        rv.rows()
        val pager = rv.layoutManager!!.findViewByPosition(1)!!.findViewById<ViewPager>(R.id.homeItemHeadlineRootViewPager)
        fun title(page: View) = page.findViewById<TextView>(R.id.homeItemHeadlineItemTitle).text.toString()
        // Five page turns without animation; each turn collects titles from every attached page,
        // so pages beside the current one count as seen too.
        val seen = (1..5).flatMap {
            pager.setCurrentItem(pager.currentItem + 1, false)
            (0 until pager.childCount).map { title(pager.getChildAt(it)) }
        }
        // Keys by title; two headlines with the same title would collapse into one entry.
        val headlines = p1.getAsJsonArray("headline").map { it.asJsonObject }.associateBy { it["title"].asString }
        // Every served headline must appear while turning, and nothing else may.
        assertEquals(headlines.keys, seen.toSet())
        val shown = pager.getChildAt(0)
        shown.performClick()
        // The clicked page is matched by its shown title, so the check holds whichever headline
        // child 0 holds.
        assertOpened(main, headlines.getValue(title(shown)))
    }

    /**
     * Nothing is answered inside getData; the test replies later through answer or fail, which
     * lets it control order and overlap of loads.
     */
    private class FakeSource : HomeDataSource {
        val pages = mutableListOf<String>()
        /**
         * lateinit: calling answer or fail before the view model has called getData throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var ok: (List<HomeItemUiModel.Headline.Item>?, List<ArticleListItem>?, List<VideoListItem>?, Boolean?) -> Unit
        private lateinit var fail: (Throwable?) -> Unit

        override fun getData(page: String, onSuccess: (List<HomeItemUiModel.Headline.Item>?, List<ArticleListItem>?, List<VideoListItem>?, Boolean?) -> Unit, onFailure: (Throwable?) -> Unit) {
            pages += page
            ok = onSuccess
            fail = onFailure
        }

        /**
         * Always sends five headlines with ids "1" to "5"; article ids are prefix plus number, and
         * articles = 0 sends an empty list because 1..0 is empty.
         */
        fun answer(prefix: String, articles: Int, videos: List<String>?, last: Boolean?) = ok(
            (1..5).map { HomeItemUiModel.Headline.Item("$it", "h$it", "", "", "", "") },
            (1..articles).map { ArticleListItem("$prefix$it", "", "", "", "", "") },
            videos?.map { VideoListItem("", it) }, last)

        fun fail() = fail(null)
    }

    /**
     * The DfpAd case takes the fifth segment of the ad unit id: "/a/b/c/Top" splits into "", "a",
     * "b", "c", "Top", giving "Top".
     */
    private fun HomeViewModel.rows() = dataState.value!!.joinToString(" ") {
        when (it) {
            is ArticleListItem -> it.id
            is VideoListItem -> it.youtubeVideoId
            is HomeItemUiModel.DfpAd -> it.adUnitId.split("/")[4]
            is HomeItemUiModel.FanAd -> "Fan"
            is HomeItemUiModel.Header -> it.title
            is HomeItemUiModel.Headline -> "Headline"
            is HomeItemUiModel.LoadMore -> "More"
        }
    }

    @Test
    fun firstPagePutsAdsAndQueuedVideosInTheirSlots() {
        val source = FakeSource()
        val vm = HomeViewModel(source)
        vm.update()
        source.answer("a", 30, listOf("V1", "V2"), false)
        // With 30 articles and two videos: Top ad, headline, header, a1–a3, Fan, a4–a7, Middle ad,
        // a8–a10, V1, a11–a20, V2, a21–a30, then the More row.
        assertEquals("Top Headline TERKINI a1 a2 a3 Fan a4 a5 a6 a7 Middle a8 a9 a10 V1 " +
            (11..20).joinToString(" ") { "a$it" } + " V2 " + (21..30).joinToString(" ") { "a$it" } + " More", vm.rows())
        // Twenty refreshes, each answered with one article, recording the order of headline ids at
        // index 1.
        val orders = (1..20).map {
            vm.update()
            source.answer("a", 1, null, false)
            (vm.dataState.value!![1] as HomeItemUiModel.Headline).items.map { it.id }
        }
        // A refresh keeps exactly the five sent headlines, whatever their order.
        assertEquals(setOf("1", "2", "3", "4", "5"), orders[0].toSet())
        // At least two different orders among twenty refreshes, so the headline order is not
        // fixed.
        assertTrue(orders.distinct().size > 1)
    }

    @Test
    fun moreLoadsInsertBeforeTheLastRowUntilComplete() {
        val source = FakeSource()
        val vm = HomeViewModel(source)
        vm.update()
        source.answer("a", 2, listOf("V1"), false)
        // The second loadmore comes while the first is still unanswered; pages shows only one "2",
        // so it sends nothing.
        vm.loadmore()
        vm.loadmore()
        source.answer("b", 10, null, false)
        // Page 2's rows go after a2 and before V1 and the More row, with BottomAd after its fifth
        // article.
        assertEquals("Top Headline TERKINI a1 a2 b1 b2 b3 b4 b5 BottomAd b6 b7 b8 b9 b10 V1 More", vm.rows())
        vm.loadmore()
        source.answer("c", 6, listOf("V2"), null)
        // Page 3's rows come after V1 and just before the More row.
        assertTrue(vm.rows().endsWith("V1 c1 c2 c3 c4 c5 c6 More"))
        vm.loadmore()
        // After a failed load, the next loadmore asks for page 4 again, hence "4" twice in pages.
        source.fail()
        vm.loadmore()
        source.answer("d", 1, null, true)
        // Last set to true removes the More row, so the list ends on the last article.
        assertTrue(vm.rows().endsWith("c6 d1"))
        assertEquals(listOf("1", "2", "3", "4", "4"), source.pages)
    }
}
