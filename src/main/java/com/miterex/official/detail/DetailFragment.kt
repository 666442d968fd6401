/*
 * Shows one article as a list of rows drawn by the adapter, with a progress bar while loading; its
 * id and url arrive as navigation arguments and go to the view model. onCreate starts the load,
 * enables the toolbar menu and updates the stored article count and first-count date. Rows call
 * back into the fragment to open another article, to open a list for a url, or to log the article
 * once to analytics. The share menu item sends the title and url as plain text.
 */
package com.miterex.official.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.detail.data.DetailItemUiModel
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.utils.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DetailFragment : Fragment() {

    private val args by lazy { DetailFragmentArgs.fromBundle(requireArguments()) }

    // The detail module reads its parameters by position: id first, then url.
    val viewModel: DetailViewModel by viewModel { parametersOf(args.id, args.url) }

    private val detailAdapter: DetailAdapter by lazy { DetailAdapter(this) }

    /**
     * The top info row asks for analytics on every bind, but one article is logged only once per
     * fragment.
     */
    private var analyticsSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's onOptionsItemSelected never receives the share item.
        setHasOptionsMenu(true)
        viewModel.update()

        // Every opened article is counted; the date of the first one is kept for the splash
        // message.
        SharedPreferences.countArticle += 1
        // Set only when empty, so the date of the first counted article stays. The format is the
        // day, the Indonesian month name and the year.
        if (SharedPreferences.dateCountArticle.isNullOrEmpty()) {
            SharedPreferences.dateCountArticle = SimpleDateFormat("d MMMM yyyy", Locale("id", "ID")).format(Date())
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        detailRecycler.apply {
            layoutManager = LinearLayoutManager(this@DetailFragment.context, RecyclerView.VERTICAL, false)
            adapter = detailAdapter
        }

        // Observers follow the view lifecycle, so a rebuilt view gets the held list again without
        // a new load.
        viewModel.dataState.observe(viewLifecycleOwner, Observer<List<DetailItemUiModel>> { list ->
            detailAdapter.update(list)
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            detailProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.toolbarMenuShare) {
            val shareIntent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, viewModel.title)
                    .putExtra(Intent.EXTRA_TEXT, "${viewModel.title} ${viewModel.articleUrl}")
            // A null chooser title leaves the system's default title.
            startActivity(Intent.createChooser(shareIntent, null))
            // Returning true marks the item as handled, so it is not passed on.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun openDetail(id: String, url: String) {
        findNavController().navigate(DetailFragmentDirections.navigateToDetail(id, url))
    }

    fun openListArticle(url: String) {
        // The url goes in as the list's channelid argument, with frommenus false.
        findNavController().navigate(DetailFragmentDirections.navigateToArticleList(url, false))
    }

    fun sendAnalytics() {
        // The flag is set before logging, so a failing log call is never retried by this fragment;
        // a new fragment instance starts unsent.
        if (analyticsSent) return
        analyticsSent = true

        FirebaseLogEvent(requireContext()).eventSelectedArticle(
                screen_name = viewModel.title,
                content_title = viewModel.title,
                titleOfArticle = viewModel.title,
                authorOfArticle = viewModel.authorName,
                urlOfArticle = viewModel.articleUrl,
                keywordOfArticle = viewModel.keyword,
                sourceOfArticle = viewModel.source,
                dateOfArticle = viewModel.pubDate,
                channelOfArticle = viewModel.channel,
                subchannelOfArticle = viewModel.subchannel,
                articleEditor = viewModel.editor
        )
    }
}
