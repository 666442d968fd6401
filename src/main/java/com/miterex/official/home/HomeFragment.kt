/*
 * Shows the home feed as a vertical list fed by HomeViewModel: pulling to refresh reloads the
 * first page, and reaching the end of the list asks for the next one. The view model's data stream
 * replaces the adapter contents, and its loading stream drives the refresh spinner and the empty
 * message. Headline and article taps from the adapter both navigate to the detail screen with the
 * item id and url.
 */
package com.miterex.official.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.MainActivity
import com.miterex.official.R
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.home.data.HomeItemUiModel
import com.miterex.official.utils.NotificationReadyCallback
import kotlinx.android.synthetic.main.fragment_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment(), HomeAdapterDelegate {

    val viewModel: HomeViewModel by viewModel(HomeViewModel::class)

    private val homeAdapter: HomeAdapter by lazy {
        HomeAdapter(this).apply {
            setDelegate(this@HomeFragment)
        }
    }
    private val notificationReadyCallback by lazy { NotificationReadyCallback }
    private val logEvent: FirebaseLogEvent by lazy {
        FirebaseLogEvent(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here rather than in onViewCreated runs the first fetch once per fragment
        // instance, and a recreated view gets the last list back from its LiveData observer.
        viewModel.update()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        homeRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@HomeFragment.context, RecyclerView.VERTICAL, false)
            adapter = homeAdapter
        }

        homeSwipeRefresh.apply {
            setOnRefreshListener {
                viewModel.update()
                // The cast assumes the host activity is MainActivity and throws otherwise.
                val site = (requireActivity() as MainActivity).firebaseSiteConverter()
                logEvent.eventOpenScreen("Home $site.newsportal.example",
                        "Home $site.newsportal.example",
                        "$site.newsportal.example")
            }
        }

        homeAdapter.setOnEndListReached {
            viewModel.loadmore()
        }

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch views that are gone.
        viewModel.dataState.observe(viewLifecycleOwner, Observer<List<HomeItemUiModel>> { list ->
            update(list)
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            showLoading(isLoading)
        })

    }

    private fun showLoading(isLoading: Boolean) {
        homeSwipeRefresh.isRefreshing = isLoading
        if (!isLoading) {
            // This reads the adapter count, so it relies on the list arriving before loading turns
            // false, which is the order HomeViewModel.update uses; after a failed first load the
            // count stays 0 and the message shows.
            if (homeAdapter.itemCount == 0) {
                messageLayout.visibility = View.VISIBLE
            } else messageLayout.visibility = View.GONE
        }
    }

    fun update(newData: List<HomeItemUiModel>) {
        homeAdapter.update(newData)
    }

    override fun onStart() {
        super.onStart()
        notificationReadyCallback.callbackCall(true)
    }

    override fun onHeadlineItemClick(id: String, url: String) {
        openDetail(id, url)
    }

    override fun onArticleListItemClick(id: String, url: String) {
        openDetail(id, url)
    }

    private fun openDetail(id: String, url: String) {
        findNavController().navigate(HomeFragmentDirections.navigateToDetail(id, url))
    }

}
