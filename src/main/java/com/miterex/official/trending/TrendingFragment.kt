/*
 * Shows the trending article list with pull-to-refresh and an empty message, backed by a view
 * model that outlives the view. onCreate starts the load, and onViewCreated wires the recycler,
 * refresh and two observers. openDetail navigates to an article's detail screen by id and url.
 */
package com.miterex.official.trending

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.R
import com.miterex.official.trending.data.TrendingItemUiModel
import kotlinx.android.synthetic.main.fragment_trending.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrendingFragment : Fragment() {

    /**
     * Scoped to the fragment, so the list and loading state survive view rebuilds.
     */
    val viewModel: TrendingViewModel by viewModel()

    private val trendingAdapter: TrendingAdapter by lazy { TrendingAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts here, so a view rebuilt from the back stack reuses the data already held.
        viewModel.update()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trending, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trendingRecycler.apply {
            layoutManager = LinearLayoutManager(this@TrendingFragment.context, RecyclerView.VERTICAL, false)
            adapter = trendingAdapter
        }

        // Pull-to-refresh reloads through the same call as the first load.
        trendingSwipeRefresh.setOnRefreshListener {
            viewModel.update()
        }

        // Observers follow the view lifecycle, and each new list replaces the adapter's rows.
        viewModel.dataState.observe(viewLifecycleOwner, Observer<List<TrendingItemUiModel>> { list ->
            trendingAdapter.update(list)
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            showLoading(isLoading)
        })
    }

    private fun showLoading(isLoading: Boolean) {
        trendingSwipeRefresh.isRefreshing = isLoading
        // The empty message is decided only once loading stops.
        if (!isLoading) {
            // Depends on the list being delivered before loading turns false. With zero rows at
            // that point the message shows; with any rows it hides.
            if (trendingAdapter.itemCount == 0) {
                messageLayout.visibility = View.VISIBLE
            } else messageLayout.visibility = View.GONE
        }
    }

    fun openDetail(id: String, url: String) {
        findNavController().navigate(TrendingFragmentDirections.navigateToDetail(id, url))
    }
}
