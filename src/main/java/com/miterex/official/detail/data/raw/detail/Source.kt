/*
 * Gson model for one article source, holding only its name.
 */
package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName

data class Source(
    @SerializedName("name")
    val name: String
)
