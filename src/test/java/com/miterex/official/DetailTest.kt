/*
 * Tests the article detail screen, opened on the home page's navigation stack and fed by
 * StandInServer answers. It checks row order and texts, sharing, analytics and the daily read
 * counter, and links, related rows and tags that navigate. It also covers failure and retry,
 * articles without photos or author, rebinding of rows, and how article content is split into
 * rows. Each test waits through the detail helper for the requested article to load before reading
 * rows by child index.
 */
package com.miterex.official

import android.content.Intent
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.miterex.official.articlelist.ArticleListFragment
import com.miterex.official.articlelist.ArticleListFragmentArgs
import com.miterex.official.detail.DetailFragment
import com.miterex.official.detail.DetailFragmentArgs
import com.miterex.official.detail.data.DetailItemUiModel.Content
import com.miterex.official.detail.data.DetailItemUiModel.ViewType.*
import com.miterex.official.detail.data.DetailItemUiModel.Embed as EmbedRow
import com.miterex.official.detail.data.DetailItemUiModel.Image
import com.miterex.official.detail.data.raw.detail.Embed
import com.miterex.official.detail.data.raw.detail.Photo
import com.miterex.official.detail.data.raw.detail.Result
import com.miterex.official.detail.itemView.DetailItemViewHolder
import com.miterex.official.utils.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.StandInServer
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DetailTest : AppTest() {
    private val url10003 = "https://www.miterex.com/read/1310003/garuda-muda-fc-rekrut-striker-asal-brasil"
    private val title10003 = "Garuda Muda FC Rekrut Striker Asal Brasil"
    private lateinit var main: MainActivity
    /**
     * Pager page 0 hosts home's navigation stack, and top is the fragment pushed there most
     * recently.
     */
    private val home: NavHostFragment
        get() = (main.findViewById<ViewPager>(R.id.mainContentViewPager).adapter as MainContentAdapter).getItem(0)
    private val top: Fragment get() = home.childFragmentManager.fragments.last()

    /** Waits for the detail on top to load and lays its list out tall enough to hold every row. */
    private fun detail(id: String): RecyclerView {
        // Waits until the top fragment is a detail for this id and its adapter holds rows.
        waitFor {
            top is DetailFragment && DetailFragmentArgs.fromBundle(top.requireArguments()).id == id &&
                (top.view?.findViewById<RecyclerView>(R.id.detailRecycler)?.adapter?.itemCount ?: 0) > 0
        }
        return top.requireView().findViewById<RecyclerView>(R.id.detailRecycler).apply {
            // With a 40000 px height every row is attached, so rows can be found by child index.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 40000)
        }
    }

    private fun open10003(): RecyclerView {
        main = launch().get()
        home.navController.navigate(R.id.detailFragment, bundleOf("id" to "10003", "url" to url10003))
        return detail("10003")
    }

    /**
     * Finds the view with this id in each attached row, skipping rows that do not have it.
     */
    private fun RecyclerView.views(id: Int): List<View> = (0 until childCount).mapNotNull { getChildAt(it).findViewById(id) }
    private fun RecyclerView.textsOf(id: Int) = views(id).map { (it as TextView).text.toString() }
    private fun RecyclerView.paragraph(containing: String) = views(R.id.detailContentParagraph).map { it as TextView }.single { containing in it.text }
    /**
     * The paragraph must hold exactly one clickable span.
     */
    private fun TextView.link() = (text as Spannable).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }

    /**
     * Counts the openScreen events for one article by its article_name.
     */
    private fun logs(title: String) = ShadowFirebaseAnalytics.events.count { it.first == "openScreen" && it.second.getString("article_name") == title }

    @Test
    fun detailShowsArticleSharesAndLogsOnce() {
        val rv = open10003()
        val topInfo = rv.getChildAt(0)
        fun text(id: Int) = topInfo.findViewById<TextView>(id)
        assertEquals(title10003, text(R.id.detailTopInfoTitle).text)
        // The date shows day and time in the Indonesian form with a WIB suffix.
        assertEquals("Minggu, 22 Nov 2026 | 16:34 WIB", text(R.id.detailTopInfoDate).text)
        assertEquals("Berita sepak bola: Garuda Muda FC Rekrut Striker Asal Brasil.", text(R.id.detailTopInfoCaption).text)
        val caption = text(R.id.detailTopInfoImageCaption)
        // The image caption starts hidden and is shown by the hide-caption icon.
        assertEquals(View.GONE, caption.visibility)
        topInfo.findViewById<View>(R.id.iconHideCaption).performClick()
        assertEquals(View.VISIBLE, caption.visibility)
        assertEquals("Suasana terkait berita: Garuda Muda FC Rekrut Striker Asal Brasil.", caption.text)

        val paragraphs = rv.textsOf(R.id.detailContentParagraph)
        // The content yields four paragraph rows; the Baca juga paragraph is trimmed before
        // comparing.
        assertEquals(4, paragraphs.size)
        assertTrue(paragraphs[0].startsWith("MITEREX - Garuda Muda FC"))
        assertEquals("Baca juga: Elang Nusantara Puncaki Klasemen Sementara", paragraphs[1].trim())
        assertEquals(listOf("Foto kedua dari lokasi."), rv.textsOf(R.id.detailItemImageCaption))
        val order = (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)).itemViewType }
        // Content rows are interleaved with image and embed rows at their markers. They are
        // followed by the author, FAN ad, tags, the related header and three related articles.
        assertEquals(listOf(TOP_INFO, CONTENT, IMAGE, CONTENT, CONTENT, EMBED, CONTENT, AUTHOR, FAN_AD, LIST_TAG, HEADER,
            ARTICLE_LIST_ITEM, ARTICLE_LIST_ITEM, ARTICLE_LIST_ITEM).map { it.intValue }, order)
        val embed = rv.getChildAt(order.indexOf(EMBED.intValue)) as WebView
        // The tweet is loaded into a WebView as HTML data that carries the twitter-tweet class.
        assertTrue(shadowOf(embed).lastLoadDataWithBaseURL.data.contains("twitter-tweet"))
        assertEquals(listOf("Penulis: Bagus Setiawan"), rv.textsOf(R.id.detailItemCreatorWriter))
        val tags = rv.views(R.id.tagRecyclerView).single() as RecyclerView
        assertEquals(listOf("Timnas Indonesia", "Video Pilihan"), texts(tags))
        assertEquals(listOf("TERKAIT"), rv.textsOf(R.id.itemHeaderTitle))
        assertEquals(listOf("Persika Kota Baru Pecat Pelatih Usai Tiga Kekalahan", "Persika Kota Baru Tertahan Imbang Tanpa Gol",
            "Dua Pemain Garuda Muda FC Absen karena Cedera"), rv.textsOf(R.id.detailListItem1Title))

        // Share from the toolbar starts a chooser wrapping ACTION_SEND, with the title and the URL
        // joined by a space.
        assertTrue(main.onOptionsItemSelected(RoboMenuItem(R.id.toolbarMenuShare)))
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("$title10003 $url10003", share.getStringExtra(Intent.EXTRA_TEXT))

        // One view logs the article once and starts the counter at 1, stamped with today's date in
        // Indonesian d MMMM yyyy form.
        assertEquals(1, logs(title10003))
        assertEquals(1, SharedPreferences.countArticle)
        assertEquals(SimpleDateFormat("d MMMM yyyy", Locale("id", "ID")).format(Date()), SharedPreferences.dateCountArticle)
    }

    @Test
    fun linksRelatedRowsAndTagsNavigate() {
        // The counter is preset with an older date. Opening 10003, 10008 and 10011 raises it from
        // 7 to 10, and the stored date stays unchanged.
        SharedPreferences.countArticle = 7
        SharedPreferences.dateCountArticle = "1 Januari 2020"
        var rv = open10003()

        val outside = rv.paragraph("laman resmi")
        // An outside link starts an activity with that URL as its data.
        outside.link().onClick(outside)
        assertEquals("https://www.example.org/page", shadowOf(main).nextStartedActivity.dataString)

        // An in-site link opens the linked article in a new detail and passes only the path part
        // as url.
        rv.paragraph("Baca juga").let { it.link().onClick(it) }
        rv = detail("10008")
        assertEquals("/read/1310008/elang-nusantara-puncaki-klasemen-sementara", DetailFragmentArgs.fromBundle(top.requireArguments()).url)
        assertEquals("Elang Nusantara Puncaki Klasemen Sementara", rv.textsOf(R.id.detailTopInfoTitle).single())

        // Back returns to 10003, and clicking the first related row opens article 10011.
        main.onBackPressed()
        rv = detail("10003")
        rv.views(R.id.rootDetailItemList)[0].performClick()
        detail("10011")

        main.onBackPressed()
        rv = detail("10003")
        val tags = rv.views(R.id.tagRecyclerView).single() as RecyclerView
        // The second tag opens an article list for its tag URL with frommenus false.
        tags.getChildAt(1).findViewById<View>(R.id.tagName).performClick()
        waitFor { top is ArticleListFragment }
        val list = ArticleListFragmentArgs.fromBundle(top.requireArguments())
        assertEquals("https://api.portal.example/apps/miterex/tag/video-pilihan" to false, list.channelid to list.frommenus)
        // Returning to 10003 twice did not log it again.
        assertEquals(1, logs(title10003))
        assertEquals(10, SharedPreferences.countArticle)
        assertEquals("1 Januari 2020", SharedPreferences.dateCountArticle)
    }

    private val read10003 = "/apps/miterex/read/10003/garuda-muda-fc-rekrut-striker-asal-brasil"

    @Test
    fun failedLoadsClearLoadingAndCanBeRetried() {
        // The first answer for the read path is a 500, so the load fails and loading must still
        // return to false.
        StandInServer.answer(read10003, 500, "{}")
        main = launch().get()
        home.navController.navigate(R.id.detailFragment, bundleOf("id" to "10003", "url" to url10003))
        waitFor { top is DetailFragment && read10003 in StandInServer.requests() }
        val vm = (top as DetailFragment).viewModel
        waitFor { vm.loadingState.value == false }
        // A 200 whose body is an empty JSON object makes a second request that must also end with
        // loading cleared.
        StandInServer.answer(read10003, 200, "{}")
        vm.update()
        waitFor { StandInServer.requests().count { it == read10003 } == 2 && vm.loadingState.value == false }
        // With the set answers cleared, the third update receives the normal article and shows its
        // title.
        StandInServer.clearAnswers()
        vm.update()
        assertEquals(title10003, detail("10003").textsOf(R.id.detailTopInfoTitle).single())
    }

    @Test
    fun articleWithoutPhotosOrAuthorShowsItsContent() {
        // Fetches the normal article JSON for this path and replaces photoblock and author with
        // empty arrays.
        val json = JsonParser.parseString(URL("https://api.newsportal.example$read10003").readText()).asJsonObject
        json["result"].asJsonObject.apply { add("photoblock", JsonArray()); add("author", JsonArray()) }
        StandInServer.answer(read10003, 200, json.toString())
        val rv = open10003()
        // Without photos the first row is content rather than top info, and the writer row is
        // hidden.
        assertEquals(CONTENT.intValue, rv.getChildViewHolder(rv.getChildAt(0)).itemViewType)
        assertEquals(View.GONE, rv.views(R.id.detailItemCreatorWriter).single().visibility)
    }

    @Test
    fun reboundRowsActOnTheirNewItem() {
        val rv = open10003()
        // Child 5 is the embed row, following the order checked in the first test.
        val embed = rv.getChildViewHolder(rv.getChildAt(5)) as DetailItemViewHolder
        // An Instagram embed and then a tweet are bound to the same row. After the oEmbed request
        // and a further second, the WebView must still show the tweet's HTML.
        embed.onBind(EmbedRow("instagram-media", "<blockquote data-instgrm-permalink=\"https://www.instagram.com/p/abc/\"></blockquote>"))
        embed.onBind(EmbedRow("twitter-tweet", "<blockquote>Kedua</blockquote>"))
        waitFor { StandInServer.requests().any { it.startsWith("/oembed") } }
        val end = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > end }
        assertTrue(shadowOf(embed.itemView as WebView).lastLoadDataWithBaseURL.data.contains("Kedua"))

        // Rebinding the first content row with an in-site link makes a click navigate to a detail
        // whose url is the link's path.
        val paragraph = rv.getChildViewHolder(rv.getChildAt(1)) as DetailItemViewHolder
        paragraph.onBind(Content("<a href=\"https://www.miterex.com/a/\">Bola</a>"))
        paragraph.itemView.findViewById<TextView>(R.id.detailContentParagraph).let { it.link().onClick(it) }
        waitFor { top is DetailFragment && DetailFragmentArgs.fromBundle(top.requireArguments()).url == "/a/" }
    }

    /**
     * Builds a Result with only photos, content and embeds set, as input for toContentUiModel.
     */
    private fun result(content: String, photos: List<Photo>, embeds: List<Embed>) = Result(null, null, photos, null, null,
        content, null, null, null, null, null, null, embeds, null, null)

    @Test
    fun contentSplitsParagraphsLinesAndMarkers() {
        val p1 = Photo("u1", "a1", "c1")
        val p2 = Photo("u2", "a2", "c2")
        // Traced result: each <p> is removed, every non-blank line becomes its own row, and blank
        // lines are skipped. So "Two\nThree</p>" gives Content(Two) and Content(Three</p>). The
        // img1 marker adds no row, img2 adds the second photo and embed.2 adds the second embed.
        val rows = result("<p>One</p>\n<!--img1-->\n\n<p>Two\nThree</p>\n<!--img2-->\n  \n<!--embed.2-->\n<p>Four</p>",
            listOf(p1, p2, Photo("u3", null, "c3")), listOf(Embed("a", "b"), Embed("twitter-tweet", "<blockquote/>"))).toContentUiModel()
        assertEquals(listOf(Content("One</p>"), Content("Two"), Content("Three</p>"), Image("u2", "a2", "c2"),
            EmbedRow("twitter-tweet", "<blockquote/>"), Content("Four</p>")), rows)
        // A marker for the third photo, whose second field is null, yields no row at all.
        assertEquals(emptyList<Any>(), result("<!--img3-->", listOf(p1, p2, Photo("u3", null, "c3")), emptyList()).toContentUiModel())
    }
}
