/*
 * Gson-parsed author record; name and photo stay null when absent.
 */
package com.miterex.official.detail.data.raw.detail

import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("name")
    val name: String?,
    @SerializedName("photo")
    val photo: String?
)
