/*
 * Shows the site menu from the view model's list and restarts the app when a site is picked.
 * onCreate starts the only load, and the observer feeds each list to the adapter; this screen has
 * no refresh and no loading display.
 */
package com.miterex.official.sitemenu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.MainActivity
import com.miterex.official.R
import com.miterex.official.sitemenu.data.SiteItemUiModel
import kotlinx.android.synthetic.main.fragment_site.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SiteFragment : Fragment() {

    /**
     * Scoped to the fragment, so the list outlives view rebuilds.
     */
    val viewModel: SiteViewModel by viewModel()

    private val siteAdapter: SiteAdapter by lazy { SiteAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.update()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_site, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        siteRecycler.apply {
            layoutManager = LinearLayoutManager(this@SiteFragment.context, RecyclerView.VERTICAL, false)
            adapter = siteAdapter
        }

        // Bound to the view's lifecycle, so a rebuilt view gets the held list again.
        viewModel.dataState.observe(viewLifecycleOwner, Observer<List<SiteItemUiModel>> { list ->
            siteAdapter.update(list)
        })
    }

    /**
     * Called once the row has stored the chosen site; a fresh MainActivity rebuilds every tab,
     * toolbar logo and colour for it.
     */
    fun changeSite() {
        // NEW_TASK together with CLEAR_TASK drops the whole current task, so Back never returns to
        // screens of the old site.
        startActivity(Intent(requireContext(), MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        requireActivity().finish()
    }
}
