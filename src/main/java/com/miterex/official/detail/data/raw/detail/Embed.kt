/*
 * Two nullable strings; without SerializedName, keys follow Gson's field-naming policy.
 */
package com.miterex.official.detail.data.raw.detail

data class Embed(
    val type: String?,
    val block: String?
)
