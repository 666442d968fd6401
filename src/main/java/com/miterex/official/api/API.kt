/*
 * Declares the Retrofit endpoints the app calls, with the implementation coming from Retrofit's
 * create. The GET methods that take @Url are given their path or address at call time and send a
 * fixed Api-Token header. The subscribe, unsubscribe and oembed methods use paths relative to the
 * base URL of whichever client they are called on.
 */
package com.miterex.official.api

import com.google.gson.JsonElement
import com.miterex.official.articlelist.data.raw.ArticleListResponse
import com.miterex.official.detail.data.raw.detail.DetailResponse
import com.miterex.official.forceupdate.ForceUpdateResponse
import com.miterex.official.home.data.raw.HomeResponse
import com.miterex.official.menus.data.raw.MenusResponse
import com.miterex.official.sitemenu.data.raw.SiteResponse
import com.miterex.official.splashscreen.data.SplashEventResponse
import com.miterex.official.trending.data.raw.TrendingResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface API {
    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getForceUpdateData(
            @Url url: String
    ): Call<ForceUpdateResponse>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getHomeData(
            @Url url: String
    ): Call<HomeResponse>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getMenuData(
            @Url url: String
    ): Call<List<MenusResponse>>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getTrendingData(
            @Url url: String
    ): Call<TrendingResponse>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getArticleListData(
            @Url url: String
    ): Call<ArticleListResponse>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getDetailData(
            @Url url: String
    ): Call<DetailResponse>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getSplashData(
            @Url url: String
    ): Call<SplashEventResponse>

    @GET
    @Headers("Api-Token: API_TOKEN_PLACEHOLDER")
    fun getSiteData(
            @Url url: String
    ): Call<SiteResponse>

    /**
     * Form-encoded POST: the three fields are sent as a URL-encoded body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("subscribe")
    fun subscribeTokenFcm(
        @Field("type") type: String,
        @Field("token") token: String,
        @Field("device_id") deviceId: String
    ): Call<JsonElement>

    /**
     * The single argument goes out as the token field.
     */
    @FormUrlEncoded
    @POST("unsubscribe")
    fun unsubscribeTokenFcm(
        @Field("token") type: String
    ): Call<JsonElement>

    /**
     * The url argument is sent as the url query parameter, URL-encoded by Retrofit.
     */
    @GET("oembed")
    fun getInstaEmbed(
        @Query("url") url: String
    ): Call<JsonElement>

}
