package com.miterex.official.forceupdate

import com.google.gson.annotations.SerializedName

/**
 * Force update payload; latest_version is compared with the installed version name.
 */
data class ForceUpdateResponse(
    @SerializedName("version")
    val version: Version?
) {
    /**
     * Gson leaves a field null when its key is absent, so both may be null.
     */
    data class Version(
        @SerializedName("latest_version")
        val latest_version: String?,
        @SerializedName("message")
        val message: String?
    )
}
