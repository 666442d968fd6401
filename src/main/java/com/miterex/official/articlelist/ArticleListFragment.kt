/*
 * Shows one channel's article list with pull-to-refresh, paging and an empty message, reading
 * frommenus and channelid from the navigation arguments. The view model outlives the view:
 * onCreate starts the first load, and onViewCreated wires the recycler, refresh, paging and two
 * observers. Each new list goes through the adapter, and the loading state drives the refresh
 * spinner and, once it turns false, the empty message.
 */
package com.miterex.official.articlelist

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
import com.miterex.official.articlelist.data.ArticleListItemUiModel
import kotlinx.android.synthetic.main.fragment_article_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleListFragment : Fragment() {

    /**
     * Read on first use; requireArguments throws if the fragment was created without arguments.
     */
    private val args by lazy { ArticleListFragmentArgs.fromBundle(requireArguments()) }

    val viewModel: ArticleListViewModel by viewModel()

    /**
     * One adapter per fragment, attached again to each new recycler view.
     */
    private val articleListAdapter: ArticleListAdapter by lazy { ArticleListAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts here, so a view rebuilt from the back stack reuses the data already held.
        viewModel.update(args.frommenus, args.channelid)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_article_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        articleListRecycler.apply {
            layoutManager = LinearLayoutManager(this@ArticleListFragment.context, RecyclerView.VERTICAL, false)
            adapter = articleListAdapter
        }

        articleListSwipeRefresh.setOnRefreshListener {
            viewModel.update(args.frommenus, args.channelid)
        }

        // Paging uses the same arguments as the first load.
        articleListAdapter.setOnEndListReached {
            viewModel.loadmore(args.frommenus, args.channelid)
        }

        // Tied to the view's lifecycle, so observers stop with the view and are added again for
        // the next one.
        viewModel.dataState.observe(viewLifecycleOwner, Observer<List<ArticleListItemUiModel>> { list ->
            articleListAdapter.update(list)
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            showLoading(isLoading)
        })
    }

    private fun showLoading(isLoading: Boolean) {
        articleListSwipeRefresh.isRefreshing = isLoading
        // The empty message is decided only once loading stops.
        if (!isLoading) {
            // This count reflects the newest list only if dataState was delivered before loading
            // turned false. For example, zero rows followed by false shows the message.
            if (articleListAdapter.itemCount == 0) {
                messageLayout.visibility = View.VISIBLE
            } else messageLayout.visibility = View.GONE
        }
    }

    fun openDetail(id: String, url: String) {
        findNavController().navigate(ArticleListFragmentDirections.navigateToDetail(id, url))
    }
}
