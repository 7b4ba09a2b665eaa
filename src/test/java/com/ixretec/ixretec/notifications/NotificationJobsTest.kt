/*
 * Feeds data messages into IxretecMessagingService as FCM would, reads the posted notification
 * from Robolectric's NotificationManager shadow, and starts the activity its content intent names.
 * Tests then wait on the rule's idleUntil for the screen to show server data, and check that
 * opening it removed both the posted notification and the pending entries of
 * NotificationRepository. The last test reaches the notification list from the main menu, accepts
 * a sign-up request from its sheet, and asks the server that none remains. Every lookup uses
 * notification id 1.
 */
package com.ixretec.ixretec.notifications

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.google.firebase.messaging.RemoteMessage
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import com.ixretec.ixretec.ui.forms.RequestFormsActivity
import com.ixretec.ixretec.ui.issuereporting.IssueActivity
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.messages.MessageActivity
import com.ixretec.ixretec.ui.notifications.NotificationActivity
import com.ixretec.ixretec.ui.turnover.TurnoverActivity
import com.ixretec.ixretec.ui.turnover.reporting.TurnoverReportBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.NotificationRepository

/**
 * Push notifications as the messaging service receives them, the screens their taps open, and the
 * notification list with the open sign-up request to Bakkerij De Korenschoof, as its owner.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {

    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")
    private val app = signedIn.app
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Hands a push with [data] to the messaging service and waits for the notification it posts. */
    private fun push(vararg data: Pair<String, String>): Notification {
        // The previous notification under id 1 is kept so the wait below can tell a new post under
        // the same id apart by identity.
        val before = notifications.getNotification(1)
        val message = RemoteMessage.Builder("server@fcm.googleapis.com").setData(mapOf(*data)).build()
        // A new service instance handles each push, so anything that links one push to the next,
        // like the summary count, must outlive the instance.
        Robolectric.buildService(IxretecMessagingService::class.java).create().get().onMessageReceived(message)
        signedIn.idleUntil { notifications.getNotification(1).let { it != null && it !== before } }
        return notifications.getNotification(1)!!
    }

    /** Starts the activity a tap on [notification] opens, as the system would. */
    private fun <T : Activity> tap(notification: Notification, type: Class<T>): T {
        // The last intent saved in the content PendingIntent is the one a tap starts; its
        // component must name the expected activity before that activity is launched with it.
        val intent = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun assertCleared() {
        // Cleared means no notification under id 1 and no pending entries left in
        // NotificationRepository.
        assertNull(notifications.getNotification(1))
        assertTrue(NotificationRepository(app).getPendingNotifications().isEmpty())
    }

    @Test
    fun anAlertPushOpensItsMessageOnTheAlertChannelAndIsClearedThere() {
        val notification = push(
            "contentKey" to "message.alert", "content" to "Welcome", "custom" to "m-welcome",
            "title" to "Alert", "message" to "A new alert"
        )
        // contentKey message.alert must land on the alert channel, while the issue push below goes
        // to my_messages_channel.
        assertEquals("alert_messages_channel", notification.channelId)

        val activity = tap(notification, MessageActivity::class.java)
        signedIn.idleUntil { activity.window.decorView.shows("Welcome") }
        assertTrue(activity.window.decorView.shows("Welcome"))
        assertCleared()
    }

    @Test
    fun anIssuePushOpensTheIssueAndIsClearedThere() {
        // custom carries the id of what the tap opens, here issue 37001, whose title the screen
        // must show.
        val notification = push(
            "contentKey" to "message.incident.status", "content" to "In progress", "custom" to "37001",
            "title" to "Issue", "message" to "Your issue changed"
        )
        assertEquals("my_messages_channel", notification.channelId)

        val activity = tap(notification, IssueActivity::class.java)
        signedIn.idleUntil { activity.window.decorView.shows("Lamp post broken") }
        assertTrue(activity.window.decorView.shows("Lamp post broken"))
        assertCleared()
    }

    @Test
    fun aRequestPushOpensTheSubmissionAndIsClearedThere() {
        val notification = push(
            "contentKey" to "requests.submission.status", "content" to "Approved", "custom" to "sub-1",
            "title" to "Request", "message" to "Your request changed"
        )

        val activity = tap(notification, RequestFormsActivity::class.java)
        signedIn.idleUntil { activity.window.decorView.shows("12-ABC-3") }
        assertTrue(activity.window.decorView.shows("12-ABC-3"))
        assertCleared()
    }

    @Test
    fun aTurnoverPushOpensTheHandedInReport() {
        val notification = push(
            "contentKey" to "turnover.report.submitted", "custom" to "tr-1", "title" to "Turnover", "message" to "Your report was handed in"
        )

        val activity = tap(notification, TurnoverActivity::class.java)
        // The current screen is the last child fragment of the navigation host; the handed-in
        // report must open there as a bottom sheet.
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last() }
        // The sheet's view is null until it is created, hence the null-safe check before looking
        // for the amount.
        signedIn.idleUntil { screen() is TurnoverReportBottomSheetDialog && screen().view?.shows("84000") == true }
        assertTrue(screen().requireView().shows("Period q1"))
        assertTrue(screen().requireView().shows("84000"))
    }

    @Test
    fun aSecondPushIsSummarisedAndItsTapOpensTheListAndClearsIt() {
        push("contentKey" to "message.reply.save", "content" to "First", "custom" to "m-welcome", "title" to "One", "message" to "First")
        val summary = push("contentKey" to "message.reply.save", "content" to "Second", "custom" to "m-market", "title" to "Two", "message" to "Second")
        // The second pending push of the same kind is summarised: its number counts both, and its
        // tap opens the list instead of a message.
        assertEquals(2, summary.number)

        tap(summary, NotificationActivity::class.java)
        assertCleared()
    }

    @Test
    fun aDismissedNotificationIsNotSummarisedWithTheNext() {
        val first = push("contentKey" to "message.reply.save", "content" to "First", "custom" to "m-welcome", "title" to "One", "message" to "First")
        // Delivers the notification's delete intent to DeleteNotificationIntent, as a dismissal
        // would; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(DeleteNotificationIntent::class.java, shadowOf(first.deleteIntent).savedIntent).create().startCommand(0, 1)

        val next = push("contentKey" to "message.reply.save", "content" to "Second", "custom" to "m-market", "title" to "Two", "message" to "Second")
        // With the first one dismissed, only one push is pending, so there is no summary: number
        // stays 0 and the tap still opens MessageActivity.
        assertEquals(0, next.number)
        assertEquals(MessageActivity::class.java.name, shadowOf(next.contentIntent).savedIntents.last().component!!.className)
    }

    @Test
    fun theListShowsTheOpenSignupRequestAndThePushesAndTheRequestIsAcceptedFromTheSheet() {
        // This push has no custom id; the list must show it after the open sign-up request.
        push("contentKey" to "message.group.save", "content" to "A new group message", "title" to "Group", "message" to "New")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_notifications)
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Two items are expected: the sign-up request first, then the push.
        signedIn.idleUntil { list.adapter?.itemCount == 2 }
        // Measured and laid out by hand at 1000x2000 so the RecyclerView creates child views for
        // its first items.
        list.measure(1000, 2000)
        list.layout(0, 0, 1000, 2000)
        assertTrue(list.getChildAt(0).shows("Dirk Smit"))
        assertTrue(list.getChildAt(1).shows("A new group message"))

        list.getChildAt(0).performClick()
        // A condition that never holds makes the wait run to its full limit of 500, giving the
        // sheet time to open.
        signedIn.idleUntil(500) { false }
        // The sheet is found as a child of the fragment tagged NotificationActivity, under the tag
        // signup_request.
        val sheet = activity.supportFragmentManager.findFragmentByTag("NotificationActivity")!!
            .childFragmentManager.findFragmentByTag("signup_request")!!
        sheet.requireView().findViewById<View>(R.id.accept_button).performClick()
        // Accepting must both close the sheet and drop the request from the list, leaving only the
        // push; the server must then hold no sign-up requests for the company.
        signedIn.idleUntil { !sheet.isAdded && list.adapter?.itemCount == 1 }

        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(0, signedIn.get("companies/korenschoof/signup_requests").asJsonArray.size())
    }
}
