/*
 * Base for menu rows: it inflates the given layout into the fragment's activity, and subclasses
 * fill in that view.
 */
package com.miterex.official.menus.ItemView

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.miterex.official.menus.MenusFragment
import com.miterex.official.utils.extensions.inflate

abstract class MenusItemView(
    val fragment: MenusFragment,
    @LayoutRes layoutId : Int,
    parent: ViewGroup
){

    /**
     * Inflated once, at construction, before any subclass init block runs, so subclasses can look
     * up children here.
     */
    val itemView : View = fragment.requireActivity().inflate(layoutId , parent)
}
