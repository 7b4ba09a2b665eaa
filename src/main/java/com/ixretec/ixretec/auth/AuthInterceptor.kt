package com.ixretec.ixretec.auth

import android.accounts.Account
import android.content.Context
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import java.io.IOException
import java.net.HttpURLConnection
import oauth.OAuthApi
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Sends each API request with the access token of the active account as a bearer token. When the
 * server answers 401, it gets new tokens with the refresh token once and sends the request again;
 * without an active account the request goes out as it is.
 */
class AuthInterceptor(
    context: Context,
    private val authManager: AuthManager,
    private val oauth: OAuthApi
) : Interceptor {

    private val accountType = context.getString(R.string.account_type)
    private val tokenType = context.getString(R.string.authentication_TOKEN)

    override fun intercept(chain: Interceptor.Chain): Response {
        val account = authManager.getAccount(accountType) ?: return chain.proceed(chain.request())
        val token = authManager.getToken(account, tokenType)
        val response = chain.proceed(withBearer(chain.request(), token))
        if (response.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
            return response
        }
        val newToken = refresh(account, token) ?: return response
        response.close()
        return chain.proceed(withBearer(chain.request(), newToken))
    }

    private fun withBearer(request: Request, token: String?): Request =
        if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build()

    /**
     * The new access token, or null when there is no refresh token or the endpoint turns it down.
     * Requests that failed together refresh once: a request that finds a token other than the one
     * it sent takes that one.
     */
    @Synchronized
    private fun refresh(account: Account, failedToken: String?): String? {
        val current = authManager.getToken(account, tokenType)
        if (current != null && current != failedToken) {
            return current
        }
        val refreshToken = authManager.getRefreshToken(account, tokenType) ?: return null
        val answer = try {
            oauth.refreshGrant(refreshToken)
        } catch (e: IOException) {
            return null
        }
        val tokens = answer.body()
        if (!answer.isSuccessful || tokens == null) {
            return null
        }
        authManager.storeTokens(account, tokenType, tokens.accessToken, tokens.refreshToken)
        return tokens.accessToken
    }
}
