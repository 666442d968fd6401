/*
 * Fetches the active site's trending list over Retrofit and turns it into article rows. getData
 * builds the request path from SharedPreferences.activeSite and enqueues it asynchronously. It
 * answers through at most one callback: transport errors and non-2xx statuses go to onFailure,
 * parsed bodies go to onSuccess.
 */
package com.miterex.official.trending.data

import com.miterex.official.api.RestClient
import com.miterex.official.trending.data.raw.TrendingResponse
import com.miterex.official.utils.SharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class TrendingRepository : TrendingDataSource {
    private val restClient = RestClient()

    override fun getData(
        onSuccess: (List<TrendingItemUiModel.ArticleListItem>?) -> Unit,
        onFailure: (Throwable?) -> Unit
    ) {
        val api = restClient.callingAPI()
        // If callingAPI returns null, no request is made and neither callback runs.
        api?.getTrendingData("https://api.news-portal.example/apps/" + SharedPreferences.activeSite + "/popular")
            ?.enqueue(object : Callback<TrendingResponse> {
                override fun onFailure(call: Call<TrendingResponse>, t: Throwable) {
                    onFailure(t)
                }

                // Runs for any HTTP status; an error response with no body goes to onFailure.
                override fun onResponse(
                    call: Call<TrendingResponse>,
                    response: Response<TrendingResponse>
                ) {
                    // A non-2xx status is wrapped in HttpException, so the caller can still read
                    // the status code.
                    if (!response.isSuccessful) return onFailure(HttpException(response))
                    // Items with any missing field are skipped
                    onSuccess(
                        response.body()?.trending?.mapNotNull {
                            it?.toUiModel()
                        }
                    )

                }
            })
    }
}
