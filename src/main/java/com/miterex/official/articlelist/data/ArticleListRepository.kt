/*
 * Fetches a page of list items over Retrofit and hands them to the caller's callbacks. getData
 * builds the request URL, enqueues the call, and on a 2xx response converts each raw result to a
 * UI model, choosing the video conversion by the id; HTTP errors and transport failures both reach
 * onFailure.
 */
package com.miterex.official.articlelist.data

import com.miterex.official.api.RestClient
import com.miterex.official.articlelist.data.raw.ArticleListResponse
import com.miterex.official.utils.SharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class ArticleListRepository : ArticleListDataSource {

    private var restClient: RestClient = RestClient()

    override fun getData(
        fromMenus: Boolean,
        page: String,
        id: String,
        onSuccess: (List<ArticleListItemUiModel>?, Boolean?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // With fromMenus false the id is used as the whole URL and page is not sent.
        val url = if (fromMenus)
            "https://api.portal.example/apps/${SharedPreferences.activeSite}/home/${id}?page=$page"
        else
            id
        restClient.callingAPI()?.getArticleListData(url)?.enqueue(object :
            Callback<ArticleListResponse> {
            override fun onResponse(
                call: Call<ArticleListResponse>,
                response: Response<ArticleListResponse>
            ) {
                // A non-2xx response has a null body and is reported as a failure.
                if (!response.isSuccessful) return onFailure(HttpException(response))
                val data = response.body()
                // An id such as "home-video" selects toUiModelVideo; mapNotNull drops any result
                // whose conversion gives null.
                if (!id.contains("video")) {
                    onSuccess(
                        data?.result?.mapNotNull { it.toUiModel() },
                        data?.last_page
                    )
                } else {
                    onSuccess(
                        data?.result?.mapNotNull { it.toUiModelVideo() },
                        data?.last_page
                    )
                }
            }

            override fun onFailure(call: Call<ArticleListResponse>, t: Throwable) {
                onFailure(t)
            }
        })
    }

}
