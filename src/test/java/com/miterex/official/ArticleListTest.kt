/*
 * Tests the article list screen in two ways. End to end, the list is opened on the menu page of
 * the main pager and fed by StandInServer answers. On its own, the view model is driven by a fake
 * data source that records each requested page and keeps the latest callbacks. The tests cover
 * paging to the last page, an error answer on the first page, video rows that open YouTube or a
 * browser, and where LoadMore is placed, retried and dropped.
 */
package com.miterex.official

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.miterex.official.articlelist.ArticleListFragment
import com.miterex.official.articlelist.ArticleListFragmentArgs
import com.miterex.official.articlelist.ArticleListViewModel
import com.miterex.official.articlelist.data.ArticleListDataSource
import com.miterex.official.articlelist.data.ArticleListItemUiModel
import com.miterex.official.articlelist.data.ArticleListItemUiModel.LoadMore
import com.miterex.official.articlelist.itemView.ArticleListViewHolder
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.DetailFragmentArgs
import com.miterex.official.menus.MenusFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

class ArticleListTest : AppTest() {
    private lateinit var main: MainActivity
    /**
     * Pager page 2 hosts the menu navigation stack, and top is the fragment pushed there most
     * recently.
     */
    private val menuPage: NavHostFragment
        get() = (main.findViewById<ViewPager>(R.id.mainContentViewPager).adapter as MainContentAdapter).getItem(2)
    private val top: Fragment get() = menuPage.childFragmentManager.fragments.last()
    private val list: RecyclerView get() = top.requireView().findViewById(R.id.articleListRecycler)

    /**
     * Launches the app, navigates the menu page to the list with the given channel and flag, and
     * waits until loaded() holds. By default loaded() means the adapter is non-empty.
     */
    private fun openList(channel: String, fromMenus: Boolean, loaded: () -> Boolean = { (list.adapter?.itemCount ?: 0) > 0 }) {
        main = launch().get()
        menuPage.navController.navigate(R.id.navigateToArticleList, ArticleListFragmentArgs.Builder(channel, fromMenus).build().toBundle())
        waitFor { top is ArticleListFragment && top.view != null && loaded() }
    }

    /**
     * Returns the view type of every adapter item, not only of the attached rows.
     */
    private fun RecyclerView.types() = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }

    @Test
    fun menuChannelPagesToItsEndAndOpensDetail() {
        openList("11", true)
        assertEquals("Persika Kota Baru Pecat Pelatih Usai Tiga Kekalahan", list.getChildAt(0).findViewById<TextView>(R.id.itemArticleListItemTitle).text)
        // Each pass scrolls to the last item, which triggers the next page. The wait ends at 12
        // items, which is two pages.
        waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.adapter!!.itemCount == 12
        }
        // One more idle second lets any further page request go out, so the request check below
        // would catch it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With the last page reached no LoadMore row remains, and all 12 items are articles.
        assertEquals(List(12) { ArticleListItemUiModel.ViewType.ARTICLE_LIST_ITEM.intValue }, list.types())
        assertEquals(listOf("/apps/miterex/home/11?page=1", "/apps/miterex/home/11?page=2"),
            StandInServer.requests().filter { it.startsWith("/apps/miterex/home/11") })

        list.scrollToPosition(0)
        waitFor { list.getChildAt(0) != null && list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1) as ArticleListViewHolder
        // Binding an item whose pub_date is empty must leave the date view empty.
        row.onBind(item("1").copy(pub_date = ""))
        assertEquals("", row.itemView.findViewById<TextView>(R.id.itemArticleListItemDate).text.toString())
        // Clicking the first row opens the detail for that article, whose id is 10011.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { top is DetailFragment }
        assertEquals("10011", DetailFragmentArgs.fromBundle(top.requireArguments()).id)
    }

    @Test
    fun refusedChannelShowsMessageAndAsksForNoMore() {
        // A 500 answer for the channel makes the first page fail. The screen shows its message
        // layout and the list stays empty.
        StandInServer.answer("/apps/miterex/home/11", 500, "{}")
        openList("11", true) { top.requireView().findViewById<View>(R.id.messageLayout).visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, list.adapter!!.itemCount)
        // Only page 1 is requested, so a failed first load does not go on to ask for more pages.
        assertEquals(listOf("/apps/miterex/home/11?page=1"), StandInServer.requests().filter { it.startsWith("/apps/miterex/home/11") })
    }

    @Test
    fun videoTagListsVideosThatPlay() {
        openList("https://api.portal.example/apps/miterex/tag/video-pilihan", false)
        // A tall fixed size lets all three video rows attach at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { true }
        assertEquals(listOf("Gol Terbaik Liga Indonesia Pekan Ini", "Momen Pole Position di Mandalika",
            "Sorotan Final Bulu Tangkis Super 750"), list.rowTexts())

        val play = list.getChildAt(0).findViewById<View>(R.id.itemPlayYoutube)
        play.performClick()
        // The first click opens the vnd.youtube scheme with the video id.
        assertEquals(Uri.parse("vnd.youtube:mTx8Qa2LpZ0"), shadowOf(main).nextStartedActivity.data)

        // With activity checks on and only a browser registered for http, the vnd.youtube intent
        // cannot resolve. The same click then falls back to an http watch link opened with
        // ACTION_VIEW.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("org.browser", "org.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        play.performClick()
        val fallback = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, fallback.action)
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=mTx8Qa2LpZ0"), fallback.data)
    }

    /**
     * Records every requested page and keeps only the latest callbacks, so a test answers the most
     * recent request by calling ok or fail.
     */
    private class FakeSource : ArticleListDataSource {
        val pages = mutableListOf<String>()
        lateinit var ok: (List<ArticleListItemUiModel>?, Boolean?) -> Unit
        lateinit var fail: (Throwable) -> Unit
        override fun getData(fromMenus: Boolean, page: String, id: String,
                             onSuccess: (List<ArticleListItemUiModel>?, Boolean?) -> Unit, onFailure: (Throwable) -> Unit) {
            pages += page
            ok = onSuccess
            fail = onFailure
        }
    }

    private fun item(id: String) = ArticleListItemUiModel.ArticleListItem(id, "t$id", "c", "p", "2026-01-01 00:00:00", "u$id")

    @Test
    fun pagingInsertsBeforeLoadMoreRetriesFailedPageAndStopsAtLastPage() {
        val source = FakeSource()
        val vm = ArticleListViewModel(source)
        // The first page returns one item and is not the last, so LoadMore is appended after it.
        vm.update(true, "11")
        source.ok(listOf(item("1")), false)
        assertEquals(listOf(item("1"), LoadMore()), vm.dataState.value)

        // Page 2 fails, and the next loadmore asks for page 2 again.
        vm.loadmore(true, "11")
        source.fail(RuntimeException())
        vm.loadmore(true, "11")
        // This call comes while page 2 is still pending and sends no request: seven calls below
        // leave only six recorded pages.
        vm.loadmore(true, "11")
        // Item 2 is inserted before LoadMore, not after it.
        source.ok(listOf(item("2")), false)
        assertEquals(listOf(item("1"), item("2"), LoadMore()), vm.dataState.value)

        vm.loadmore(true, "11")
        // The last-page flag is true, so item 3 is added and LoadMore is removed.
        source.ok(listOf(item("3")), true)
        assertEquals(listOf(item("1"), item("2"), item("3")), vm.dataState.value)

        // update restarts at page 1 and the next loadmore asks for page 2. The full page record
        // traces as 1, 2, retry 2, 3, 1, 2.
        vm.update(true, "11")
        source.ok(listOf(item("1")), false)
        vm.loadmore(true, "11")
        assertEquals(listOf("1", "2", "2", "3", "1", "2"), source.pages)

        // A non-menu source whose first page is already the last shows no LoadMore row.
        vm.update(false, "Tag-URL")
        source.ok(listOf(item("4")), true)
        assertEquals(listOf(item("4")), vm.dataState.value)
    }
}
