package com.miterex.official.detail.data

import com.miterex.official.api.RestClient
import com.miterex.official.detail.data.raw.detail.DetailResponse
import com.miterex.official.utils.SharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The constructor id and the last url segment together form the request path.
 */
class DetailRepository(val id: String, val url: String) : DetailDataSource {

    private var isLoading = false
    private var restClient = RestClient()

    override fun getData(
        onSuccess: (DetailItemUiModel.TopInfo?, List<DetailItemUiModel>, DetailItemUiModel.Author, List<DetailItemUiModel.ArticleListItem>?, List<DetailItemUiModel.Source>?, DetailItemUiModel.List_Tag?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Ignores calls while a request runs; the flag is cleared once the request has answered.
        if (isLoading) {
            return
        }
        isLoading = true

        // For "a/b/c" the slug is "c"; a trailing slash gives an empty segment.
        val slug = url.split("/").last()

        // No request is sent if callingAPI returns null, and no callback is made either.
        val call = restClient.callingAPI()?.getDetailData("https://api.newsportal.example/apps/" + SharedPreferences.activeSite +  "/read/" + id + "/" + slug)

        call?.enqueue(object : Callback<DetailResponse>{
            override fun onFailure(call: Call<DetailResponse>, t: Throwable) {
                isLoading = false
                onFailure.invoke(t)
            }

            override fun onResponse(call: Call<DetailResponse>, response: Response<DetailResponse>) {
                isLoading = false
                // A missing result throws on the !! and lands in the catch, which reports it as a
                // failure; a missing author gives an author row without a name.
                try {

                    val body = response.body()

                    // A null body, as with an error status, is reported as a failure.
                    if(body != null){
                        onSuccess.invoke(
                            body.result?.toTopInfoModel(),
                            body.result?.toContentUiModel()!!,
                            body.result?.toAuthorInfoUiModel() ?: DetailItemUiModel.Author(null, null),
                            body.result?.toRelatedUiModel(),
                            body.result?.toSourceUiModel(),
                            body.result?.toTagUiModel()?.let { DetailItemUiModel.List_Tag(it) }
                        )
                    } else onFailure.invoke(HttpException(response))

                }catch (e: Exception){
                    e.printStackTrace()
                    onFailure.invoke(e)
                }
            }

        })
    }
}
