/*
 * Shows a menu list held by MenusViewModel inside a scrollable LinearLayout with pull-to-refresh.
 * Loading starts when the fragment is created. Once the view exists, observers tied to the view
 * lifecycle rebuild the list on each data emission and mirror the loading flag onto the refresh
 * spinner. A swipe asks the view model to reload, and scroll changes allow that swipe only when
 * the list is at the top. openListArticle logs an open-screen event and navigates to the article
 * list for a channel.
 */
package com.miterex.official.menus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.miterex.official.R
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.menus.ItemView.MenusViewHolder
import com.miterex.official.menus.data.MenusItemUiModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class MenusFragment : Fragment() {

    val viewModel: MenusViewModel by viewModel()

    /**
     * Lazy, because requireContext only works once the fragment is attached; the logger is built
     * on the first openListArticle call.
     */
    private val logEvent by lazy { FirebaseLogEvent(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate rather than onViewCreated, so it runs once per fragment instance and
        // not again each time the view is recreated.
        viewModel.update()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData gives its latest value to a new observer, so a recreated view fills in again
        // without a new request.
        viewModel.dataState.observe(viewLifecycleOwner, object : Observer<List<MenusItemUiModel>> {
            override fun onChanged(newData: List<MenusItemUiModel>) {
                update(newData)
            }
        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.menusSwipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.update()
            }

        })

        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.menusSwipeRefresh).isRefreshing = isLoading
            }

        })

        // Without this check, pulling down inside a scrolled list would start a refresh instead of
        // scrolling up.
        requireView().findViewById<ScrollView>(R.id.menusScrollView).viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val childView : ScrollView? = this@MenusFragment.view?.findViewById(R.id.menusScrollView)
                if (childView != null) {
                    val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.menusSwipeRefresh)
                    // For example, at scrollY 120 the swipe gesture is disabled, and at 0 it is
                    // enabled again.
                    swipeLayout.isEnabled = (childView.scrollY == 0)
                }
            }

        })
    }

    fun update(newData: List<MenusItemUiModel>) {
        // Clearing first makes each emission replace the list instead of appending duplicate rows.
        requireView().findViewById<LinearLayout>(R.id.linearlayoutmenus).removeAllViews()
        newData.forEach {
            if (it.viewType == MenusItemUiModel.ViewType.PARENT_MENU.intValue) {

                // Each item sets the message visibility in list order, so the last parent or error
                // item decides it. An empty list leaves it unchanged.
                requireView().findViewById<LinearLayout>(R.id.messageLayout).visibility = View.GONE
                // MenusViewHolder gets this fragment and the container, and the view returned by
                // invoke() is added as one row.
                MenusViewHolder(this, requireView().findViewById<LinearLayout>(R.id.linearlayoutmenus), it).invoke().run {
                    requireView().findViewById<LinearLayout>(R.id.linearlayoutmenus).addView(this)
                }
            } else if (it.viewType == MenusItemUiModel.ViewType.ERROR_MESSAGE.intValue) {
                requireView().findViewById<LinearLayout>(R.id.messageLayout).visibility = View.VISIBLE
            }
        }
    }

    fun openListArticle(channelId: String) {
        logEvent.eventOpenScreen(channelId, "", "")

        findNavController().navigate(MenusFragmentDirections.navigateToArticleList(channelId, true))
    }
}
