package oauth

import com.ixretec.ixretec.auth.oauth.OAuthToken
import com.ixretec.ixretec.auth.oauth.OauthService
import retrofit2.Response

/**
 * The grants the app asks the token endpoint for, sent with the app's client id.
 */
class OAuthApi(private val service: OauthService, private val clientId: String) {

    /**
     * Logs in with e-mail and password. [tokenType] is the AccountManager token type the caller
     * keeps the answer under; the endpoint does not take it.
     */
    suspend fun passwordGrant(username: String, password: String, tokenType: String): Response<OAuthToken> =
        service.passwordGrant("password", username, password, clientId)

    /**
     * Trades a refresh token for new tokens; blocks, so it runs on the caller's (network) thread.
     */
    fun refreshGrant(refreshToken: String): Response<OAuthToken> =
        service.refreshGrant("refresh_token", refreshToken, clientId).execute()
}
