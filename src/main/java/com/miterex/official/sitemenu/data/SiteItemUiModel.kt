/*
 * Models list rows as either a site menu entry or a load-more row, each exposing an integer view
 * type.
 */
package com.miterex.official.sitemenu.data

sealed class SiteItemUiModel {
    /**
     * Integer codes that distinguish the two row kinds.
     */
    enum class ViewType(val intValue: Int) {
        SITE_MENU(0),
        LOAD_MORE(1),
    }

    abstract val viewType: Int

    data class SiteMenu(
        val name: String,
        val alias: String,
        val network: String,
        val logo: String,
        val logo_nightmode: String,
    ) : SiteItemUiModel() {
        override val viewType: Int = ViewType.SITE_MENU.intValue
    }

    data class LoadMore(
        override val viewType: Int = ViewType.LOAD_MORE.intValue
    ) : SiteItemUiModel()
}
