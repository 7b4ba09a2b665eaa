/*
 * Exercises the alarm screen: raising an alarm from the main screen's alarm button with its
 * countdown and test switch, the alarm list and chat, and alarm pushes handled by
 * IxretecMessagingService. `bram` signs a second account in on first use, after the rule has
 * started the server, and acts through AlarmApi with its own token. The server sends no pushes
 * here, so push() hands a server ChatMessage to the messaging service as push data. texts() lays a
 * list out and collects its visible text for the assertions to search, and countDown() moves the
 * main looper's clock forward so a started countdown runs out.
 */
package com.ixretec.ixretec.ui.alarm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.google.firebase.messaging.RemoteMessage
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.model.CreateAlarm
import com.ixretec.ixretec.api.model.CreateChatMessage
import com.ixretec.ixretec.api.services.AlarmApi
import com.ixretec.ixretec.auth.oauth.OauthService
import com.ixretec.ixretec.notifications.IxretecMessagingService
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.ui.main.MainActivity
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.NotificationRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.DateFormat
import java.time.Duration

/**
 * Raising an alarm from the journal's alarm button, its chat, and an alarm push, against the
 * stand-in server, signed in as Anna of Bakkerij De Korenschoof; Bram of Garage Van Loon answers
 * through the server.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmJobsTest {

    /**
     * The rule signs the first account in before each test, so the app acts as that account.
     */
    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")
    private val app = signedIn.app

    /** Bram's side: the token endpoint, then AlarmApi with his token. */
    private val bram: AlarmApi by lazy {
        // With a null token the interceptor adds no Authorization header; otherwise every request
        // carries the bearer token.
        fun retrofit(token: String?) = Retrofit.Builder().baseUrl(signedIn.server.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().apply { token?.let { header("Authorization", "Bearer $it") } }.build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider().gson)).build()
        // The token endpoint is reached without a token, then AlarmApi is built with the token it
        // returns.
        val token = runBlocking {
            retrofit(null).create(OauthService::class.java)
                .passwordGrant("password", "bram@vanloon.test", "bram-pass", app.getString(R.string.oauth_client_id))
        }.body()!!.accessToken
        retrofit(token).create(AlarmApi::class.java)
    }

    /** The server's message as the push of an alarm chat carries it. */
    private fun push(message: ChatMessage) = Robolectric.setupService(IxretecMessagingService::class.java).onMessageReceived(
        RemoteMessage.Builder("app").setData(mapOf("chat_message" to GsonProvider().gson.toJson(message))).build()
    )

    private fun texts(list: RecyclerView): List<String> {
        // A tall layout lets the RecyclerView bind more rows before they are read.
        list.measure(1000, 4000)
        list.layout(0, 0, 1000, 4000)
        // Only each TextView's own visibility is checked, so text inside a hidden parent is still
        // collected.
        fun walk(view: View): List<String> = when (view) {
            is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
            is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(list)
    }

    private fun alarmsOfAnna() = signedIn.get("communities/heusden/alarms").asJsonArray.map { it.asJsonObject }

    /**
     * Advances the main looper 3.2 seconds and runs every post due by then, so a started countdown
     * finishes without real waiting.
     */
    private fun countDown() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200))

    @Test
    fun anAlarmFromTheJournalReachesTheChosenRecipientsAndItsChatShowsBothPeople() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fab = main.findViewById<View>(R.id.alarmFab)
        signedIn.idleUntil { fab.visibility == View.VISIBLE }
        fab.performClick()
        val activity = Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // Parkmanagement is the default; of the others, Anna's own company starts chosen and
        // Garage Van Loon is chosen here.
        val recipients = activity.findViewById<RecyclerView>(R.id.recipients_list)
        // texts() is called for its layout step, so the rows exist before they are matched by
        // name.
        fun row(name: String) = texts(recipients).let { (0 until recipients.childCount).map { recipients.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(R.id.text_view_name)?.text?.toString() == name }
        signedIn.idleUntil { row("Garage Van Loon") != null }
        row("Garage Van Loon")!!.findViewById<CheckBox>(R.id.check_box).performClick()
        activity.findViewById<View>(R.id.toggle_button).performClick()
        // The toggle starts the countdown; running it out sends the alarm.
        countDown()

        val chat = { activity.findViewById<RecyclerView>(R.id.chat_list) }
        signedIn.idleUntil { chat() != null && texts(chat()).contains("Anna de Vries") }
        // The first channel the second account sees is taken as the alarm just raised.
        val alarm = runBlocking { bram.getChannels("heusden") }.body()!!.first()
        assertEquals("Alarm Bakkerij De Korenschoof", alarm.name)

        val answer = runBlocking { bram.sendMessage(alarm.id, CreateChatMessage(ChatMessage.TypeEnum.TEXT, "Coming with the key")) }.body()!!
        // The answer reaches the open chat only through this push.
        push(answer)
        signedIn.idleUntil { texts(chat()).contains("Coming with the key") }
        assertTrue(texts(chat()).toString(), texts(chat()).containsAll(listOf("Bakkerij De Korenschoof", "Anna de Vries", "Coming with the key")))
    }

    @Test
    fun aCancelledCountDownSendsNothingAndTheTestSwitchMarksTheNextAlarm() {
        // Starting with origin "fab" builds the alarm screen directly, without the main screen.
        val activity = Robolectric.buildActivity(AlarmActivity::class.java,
            Intent(app, AlarmActivity::class.java).putExtra("origin", "fab")).setup().get()
        val toggle = activity.findViewById<View>(R.id.toggle_button)
        val testSwitch = activity.findViewById<CompoundButton>(R.id.test_switch)

        toggle.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // The second click comes halfway through the countdown and stops it.
        toggle.performClick()
        countDown()
        signedIn.idleUntil(500) { false }
        // The count stays at the one alarm already on the server, so the cancelled countdown sent
        // nothing.
        assertEquals(1, alarmsOfAnna().size)
        assertEquals(View.VISIBLE, testSwitch.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bel_image).visibility)

        testSwitch.performClick()
        toggle.performClick()
        countDown()
        signedIn.idleUntil { alarmsOfAnna().size == 2 }
        // The newest alarm comes first; with the switch on, its name is marked as a test.
        assertEquals("Test alarm Bakkerij De Korenschoof", alarmsOfAnna()[0].get("name").asString)
    }

    @Test
    fun theOnMyWayActionOfAnAlarmPushTellsTheChatAndOnlyAnothersMessageRaisesANotification() {
        val alarm = runBlocking { bram.createAlarm("heusden", CreateAlarm(listOf("korenschoof"), false)) }.body()!!
        // The alarm's first message is the raise message a push would carry.
        val raised = runBlocking { bram.getMessages(alarm.id) }.body()!!.first()
        push(raised)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Polls until the notification with id 2 is posted; its first action is the on-my-way one.
        signedIn.idleUntil { shadowOf(notifications).getNotification(2) != null }
        val onMyWay: Notification.Action = shadowOf(notifications).getNotification(2).actions[0]

        // savedIntent is the intent wrapped in the action's PendingIntent, so building from it
        // acts like tapping the action.
        val controller = Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(onMyWay.actionIntent).savedIntent).setup()
        val chat = controller.get().findViewById<RecyclerView>(R.id.chat_list)
        val onTheWay = { texts(chat).any { it.startsWith("Anna de Vries is on the way") } }
        signedIn.idleUntil(done = onTheWay)
        assertTrue(onTheWay())
        val messages = runBlocking { bram.getMessages(alarm.id) }.body()!!
        assertEquals(ChatMessage.TypeEnum.ON_MY_WAY, messages.last().type)
        // The on-my-way message is stored under the signed-in account.
        assertEquals("anna", messages.last().account.id)

        // With the chat left, Anna's own message raises no notification; Bram's does.
        controller.pause()
        // The signed-in account's own message is pushed first; it must leave the notification
        // unchanged.
        push(messages.last())
        push(runBlocking { bram.sendMessage(alarm.id, CreateChatMessage(ChatMessage.TypeEnum.TEXT, "Coming too")) }.body()!!)
        val text = { shadowOf(notifications).getNotification(2)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() }
        // Notification 2 is replaced with the other account's message, prefixed by its company.
        signedIn.idleUntil { text() == "Garage Van Loon: Coming too" }
        assertEquals("Garage Van Loon: Coming too", text())
        // Only one chat notification is kept, so the pushed own message added none.
        assertEquals(1, NotificationRepository(app).getChatNotifications().size)
    }

    @Test
    fun theListOpensAClosedAlarmWhoseChatShowsEveryKindOfRowAndKeepsANewMessageAsNotSent() {
        val activity = Robolectric.buildActivity(AlarmActivity::class.java,
            Intent(app, AlarmActivity::class.java).putExtra("origin", "fab")).setup().get()
        // The menu item shows the alarm list inside the same activity.
        shadowOf(activity).clickMenuItem(R.id.menu_alarm_list)
        val list = { activity.findViewById<RecyclerView>(R.id.alarm_list) }
        signedIn.idleUntil { list() != null && texts(list()).contains("Alarm Garage Van Loon") }
        // The row's container, not the row itself, takes the click.
        list().getChildAt(0).findViewById<View>(R.id.container).performClick()

        val chat = { activity.findViewById<RecyclerView>(R.id.chat_list) }
        signedIn.idleUntil { chat() != null && texts(chat()).any { it.startsWith("Closed by Bram van Loon") } }
        val rows = texts(chat())
        assertTrue(rows.toString(), rows.containsAll(listOf("Garage Van Loon", "Bram van Loon", "Someone is trying the back door.")))
        assertTrue(rows.toString(), rows.any { it.startsWith("Carla Jansen is on the way") })
        // The day's header shows the date alone.
        val day = DateFormat.getDateInstance(DateFormat.MEDIUM).format(runBlocking { bram.getMessages("al-1") }.body()!!.first().createdAt)
        // The day header is compared with the medium date format of the alarm's first message.
        assertTrue(rows.toString(), rows.contains(day))

        activity.findViewById<TextView>(R.id.message_input).text = "Who has a key?"
        activity.findViewById<View>(R.id.send_button).performClick()
        val failed = { chat().findViewById<View>(R.id.error_sending)?.visibility == View.VISIBLE }
        // The send fails, and the message stays in the chat with its error mark shown.
        signedIn.idleUntil { texts(chat()).contains("Who has a key?") && failed() }
        assertTrue(failed())
        // The server still has the same four messages, so nothing new was stored.
        assertEquals(4, runBlocking { bram.getMessages("al-1") }.body()!!.size)
    }
}
