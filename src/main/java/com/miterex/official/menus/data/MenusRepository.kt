/*
 * Loads the active site's menu over HTTP and returns it through callbacks. The raw response list
 * is mapped through MenusResponse.toUiModel and passed to onSuccess. HTTP errors and network
 * failures go to onFailure.
 */
package com.miterex.official.menus.data

import com.miterex.official.api.RestClient
import com.miterex.official.menus.data.raw.MenusResponse
import com.miterex.official.utils.SharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MenusRepository: MenusDataSource {
    private val restClient : RestClient = RestClient()

    override fun getData(onSuccess: (data: List<MenusItemUiModel.ParentMenu>?) -> Unit,onFailure: (Throwable) -> Unit) {
        val api = restClient.callingAPI()
        // If callingAPI returns null, neither callback is invoked.
        api?.let {
            // The URL is built from SharedPreferences.activeSite at the moment of the call.
            val responseCall = it.getMenuData("https://api.sitebrand-host.example/sitebrandapps/${SharedPreferences.activeSite}/menu")
            responseCall.enqueue(object: Callback<List<MenusResponse>> {
                override fun onResponse(
                    call: Call<List<MenusResponse>>,
                    response: Response<List<MenusResponse>>
                ) {
                    // body() is null for non-success HTTP codes, so those are reported as failures.
                    if (!response.isSuccessful) return onFailure(HttpException(response))
                    val body = response.body()
                    // Entries missing an id or name are dropped; a null body passes null to
                    // onSuccess.
                    val uiModels = body?.mapNotNull { it.toUiModel() }
                    onSuccess(uiModels)
                }

                override fun onFailure(call: Call<List<MenusResponse>>, t: Throwable) {
                    // Network and parsing errors are forwarded unchanged.
                    onFailure(t)
                }


            })
        }

    }
}
