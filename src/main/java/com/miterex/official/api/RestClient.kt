/*
 * Builds Retrofit services for the app's endpoints once, when a RestClient is constructed, and
 * hands them out through the calling accessors. Two OkHttp clients back them. One logs each
 * request and response and times out after 5 seconds; the other answers authentication challenges
 * with basic credentials. The accessors return nullable values, so callers must handle null.
 */
package com.miterex.official.api

import android.util.Log
import com.google.gson.GsonBuilder
import com.miterex.official.utils.Constants
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

open class RestClient {
    private var apiClient: API? = null
    private var apiSiteClient: API? = null
    private var apiFCM: API? = null
    private var apiInsta: API? = null
    private var apiSSO: SSO? = null

    fun callingAPI() = apiClient

    fun callingAPISITE() = apiSiteClient

    fun callingSSO() = apiSSO
    fun callingAPIFCM() = apiFCM

    fun callingAPIINSTA() = apiInsta

    /**
     * Only OutOfMemoryError is caught here; any other exception from setup propagates out of the
     * constructor.
     */
    init {
        try {
            setUpRestClient()
        } catch (e: OutOfMemoryError) {
            Log.e("RestClient", "OutOfMemoryError")
        }
    }

    private fun setUpRestClient() {
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()

                    Log.d("API >>>", "Request -> ${request.url}")

                    val response = chain.proceed(request)

                    // After redirects response.request is the request finally answered, so the
                    // logged URL can differ from the one requested.
                    Log.d("API >>>", "Response <- ${response.code}: ${response.request.url}")

                    response
                }
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build()

        val fcmClient = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()
                    val response = chain.proceed(request)

                    response
                }
                .authenticator { _, response ->
                    val credential: String = Credentials.basic("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER")
                    // OkHttp calls the authenticator after a 401 response, and the request is
                    // retried with this Authorization header added.
                    response.request.newBuilder()
                            .header("Authorization", credential)
                            .build()
                }
                .build()

        // Lenient parsing lets Gson accept slightly malformed JSON instead of failing.
        val gson = GsonBuilder()
                .setLenient()
                .create()

        apiClient = Retrofit.Builder()
                .baseUrl("https://api.newsportal.example/apps/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(API::class.java)

        apiFCM = Retrofit.Builder()
                .baseUrl("https://push.mediaservice.example/api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(fcmClient)
                .build()
                .create(API::class.java)


        // Shares the logging client with apiClient but uses a different base path, so the same API
        // methods resolve relative paths elsewhere.
        apiSiteClient = Retrofit.Builder()
            .baseUrl("https://api.newsportal.example/sitebrandapps/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(API::class.java)

        apiInsta = Retrofit.Builder()
                .baseUrl(Constants.API_INSTA)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
                .create(API::class.java)
    }
}
