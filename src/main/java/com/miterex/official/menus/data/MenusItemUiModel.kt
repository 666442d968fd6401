/*
 * Sealed model for menu list rows; each subclass fixes viewType from its ViewType entry,
 * distinguishing parent menus, submenus and error messages.
 */
package com.miterex.official.menus.data

sealed class MenusItemUiModel {
    abstract val viewType: Int

    enum class ViewType(val intValue: Int) {
        PARENT_MENU(intValue = 0),
        SUB_MENU(intValue = 1),
        /**
         * The integer values are 0, 1 and 3; no entry uses 2.
         */
        ERROR_MESSAGE(3)
    }


    data class ParentMenu(
        val id: Int,
        val name : String,
        val submenu: List<SubMenu>?
    ) : MenusItemUiModel() {
        override val viewType: Int = ViewType.PARENT_MENU.intValue
    }

    data class SubMenu(
        val id: Int,
        val name: String
    ) : MenusItemUiModel() {
        override val viewType: Int = ViewType.SUB_MENU.intValue
    }

    data class Error_Message(
        val Title: String
    ) : MenusItemUiModel() {
        override val viewType: Int = ViewType.ERROR_MESSAGE.intValue
    }
}
