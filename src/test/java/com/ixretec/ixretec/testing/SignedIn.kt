package com.ixretec.ixretec.testing

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.test.core.app.ApplicationProvider
import app.di3.ServiceModule
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.google.firebase.FirebaseApp
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ixretec.ixretec.auth.oauth.OauthService
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import java.util.concurrent.Executors

/**
 * Starts the stand-in server on a free loopback port, points the app at it and, when [email] is
 * given, signs that seeded user in through the token endpoint, keeping the account as the login
 * does (an Android account with its tokens, made the active one).
 */
class SignedIn(private val email: String? = null, private val password: String? = null) : ExternalResource() {

    val app: Context = ApplicationProvider.getApplicationContext()
    lateinit var server: StubServer
    lateinit var accessToken: String
    private val uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val diskIO = Executors.newCachedThreadPool()

    override fun before() {
        // Firebase starts with the app on a device (FirebaseInitProvider); Robolectric starts no providers.
        // Crashlytics hands uncaught exceptions on to the default handler, or else exits: give it one
        // that prints them, as the JVM does without one.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.print("Exception in thread \"" + thread.name + "\" ")
            e.printStackTrace()
        }
        FirebaseApp.initializeApp(app)
        // Room runs its queries, and starts the observers of a list's table, on the disk-IO executor; a
        // pool that grows as needed starts each at once, where a busy fixed pool keeps it waiting.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = diskIO.execute(runnable)
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
            override fun isMainThread() = Looper.getMainLooper().isCurrentThread
        })
        // Material shows one snackbar at a time, through one SnackbarManager per process that holds
        // the snackbar on screen and the one waiting behind it only weakly. Robolectric empties the
        // looper between tests, so a snackbar of an earlier test loses its time-out and stays the
        // current one: this test's first snackbar would wait behind its exit, and a garbage
        // collection in that wait drops it. Robolectric resets the platform's singletons, not
        // Material's: this one starts empty too.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").run {
            val manager = getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
            listOf("currentSnackbar", "nextSnackbar").forEach { getDeclaredField(it).apply { isAccessible = true }.set(manager, null) }
        }
        server = StubServer.start(0)
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, server.baseUrl)
        email ?: return
        val token = runBlocking {
            Retrofit.Builder().baseUrl(server.baseUrl).client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider().gson)).build()
                .create(OauthService::class.java)
                .passwordGrant("password", email, password!!, app.getString(R.string.oauth_client_id))
        }.body()!!
        accessToken = token.accessToken
        val accountType = app.getString(R.string.account_type)
        val account = Account(email, accountType)
        AccountManager.get(app).addAccountExplicitly(account, null, null)
        app.getSharedPreferences(accountType, Context.MODE_PRIVATE).edit()
            .putString(AuthManager.ACTIVE_ACCOUNT, account.name).commit()
        AuthManager(app).storeTokens(account, app.getString(R.string.authentication_TOKEN), token.accessToken, token.refreshToken)
    }

    override fun after() {
        FirebaseApp.getApps(app).forEach { it.delete() }
        ArchTaskExecutor.getInstance().setDelegate(null)
        diskIO.shutdown()
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        System.clearProperty(ServiceModule.SERVER_URL_PROPERTY)
        server.stop()
    }

    /** Reads [path] from the server as the signed-in user. */
    fun get(path: String): JsonElement = JsonParser.parseString(
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer $accessToken").build())
            .execute().body!!.string()
    )

    /** Posts [json] to [path] on the server as the signed-in user; the server's answer. */
    fun post(path: String, json: String): JsonElement = JsonParser.parseString(
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer $accessToken")
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
    )

    /**
     * Runs the main looper until [done] holds, for at most [millis]: long enough for the server's
     * answers on a machine busy with other builds, where a screen can take several seconds.
     */
    fun idleUntil(millis: Long = 30000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
