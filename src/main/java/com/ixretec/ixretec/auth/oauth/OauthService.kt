package com.ixretec.ixretec.auth.oauth

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The OAuth token endpoint of the server: a password grant at login and a refresh grant when the
 * server turns an access token down. It has its own Retrofit, without the auth interceptor.
 */
interface OauthService {

    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun passwordGrant(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String
    ): Response<OAuthToken>

    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshGrant(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String
    ): Call<OAuthToken>
}
