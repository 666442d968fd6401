/*
 * Gson-mapped raw site entry whose fields may each be absent, turned into a menu model only when
 * complete.
 */
package com.miterex.official.sitemenu.data.raw

import com.google.gson.annotations.SerializedName
import com.miterex.official.sitemenu.data.SiteItemUiModel

data class Miterex(
    @SerializedName("name") val name: String?,
    @SerializedName("alias") val alias: String?,
    @SerializedName("network") val network: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("logo_nightmode") val logo_nightmode: String?
){
    fun toUiModel(): SiteItemUiModel.SiteMenu? {
        // All five fields must be non-null because the menu model's properties are non-nullable,
        // so an entry that lacks only logo_nightmode returns null.
        return if (name != null && alias != null && network != null && logo != null && logo_nightmode != null) {
            SiteItemUiModel.SiteMenu(
                name = name,
                alias = alias,
                network = network,
                logo = logo,
                logo_nightmode = logo_nightmode
            )
        } else {
            null
        }
    }
}
