/*
 * Gson-mapped submenu entry; toSubMenuUiModel yields a SubMenu, or null when id or name is absent,
 * so {"id": 4} maps to null.
 */
package com.miterex.official.menus.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.menus.data.MenusItemUiModel

data class SubMenus (
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
) {
    fun toSubMenuUiModel(): MenusItemUiModel.SubMenu? {
        val id = id ?: return null
        val name = name ?: return null

        return MenusItemUiModel.SubMenu(
            id = id,
            name = name
        )
    }
}
