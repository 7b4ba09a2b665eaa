package com.ixretec.ixretec.ui.survey

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.di3.ServiceModule
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.auth.oauth.OauthService
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * The survey of the question message m-poll ("Until when?": 20:00 or 21:00) against the stand-in
 * server, filled in by a member of Bakkerij De Korenschoof, then its results.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StubServer

    @Before
    fun signIn() {
        server = StubServer.start(0)
        System.setProperty(ServiceModule.SERVER_URL_PROPERTY, server.baseUrl)
        val token = runBlocking {
            Retrofit.Builder().baseUrl(server.baseUrl).client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider().gson)).build()
                .create(OauthService::class.java)
                .passwordGrant("password", "anna@korenschoof.test", "anna-pass", "ixretec-android")
        }.body()!!
        val accountType = app.getString(R.string.account_type)
        val account = Account("anna@korenschoof.test", accountType)
        AccountManager.get(app).addAccountExplicitly(account, null, null)
        app.getSharedPreferences(accountType, Context.MODE_PRIVATE).edit()
            .putString(AuthManager.ACTIVE_ACCOUNT, account.name).commit()
        AuthManager(app).storeTokens(account, app.getString(R.string.authentication_TOKEN), token.accessToken, token.refreshToken)
    }

    @After
    fun stop() {
        System.clearProperty(ServiceModule.SERVER_URL_PROPERTY)
        server.stop()
    }

    /** Runs the main looper until [done] holds, for at most [millis]. */
    private fun idleUntil(millis: Long = 8000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(results: Boolean): SurveyActivity {
        val intent = Intent().setClassName(app, "com.ixretec.ixretec.ui.survey.SurveyActivity")
            .putExtra("messageId", "m-poll")
            .putExtra("results", results)
        return Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
    }

    @Test
    fun anAnswerIsSentAndCountsInTheResults() {
        val survey = open(false)
        val questions = survey.findViewById<LinearLayout>(R.id.survey_questions)
        idleUntil { (questions.findViewById<RadioGroup>(R.id.question_options)?.childCount ?: 0) == 2 }
        assertEquals("Until when?", questions.findViewById<TextView>(R.id.question_content).text.toString())
        val submit = survey.findViewById<Button>(R.id.survey_submit)
        assertFalse(submit.isEnabled)

        val options = questions.findViewById<RadioGroup>(R.id.question_options)
        assertEquals("21:00", (options.getChildAt(1) as RadioButton).text.toString())
        options.getChildAt(1).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        idleUntil { survey.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(survey).resultCode)

        // The rows are built anew when the message and the results come: look them up each time.
        val results = open(true)
        fun row(i: Int, id: Int) = results.findViewById<LinearLayout>(R.id.question_results).getChildAt(i)
            ?.findViewById<TextView>(id)?.text?.toString()
        idleUntil { row(1, R.id.result_count) == "1 (100%)" }
        assertEquals("20:00", row(0, R.id.result_answer))
        assertEquals("0 (0%)", row(0, R.id.result_count))
        assertEquals("21:00", row(1, R.id.result_answer))
        assertEquals("1 (100%)", row(1, R.id.result_count))
    }
}
