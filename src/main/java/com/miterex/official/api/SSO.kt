/*
 * Declares the social login call as a form-encoded POST to social/user; callers pass provider and
 * user, while service and type default to fixed values unless given.
 */
package com.miterex.official.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SSO {

    @FormUrlEncoded
    @POST("social/user")
    fun loginSocial(
            @Field("provider") provider: String,
            @Field("user") user: String,
            @Field("service") service: String = "a29tcGFz",
            @Field("type") type: String = "mobile_apps"
    ): Call<JsonElement>
}
