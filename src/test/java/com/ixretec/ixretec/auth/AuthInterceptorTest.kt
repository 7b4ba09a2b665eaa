/*
 * Checks the app's AuthInterceptor against a local HTTP server that answers /things only for one
 * accepted bearer token, and /oauth/token only for one refresh token. Each test stores an account
 * and its tokens as the app does, sends one GET through a client built from ServiceModule's
 * providers, and then checks the status code together with the Authorization headers and token
 * forms the server recorded. ServiceModule finds the server through a system property. The
 * property is set after the server starts and cleared before it stops, so these steps must wrap
 * every test.
 */
package com.ixretec.ixretec.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di3.ServiceModule
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthInterceptorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val accountType = app.getString(R.string.account_type)
    private val tokenType = app.getString(R.string.authentication_TOKEN)
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address when the URL
     * property is set.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The Authorization header of each API request, in order. */
    private val sentTokens = Collections.synchronizedList(mutableListOf<String?>())

    /** The form of each token request, in order. */
    private val tokenRequests = Collections.synchronizedList(mutableListOf<Map<String, String>>())

    /** The access token the API accepts. */
    @Volatile
    private var validToken = "fresh"

    /**
     * Both handlers must be registered before start(). The /things handler records every
     * Authorization header, a missing one as null, so tests can check both the order and the
     * number of attempts.
     */
    @Before
    fun startServer() {
        server.createContext("/things") { exchange ->
            val authorization = exchange.requestHeaders.getFirst("Authorization")
            sentTokens.add(authorization)
            // Only an exact match with the current validToken passes; for example, "Bearer stale"
            // gets 401 with an empty JSON object.
            if (authorization == "Bearer $validToken") answer(exchange, 200, "[]") else answer(exchange, 401, "{}")
        }
        server.createContext("/oauth/token") { exchange ->
            val form = exchange.requestBody.bufferedReader().readText().split("&").associate {
                val (key, value) = it.split("=", limit = 2)
                key to URLDecoder.decode(value, "UTF-8")
            }
            tokenRequests.add(form)
            // Only refresh-1 is honoured, and it always yields the access token fresh with the new
            // refresh token refresh-2; any other, such as refresh-0, gets 400 invalid_grant.
            if (form["refresh_token"] == "refresh-1") {
                answer(exchange, 200, """{"access_token":"fresh","refresh_token":"refresh-2"}""")
            } else {
                answer(exchange, 400, """{"error":"invalid_grant"}""")
            }
        }
        server.start()
        // The trailing slash matters because getThings appends "things" directly to
        // ServiceModule.serverUrl.
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        // The property is cleared first so a later test never sees the URL of a stopped server;
        // stop(0) waits no time for open exchanges.
        System.clearProperty(ServiceModule.SERVER_URL_PROPERTY)
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        // The declared length is the byte count, not the string length, so it matches what is
        // written.
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * Sets up the state the interceptor reads: the account in AccountManager, its name under
     * AuthManager.ACTIVE_ACCOUNT in preferences named after the account type, and the token pair
     * stored through AuthManager.
     */
    private fun signIn(accessToken: String, refreshToken: String?): Account {
        val account = Account("ann@example.com", accountType)
        AccountManager.get(app).addAccountExplicitly(account, null, null)
        // commit() writes synchronously, so the active account is in place before getThings runs.
        app.getSharedPreferences(accountType, Context.MODE_PRIVATE).edit()
            .putString(AuthManager.ACTIVE_ACCOUNT, account.name).commit()
        AuthManager(app).storeTokens(account, tokenType, accessToken, refreshToken)
        return account
    }

    /** Sends GET /things through the interceptor, built as the app builds it. */
    private fun getThings(): Int {
        // A fresh client is built on each call, so tests share no client state; the OAuth API gets
        // the plain client, without the interceptor.
        val gsonProvider = ServiceModule.provideGsonProvider()
        val okHttpClient = ServiceModule.provideOkHttpClient()
        val oauth = ServiceModule.provideOAuthApi(app, ServiceModule.provideOauthService(app, gsonProvider, okHttpClient))
        val client = okHttpClient.newBuilder()
            .addInterceptor(AuthInterceptor(app, ServiceModule.provideAuthManager(app), oauth))
            .build()
        val url = ServiceModule.serverUrl(app) + "things"
        // Only the status code is returned; use closes the response.
        return client.newCall(Request.Builder().url(url).build()).execute().use { it.code }
    }

    @Test
    fun sendsTheActiveAccountsToken() {
        signIn("fresh", "refresh-1")

        assertEquals(200, getThings())
        assertEquals(listOf<String?>("Bearer fresh"), sentTokens)
        assertEquals(0, tokenRequests.size)
    }

    @Test
    fun refreshesOnceOn401AndSendsTheRequestAgain() {
        // Trace: stale is sent and refused, refresh-1 is exchanged for fresh and refresh-2, and
        // the retry with fresh passes. That gives two headers and one token request, and both new
        // tokens must end up stored on the account.
        val account = signIn("stale", "refresh-1")

        assertEquals(200, getThings())
        assertEquals(listOf<String?>("Bearer stale", "Bearer fresh"), sentTokens)
        assertEquals(1, tokenRequests.size)
        assertEquals("refresh_token", tokenRequests[0]["grant_type"])
        // The refresh form must carry the app's configured client id.
        assertEquals(app.getString(R.string.oauth_client_id), tokenRequests[0]["client_id"])
        val authManager = AuthManager(app)
        assertEquals("fresh", authManager.getToken(account, tokenType))
        assertEquals("refresh-2", authManager.getRefreshToken(account, tokenType))
    }

    @Test
    fun aRefreshedTokenTheServerStillRefusesGivesThe401() {
        signIn("stale", "refresh-1")
        // Changing the accepted token after signIn makes even the refreshed token fail, so the
        // retry gets 401 and no second refresh may follow.
        validToken = "other"

        assertEquals(401, getThings())
        assertEquals(listOf<String?>("Bearer stale", "Bearer fresh"), sentTokens)
        assertEquals(1, tokenRequests.size)
    }

    @Test
    fun aRefusedRefreshGivesThe401() {
        // refresh-0 is refused with 400, so the request must not be repeated and the caller gets
        // the first 401.
        signIn("stale", "refresh-0")

        assertEquals(401, getThings())
        assertEquals(listOf<String?>("Bearer stale"), sentTokens)
        assertEquals(1, tokenRequests.size)
    }

    @Test
    fun withoutAnActiveAccountTheRequestGoesOutAsItIs() {
        // With no account stored, one request goes out with no Authorization header, recorded as
        // null, and the server's 401 comes back unchanged.
        assertEquals(401, getThings())
        assertEquals(listOf<String?>(null), sentTokens)
    }
}
