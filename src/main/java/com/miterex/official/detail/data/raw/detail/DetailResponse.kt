/*
 * Top-level Gson wrapper; the JSON "result" object maps to a nullable field.
 */
package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName

data class DetailResponse(
    @SerializedName("result")
    val result: Result?
)
