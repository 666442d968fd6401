package com.miterex.official.sitemenu.data.raw

import com.google.gson.annotations.SerializedName

/**
 * The key is capitalised "Miterex"; elements may be null.
 */
data class SiteResponse(
    @SerializedName("Miterex") val miterex: List<Miterex?>
)
