/*
 * Top-level Gson body, in which both the list and its entries may be null.
 */
package com.miterex.official.trending.data.raw

import com.google.gson.annotations.SerializedName

data class TrendingResponse(
    @SerializedName("trending")
    val trending: List<Trending?>?
)
