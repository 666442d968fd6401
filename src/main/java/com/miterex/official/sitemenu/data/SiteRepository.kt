/*
 * Implements the site data source by fetching the site list asynchronously through Retrofit and
 * turning raw entries into menu models. The request is enqueued, so results arrive later through
 * one of the two callbacks rather than as a return value.
 */
package com.miterex.official.sitemenu.data

import com.miterex.official.api.RestClient
import com.miterex.official.sitemenu.data.raw.SiteResponse
import com.miterex.official.utils.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SiteRepository: SiteDataSource {

    private val restClient: RestClient = RestClient()

    override fun getData(
        onSuccess: (List<SiteItemUiModel.SiteMenu>) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // If the client or the service is null, this safe-call chain stops and neither callback is
        // ever invoked.
        restClient.callingAPISITE()?.getSiteData(Constants.API_SITE)
            ?.enqueue(object : Callback<SiteResponse> {
                override fun onResponse(call: Call<SiteResponse>, response: Response<SiteResponse>) {
                    val body = response.body()
                    // A missing body or list is reported as a failure.
                    if (body?.miterex != null){
                        // Entries with missing fields are skipped
                        onSuccess.invoke(
                            body.miterex.mapNotNull { data ->
                                data?.toUiModel()
                            }
                        )
                    } else onFailure.invoke(HttpException(response))
                }
                // Transport errors are forwarded unchanged.
                override fun onFailure(call: Call<SiteResponse>, t: Throwable) {
                    onFailure.invoke(t)
                }
            })
    }
}
