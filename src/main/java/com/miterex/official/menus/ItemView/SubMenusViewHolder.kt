/*
 * Builds one submenu row: it sets the SubMenu's name as the title text. A tap on that title logs
 * the selection and asks the fragment to open the article list for the submenu's id.
 */
package com.miterex.official.menus.ItemView

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miterex.official.R
import com.miterex.official.firebase.FirebaseLogEvent
import com.miterex.official.menus.MenusFragment
import com.miterex.official.menus.data.MenusItemUiModel

class SubMenusViewHolder(fragment: MenusFragment, parent: ViewGroup, data: MenusItemUiModel) : MenusItemView(fragment, R.layout.cardview_parent_submenus, parent){
    private val logEvent by lazy { FirebaseLogEvent(fragment.requireContext()) }
    init {
        // Models other than SubMenu leave the row with layout defaults and no listener.
        when(data){
            is MenusItemUiModel.SubMenu -> {
                with(itemView){
                    findViewById<TextView>(R.id.submenu_titles).text = data.name
                    // Only the title text is clickable, not the whole row.
                    findViewById<TextView>(R.id.submenu_titles).setOnClickListener {
                        logEvent.eventSelectedMenus(data.name)
                        fragment.openListArticle(data.id.toString())
                    }
                }
            }
        }
    }

    operator fun invoke() : View = itemView
}
