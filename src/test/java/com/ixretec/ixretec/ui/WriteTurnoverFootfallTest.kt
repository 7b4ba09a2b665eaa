package com.ixretec.ixretec.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.binding.FootfallChartBinding
import app.di3.ServiceModule
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.auth.oauth.OauthService
import com.ixretec.ixretec.ui.footfall.FootfallActivity
import com.ixretec.ixretec.ui.message_write.MessageWriteActivity
import com.ixretec.ixretec.ui.turnover.TurnoverActivity
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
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
 * The write wizard, the turnover reports and the footfall chart against the stand-in server,
 * signed in as a member of Bakkerij De Korenschoof.
 */
@RunWith(RobolectricTestRunner::class)
class WriteTurnoverFootfallTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StubServer
    private lateinit var accessToken: String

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
        accessToken = token.accessToken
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

    private fun get(path: String) = JsonParser.parseString(
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer $accessToken").build())
            .execute().body!!.string()
    ).asJsonArray

    @Test
    fun aMessageIsWrittenAndPublishedInTheFirstChannel() {
        val activity = Robolectric.buildActivity(MessageWriteActivity::class.java, Intent(app, MessageWriteActivity::class.java)).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("step_0") != null }
        activity.findViewById<TextInputLayout>(R.id.editTextMessagTitle).editText!!.setText("Drinks on Friday")
        activity.findViewById<TextInputLayout>(R.id.editTextMessagContent).editText!!.setText("At the town hall.")
        activity.findViewById<Button>(R.id.step_next).performClick()
        idleUntil { (activity.findViewById<Spinner>(R.id.targeting_channel).adapter?.count ?: 0) > 0 }

        activity.findViewById<Button>(R.id.publish).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("general", (shadowOf(activity).resultIntent.getSerializableExtra("channel") as Channel).id)
        val newest = get("communities/heusden/channels/general/timeline?limit=1")[0].asJsonObject
        assertEquals("Drinks on Friday", newest.get("title").asString)
        assertEquals("PUBLISHED", newest.get("publishStatus").asString)
    }

    @Test
    fun anEmptyTitleKeepsTheWizardOnItsFirstStep() {
        val activity = Robolectric.buildActivity(MessageWriteActivity::class.java, Intent(app, MessageWriteActivity::class.java)).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("step_0") != null }
        activity.findViewById<Button>(R.id.step_next).performClick()
        idleUntil(500) { false }

        assertTrue(activity.supportFragmentManager.findFragmentByTag("step_0")!!.isVisible)
        assertEquals(app.getString(R.string.error_required_field), activity.findViewById<TextInputLayout>(R.id.editTextMessagTitle).error)
    }

    @Test
    fun anOpenTurnoverReportIsHandedInWithTheQuestionsOfTheLastReport() {
        val activity = Robolectric.buildActivity(TurnoverActivity::class.java, Intent(app, TurnoverActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.turnover_list)
        // Two periods to hand in, one handed in.
        idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
        assertEquals(3, list.adapter!!.itemCount)
        list.measure(1000, 2000)
        list.layout(0, 0, 1000, 2000)

        list.getChildAt(0).performClick()
        idleUntil(500) { false }
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()
        val fields = sheet.requireView().findViewById<LinearLayout>(R.id.report_fields)
        idleUntil { fields.childCount == 2 }
        (fields.getChildAt(0) as TextInputLayout).editText!!.setText("91000")
        (fields.getChildAt(1) as TextInputLayout).editText!!.setText("5300")
        sheet.requireView().findViewById<Button>(R.id.report_submit).performClick()
        idleUntil { !sheet.isAdded }

        assertFalse(sheet.isAdded)
        val reports = get("communities/heusden/companies/korenschoof/turnover_reports")
        assertEquals(2, reports.size())
        val answers = reports[0].asJsonObject.getAsJsonArray("turnoverQuestionAnswers")
        assertEquals("turnover", answers[0].asJsonObject.get("questionId").asString)
        assertEquals("91000", answers[0].asJsonObject.get("value").asString)
    }

    @Test
    fun theFootfallChartDrawsADayPerBarAndListsTheReports() {
        val activity = Robolectric.buildActivity(FootfallActivity::class.java, Intent(app, FootfallActivity::class.java)).setup().get()
        val chart = FootfallChartBinding.bind(activity.findViewById(R.id.footfall_chart))
        val reports = activity.findViewById<RecyclerView>(R.id.footfall_reports)
        idleUntil { chart.chart.data != null && (reports.adapter?.itemCount ?: 0) == 2 }

        // The last 7 days up to today; the seed counts the 14 days before today.
        assertEquals(6, chart.chart.data.dataSets[0].values.size)
        assertEquals(2, reports.adapter!!.itemCount)
    }
}
