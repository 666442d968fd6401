/*
 * A Robolectric test of the trending tab, page 1 of the pager. It lists the server's popular
 * articles in the order served and blanks the date line of a row rebound with an empty model.
 * Opening a row replaces page 1 with a DetailFragment carrying that article's id and url, while
 * page 0 stays on HomeFragment. Tapping the tab again brings page 1 back to TrendingFragment.
 */
package com.miterex.official

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.DetailFragmentArgs
import com.miterex.official.home.HomeFragment
import com.miterex.official.trending.TrendingFragment
import com.miterex.official.trending.data.TrendingItemUiModel
import com.miterex.official.trending.itemView.TrendingItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URL

class TrendingTest : AppTest() {


    @Test
    fun trendingListsPopularArticlesAndOpensThemOnItsOwnStack() {
        val popular = JsonParser.parseString(URL("https://api.news-portal.example/apps/miterex/popular").readText())
            .asJsonObject.getAsJsonArray("trending").map { it.asJsonObject }
        val main = launch().get()
        val tab = main.findViewById<View>(R.id.navigation_trending)
        tab.performClick()
        assertEquals(1, main.findViewById<ViewPager>(R.id.mainContentViewPager).currentItem)
        waitFor { page(main, 1).view != null }
        val rv = page(main, 1).requireView().findViewById<RecyclerView>(R.id.trendingRecycler)
        // Waits until the adapter holds as many items as the server returned, so the row titles
        // can be compared one to one.
        waitFor { rv.adapter!!.itemCount == popular.size }
        // Exact 1080×20000 px specs bind every row that fits, not only those on screen.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        assertEquals(popular.map { it["title"].asString }, rows.map { it.findViewById<TextView>(R.id.itemArticleListItemTitle).text.toString() })

        val first = rv.getChildViewHolder(rows[0]) as TrendingItemViewHolder
        // Rebinding the first holder with a model whose remaining fields are empty should leave
        // its date text empty.
        first.onBind(TrendingItemUiModel.ArticleListItem("1", "Tanpa tanggal", "", "", "", ""))
        assertEquals("", rows[0].findViewById<TextView>(R.id.itemArticleListItemDate).text.toString())

        rows[1].performClick()
        waitFor { (page(main, 1) as? DetailFragment)?.view != null }
        // The detail's arguments must carry the id and url of popular[1], the clicked second row.
        val args = DetailFragmentArgs.fromBundle(page(main, 1).requireArguments())
        assertEquals(popular[1]["id"].asString to popular[1]["url"].asString, args.id to args.url)
        assertTrue(page(main, 0) is HomeFragment)

        // Tapping the tab again while the detail is shown returns page 1 to the trending list.
        tab.performClick()
        waitFor { page(main, 1) is TrendingFragment }
    }
}
