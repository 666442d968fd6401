/*
 * Gson-mapped parent menu entry; toUiModel yields a ParentMenu, or null when id or name is
 * missing.
 */
package com.miterex.official.menus.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.menus.data.MenusItemUiModel

data class MenusResponse (
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("subs")
    val subs: List<SubMenus?>?
) {
    fun toUiModel(): MenusItemUiModel.ParentMenu? {
        val id = id ?: return null
        val name = name ?: return null
        // Null or incomplete submenu entries are skipped; a missing subs list stays null.
        val submenu = subs?.mapNotNull { it?.toSubMenuUiModel() }

        return MenusItemUiModel.ParentMenu(
            id = id,
            name = name,
            submenu = submenu
        )
    }
}
