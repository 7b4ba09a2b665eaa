package com.ixretec.ixretec.auth.oauth

import com.google.gson.annotations.SerializedName

/**
 * What the token endpoint answers; the server may leave out a new refresh token.
 */
data class OAuthToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String?
)
