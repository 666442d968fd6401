/*
 * Gson shape of one page: its article records and whether it is the last page.
 */
package com.miterex.official.articlelist.data.raw

import com.google.gson.annotations.SerializedName

data class ArticleListResponse(
        @SerializedName("result") val result: List<ArticleList>?,
        @SerializedName("last_page") val last_page: Boolean?)
