/*
 * Fetches one page of home content asynchronously with Retrofit and hands converted lists to the
 * caller's callbacks. getData builds the request address from the stored active site and the page
 * string, then enqueues the call. In onResponse each raw headline, latest and video entry is
 * converted to its UI model. Transport errors and non-2xx responses go to onFailure, and a
 * converted body goes to onSuccess.
 */
package com.miterex.official.home.data

import com.miterex.official.api.RestClient
import com.miterex.official.home.data.raw.HomeResponse
import com.miterex.official.utils.SharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class HomeRepository : HomeDataSource {

    /**
     * Each repository instance holds its own RestClient.
     */
    private var restClient : RestClient = RestClient()

    override fun getData(
        page: String,
        onSuccess: (
            listHeadline: List<HomeItemUiModel.Headline.Item>?,
            listNews: List<HomeItemUiModel.ArticleListItem>?,
            listVideo: List<HomeItemUiModel.VideoListItem>?,
            isLastPage: Boolean?
        ) -> Unit, onFailure: (Throwable?) -> Unit
    ) {
        // activeSite is read on every call, so changing the site affects later requests. If
        // callingAPI() returns null, nothing is enqueued and neither callback runs.
        val call = restClient.callingAPI()?.getHomeData("https://api.newsportal.example/apps/${SharedPreferences.activeSite}/home?page=$page")
        call?.enqueue(object : Callback<HomeResponse?> {
            override fun onFailure(call: Call<HomeResponse?>, t: Throwable) {
                onFailure(t)
            }

            override fun onResponse(call: Call<HomeResponse?>, response: Response<HomeResponse?>) {
                // A non-2xx response has a null body and is reported as a failure.
                if (!response.isSuccessful) return onFailure(HttpException(response))
                try {
                    val body = response.body()
                    // mapNotNull drops null entries and null results; raw [a, null, b] yields two
                    // items.
                    val headlines = body?.headline?.mapNotNull {
                        it?.toUiModel()
                    }
                    val latest = body?.latest?.mapNotNull {
                        it?.toUiModel()
                    }

                    val video = body?.video?.mapNotNull {
                        it?.toUiModel()
                    }

                    // A null body or a missing field passes null rather than false.
                    val isLastPage = body?.last_page

                    onSuccess(headlines, latest, video, isLastPage)
                } catch (e: Exception) {
                    // An exception during conversion is only printed, so neither onSuccess nor
                    // onFailure runs.
                    e.printStackTrace()
                }
            }
        })

    }
}
