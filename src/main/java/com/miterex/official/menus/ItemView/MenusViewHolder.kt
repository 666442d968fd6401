/*
 * Builds one top-level menu card and wires its clicks. The constructor takes a
 * MenusItemUiModel.ParentMenu, sets its title, and appends one SubMenusViewHolder row per submenu
 * entry into the card's submenu container. A card with submenus toggles that container open and
 * closed on tap, tracking state in the expand icon's tag. A card without submenus logs the
 * selection and asks the fragment to open its article list. Callers take the finished view through
 * invoke().
 */
package com.miterex.official.menus.ItemView

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.menus.MenusFragment
import com.miterex.official.menus.data.MenusItemUiModel
import com.miterex.official.utils.SharedPreferences

class MenusViewHolder(fragment : MenusFragment, parent: ViewGroup, data : MenusItemUiModel) : MenusItemView(fragment, R.layout.cardview_parent_menus, parent){

    /**
     * Lazy, so the logger is only built on the first leaf click; requireContext then needs the
     * fragment to still be attached at that moment.
     */
    private val logEvent by lazy { FirebaseLogEvent(fragment.requireContext()) }

    init {
        // Only ParentMenu is handled; any other model leaves the inflated card with its layout
        // defaults and no click listener.
        when(data){
            is MenusItemUiModel.ParentMenu -> {
                with(itemView){
                    findViewById<TextView>(R.id.menu_titles).text = data.name
                    // Precondition: submenu must be non-null, since the assertion throws
                    // otherwise; later uses of data.submenu rely on it being non-null here.
                    for (i in 0 until data.submenu!!.size){
                        // Rows are appended in list order, so three submenu entries give three
                        // stacked rows in llsubmenu, each with its own click handling.
                        findViewById<LinearLayout>(R.id.llsubmenu).addView(
                            SubMenusViewHolder(
                                fragment,
                                findViewById<LinearLayout>(R.id.llsubmenu),
                                data.submenu[i]
                            ).invoke()
                        )
                    }
                    // The expand icon is set only when children exist; leaf cards keep whatever
                    // the layout defines.
                    if (data.submenu.isNotEmpty()){
                        if (!SharedPreferences.darkMode){
                            findViewById<ImageView>(R.id.expand_menu).setBackgroundResource(R.drawable.ic_expand_black)
                        } else{
                            findViewById<ImageView>(R.id.expand_menu).setBackgroundResource(R.drawable.ic_expand_white)
                        }
                    }
                    // darkMode is read at click time, so the icon color follows the current
                    // setting rather than the one at construction.
                    findViewById<RelativeLayout>(R.id.menu_cardview).setOnClickListener {
                        if (data.submenu.isNotEmpty()){
                            // the expand icon's tag "true" marks the submenu list as collapsed
                            if (SharedPreferences.darkMode){
                                // Toggle: a "true" tag shows the list, flips the tag to "false"
                                // and shows the collapse icon; otherwise it hides the list and
                                // restores the expand icon.
                                if (findViewById<ImageView>(R.id.expand_menu).tag.toString() == "true"){
                                    findViewById<LinearLayout>(R.id.llsubmenu).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.expand_menu).tag = "false"
                                    findViewById<ImageView>(R.id.expand_menu).setBackgroundResource(R.drawable.ic_collapse_white)
                                } else{
                                    findViewById<ImageView>(R.id.expand_menu).tag = "true"
                                    findViewById<LinearLayout>(R.id.llsubmenu).visibility = View.GONE
                                    findViewById<ImageView>(R.id.expand_menu).setBackgroundResource(R.drawable.ic_expand_white)
                                }
                            } else{
                                // Same toggle as the dark branch, differing only in black icons.
                                if (findViewById<ImageView>(R.id.expand_menu).tag.toString() == "true"){
                                    findViewById<LinearLayout>(R.id.llsubmenu).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.expand_menu).tag = "false"
                                    findViewById<ImageView>(R.id.expand_menu).setBackgroundResource(R.drawable.ic_collapse_black)
                                } else{
                                    findViewById<ImageView>(R.id.expand_menu).tag = "true"
                                    findViewById<LinearLayout>(R.id.llsubmenu).visibility = View.GONE
                                    findViewById<ImageView>(R.id.expand_menu).setBackgroundResource(R.drawable.ic_expand_black)
                                }
                            }
                        }else{
                            // Leaf card: the selection is logged before navigation, with the
                            // numeric id passed as a string.
                            logEvent.eventSelectedMenus(data.name)
                            fragment.openListArticle(data.id.toString())
                        }
                    }
                }
            }
        }
    }

     /**
      * Returns the inflated root, so a parent can add it directly, as the submenu loop does with
      * SubMenusViewHolder.
      */
     operator fun invoke() : View = itemView
}
