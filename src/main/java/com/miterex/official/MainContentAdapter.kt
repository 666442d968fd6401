/*
 * Backs a view pager with five navigation hosts, created once and reused. The activity forwards
 * menu clicks, activity results and up requests here by page index, and each goes to that page's
 * host or its topmost child fragment. instantiateItem must have added a page before its
 * navController is read.
 */
package com.miterex.official

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import com.miterex.official.home.HomeFragmentDirections

class MainContentAdapter(private val mainActivity: MainActivity) : FragmentPagerAdapter(mainActivity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Index 0 is home, then trending, menu, site and settings; an index outside 0..4 throws.
     */
    private val items = listOf(
            NavHostFragment.create(R.navigation.home_navigation),
            NavHostFragment.create(R.navigation.trending_navigation),
            NavHostFragment.create(R.navigation.menu_navigation),
            NavHostFragment.create(R.navigation.site_navigation),
            NavHostFragment.create(R.navigation.settings_navigation))

    override fun getItem(position: Int) = items[position]

    /**
     * The last child fragment is the one added most recently; last() throws if the host has none
     * yet.
     */
    fun onOptionsItemSelected(page: Int, item: MenuItem): Boolean =
            items[page].childFragmentManager.fragments.last().onOptionsItemSelected(item)

    fun onActivityResult(page: Int, requestCode: Int, resultCode: Int, data: Intent?) {
        items[page].childFragmentManager.fragments.last().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Adds the fragment directly instead of using the pager's transaction, committed immediately
     * so navController is available below; a page the pager detached is attached again.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = items[position]

        mainActivity.supportFragmentManager.beginTransaction()
                .apply { if (fragment.isDetached) attach(fragment) else add(container.id, fragment) }
                .commitNowAllowingStateLoss()

        if (position == 0) {
            mainActivity.setupActionBarWithNavController(fragment.navController)
        }

        // Back stack changes rebuild the options menu to match the new top fragment.
        fragment.childFragmentManager.addOnBackStackChangedListener {
            mainActivity.invalidateOptionsMenu()
        }

        return fragment
    }

    /**
     * Returns false without navigating while the page is not resumed, letting the caller handle
     * the press itself.
     */
    fun navigateUp(page: Int): Boolean = items[page].let {
        if (!it.isResumed) {
            return false
        } else {
            return it.navController.navigateUp()
        }
    }

    fun navigateUp(page: Int, destinationId: Int, inclusive: Boolean) = items[page].let {
        if (it.isResumed) {
            it.navController.popBackStack(destinationId, inclusive)
        }
    }

    override fun getCount() = items.size

    fun openDetail(response: Bundle?) {
        val id = response?.getString("id").toString()
        val url = response?.getString("uri").toString()
        if (url.contains("miterex") && id.isNotEmpty()) {
            // Opens the detail on the home page, passing the path after ".com".
            items[0].navController.navigate(HomeFragmentDirections.navigateToDetail(id, url.substring(url.indexOf(".com") + 4)))

        }
    }
}
