/*
 * Drives the launcher's journal with Robolectric. Each test builds MainActivity and waits through
 * the signedIn rule until the journal's RecyclerView holds the expected number of rows. It then
 * clicks rows, channel tabs, toolbar items and dialog buttons, and checks both the views and the
 * JSON that signedIn.get returns for the matching server path. The helpers share the lateinit
 * main, which start or the test itself must set before journal, count, message, selectChannel or
 * listed is used. Rows are found by laying a whole list out tall, so every item is an attached
 * child, and then matching its shown text.
 */
package com.ixretec.ixretec.ui.messages

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import com.ixretec.ixretec.ui.alarm.AlarmActivity
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.message_write.MessageWriteActivity
import com.ixretec.ixretec.ui.survey.SurveyActivity
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The journal of the launcher and its channel tabs against the stand-in server, as a member of
 * Bakkerij De Korenschoof, who follows General and Announcements and has two messages scheduled
 * in General.
 */
@RunWith(RobolectricTestRunner::class)
class JournalJobsTest {

    /**
     * The rule is built from the account's credentials, and every test reads, posts and waits
     * through it.
     */
    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")

    /**
     * Set by start, or directly by tests that post data before the launcher is built. The getters
     * below read it on each access, so they follow whichever activity the test built last.
     */
    private lateinit var main: MainActivity
    /**
     * A getter rather than a stored value, so it looks the list up again each time and is null
     * while no such view exists.
     */
    private val journal get() = main.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Falls back to 0 while the list or its adapter is missing, so wait conditions can be polled
     * before the journal has been created.
     */
    private val count get() = journal?.adapter?.itemCount ?: 0

    /** The launcher with "My timeline": the five messages of the channels followed. */
    private fun start(): MainActivity {
        // setup() carries the activity through creation, start and resume, so the journal fragment
        // and its first load are under way when this returns.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Five is the row count of "My timeline" for this account. Tests that post extra messages
        // first build the activity themselves, because this wait would not hold for them.
        signedIn.idleUntil { count == 5 }
        return main
    }

    /** The row of [list] that shows [text], with the whole list laid out; null when none does. */
    private fun rowOrNull(list: RecyclerView, text: String): View? {
        // A RecyclerView only has child views for the rows it has laid out. A 30000-pixel height
        // makes room for every row the tests use, so the search below can reach all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 30000)
        // Only attached children are searched. The first child whose views show the text wins, and
        // null lets wait conditions poll for a row that is still loading.
        return list.children.firstOrNull { it.shows(text) }
    }

    /**
     * Throws when no row matches, so it is only called after a wait or an earlier lookup has found
     * the row.
     */
    private fun row(list: RecyclerView, text: String) = rowOrNull(list, text)!!

    /**
     * Casts the row's holder to the message holder so tests can reach its buttons and frames. Any
     * other holder type for that row fails the cast.
     */
    private fun message(title: String) = journal.getChildViewHolder(row(journal, title)) as MessageAdapter.MessageViewHolder

    private fun selectChannel(name: String) {
        // The channel tabs are a separate RecyclerView from the journal.
        val tabs = main.findViewById<RecyclerView>(R.id.channel_list)
        // Tabs arrive after the activity starts, so clicking waits until a tab with that name is
        // laid out.
        signedIn.idleUntil { rowOrNull(tabs, name) != null }
        row(tabs, name).performClick()
    }

    /**
     * Takes the most recently shown dialog, so it must be called after the click that opens the
     * wanted dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The members listed by the dialog of [tag] that the journal opened. */
    private fun listed(tag: String): Int {
        // Looks the fragment, its dialog and its member list up again on every poll, because each
        // may still be null while the dialog is being shown and filled.
        fun list() = (journalFragment().childFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.findViewById<RecyclerView>(R.id.member_list)
        // Waits until at least one member is listed, so a dialog whose list never fills ends the
        // wait condition unmet.
        signedIn.idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        return list()!!.adapter!!.itemCount
    }

    /**
     * The journal is the fragment held in main_fragment of the launcher.
     */
    private fun journalFragment() = main.supportFragmentManager.findFragmentById(R.id.main_fragment) as JournalFragment

    @Test
    fun aChannelShowsItsNextScheduledMessageItsPinnedMessageThenItsJournal() {
        // Starts on "My timeline" with five rows.
        start()
        selectChannel("General")
        // General shows six rows once selected.
        signedIn.idleUntil { count == 6 }

        // The row for the next scheduled message.
        val scheduled = row(journal, "Bread tasting")
        // The "(2)" badge counts the two messages this account has scheduled in General.
        assertEquals("(2)", scheduled.findViewById<TextView>(R.id.count).text.toString())
        // Position 0 is the scheduled message, position 1 the pinned one, and the channel's
        // journal follows from position 2.
        assertEquals(0, journal.getChildAdapterPosition(scheduled))
        assertEquals(1, journal.getChildAdapterPosition(row(journal, "Network drinks")))
        assertEquals(6, count)

        // The scheduled message leads to the channel of scheduled messages.
        scheduled.performClick()
        // Clicking the scheduled row switches to the channel of scheduled messages, which has
        // three rows. The wait also needs one of those messages on screen, so the count cannot be
        // matched by the previous list.
        signedIn.idleUntil { count == 3 && rowOrNull(journal, "Closed for stocktaking") != null }
        assertEquals(3, count)
    }

    @Test
    fun aChannelIsSelectedMarkedReadAndFollowed() {
        start()
        val tabs = main.findViewById<RecyclerView>(R.id.channel_list)
        signedIn.idleUntil { rowOrNull(tabs, "Security") != null }
        // Before selection, the Security tab's badge shows two unread messages.
        assertEquals("2", row(tabs, "Security").findViewById<TextView>(R.id.counter_badge).text.toString())
        selectChannel("Security")
        // Selecting marks the channel read: the list shows its two messages and the tab's badge is
        // hidden with GONE rather than showing 0.
        signedIn.idleUntil { count == 2 && row(tabs, "Security").findViewById<View>(R.id.counter_badge).visibility == View.GONE }
        assertEquals(2, count)
        // The server's newCount for the channel confirms the read was sent, not only drawn.
        assertEquals(0, signedIn.get("communities/heusden/channels/security").asJsonObject.get("newCount").asInt)

        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        // Menu item 1 is the follow action while the channel is not followed.
        assertEquals(main.getString(R.string.msgs_follow_channel), menu.findItem(1).title.toString())
        menu.performIdentifierAction(1, 0)
        // Following is confirmed by the server's isFollowing flag.
        signedIn.idleUntil { signedIn.get("communities/heusden/channels/security").asJsonObject.get("isFollowing").asBoolean }
        assertTrue(signedIn.get("communities/heusden/channels/security").asJsonObject.get("isFollowing").asBoolean)
    }

    @Test
    fun aMessageIsLikedItsLikersListedAndUnliked() {
        start()
        // The like button is null-asserted because the holder exposes it as nullable.
        message("Welcome").likeButton!!.performClick()
        // The interested list goes from one to two with this member's like, and the wait also
        // needs the button checked, so the view and the server agree before asserting.
        signedIn.idleUntil { signedIn.get("messages/m-welcome/interested").asJsonArray.size() == 2 && message("Welcome").likeButton!!.isChecked }
        assertEquals(2, signedIn.get("messages/m-welcome/interested").asJsonArray.size())

        message("Welcome").likeCountButton!!.performClick()
        // The like count opens a dialog fragment tagged fragment_interest_list that lists the same
        // two members.
        assertEquals(2, listed("fragment_interest_list"))

        // A second click on the same button removes the like, taking the interested list back to
        // one.
        message("Welcome").likeButton!!.performClick()
        signedIn.idleUntil { signedIn.get("messages/m-welcome/interested").asJsonArray.size() == 1 }
        assertEquals(1, signedIn.get("messages/m-welcome/interested").asJsonArray.size())
    }

    @Test
    fun aMessageOrItsRepliesOpen() {
        start()
        message("Welcome").mainLayout.performClick()
        // nextStartedActivity pops the oldest recorded start, so the replies click below is read
        // by the next call.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, opened.component!!.className)
        assertEquals("m-welcome", opened.getStringExtra("messageId"))
        // A message opened from the journal carries the JOURNAL origin.
        assertEquals(MessageFragment.Origin.JOURNAL, opened.getSerializableExtra("origin"))

        message("Welcome").replyCountButton!!.performClick()
        val replies = shadowOf(main).nextStartedActivity
        assertEquals("m-welcome", replies.getStringExtra("messageId"))
        // The reply count opens the same message, flagged to scroll to its replies.
        assertTrue(replies.getBooleanExtra("scrollToReplies", false))
    }

    @Test
    fun aPollIsVotedOn() {
        start()
        val answers = message("Late opening").detailsFrame.findViewById<ViewGroup>(R.id.linearLayoutAnswers)
        // The first answer row votes for it.
        answers.getChildAt(0).performClick()
        // Two votes means another member's vote plus this one.
        signedIn.idleUntil { signedIn.get("messages/m-poll/votes").asJsonArray.size() == 2 }

        val votes = signedIn.get("messages/m-poll").asJsonObject.getAsJsonObject("poll").getAsJsonArray("answers")
        assertTrue(votes[0].asJsonObject.get("isMyChoice").asBoolean)
        // This member's choice is the first answer, and the second answer keeps its one other
        // vote.
        assertEquals(1, votes[1].asJsonObject.get("voteCount").asInt)
    }

    @Test
    fun aSurveyIsOpenedAnsweredAndItsSubmittersListed() {
        start()
        message("Late opening").detailsFrame.findViewById<View>(R.id.survey_fill_in).performClick()
        val opened = shadowOf(main).nextStartedActivity
        // The class is compared by its full name as a string.
        assertEquals("com.ixretec.ixretec.ui.survey.SurveyActivity", opened.component!!.className)
        assertEquals("m-poll", opened.getStringExtra("messageId"))
        // Robolectric records started activities rather than launching them, so the survey is
        // built from the captured intent.
        val survey = Robolectric.buildActivity(SurveyActivity::class.java, opened).setup().get()
        val options = survey.findViewById<ViewGroup>(R.id.survey_questions)
        // The survey's questions load after setup, so the wait is for a radio group with two
        // options.
        signedIn.idleUntil { (options.findViewById<RadioGroup>(R.id.question_options)?.childCount ?: 0) == 2 }
        options.findViewById<RadioGroup>(R.id.question_options).getChildAt(1).performClick()
        survey.findViewById<View>(R.id.survey_submit).performClick()
        // The survey finishes itself once the submission is done.
        signedIn.idleUntil { survey.isFinishing }

        // The journal keeps its old data until it is refreshed, so the new submitter count only
        // appears after the refresh.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_refresh, 0)
        signedIn.idleUntil { message("Late opening").lastCountButton!!.visibility == View.VISIBLE }
        message("Late opening").lastCountButton!!.performClick()
        // The survey list shows one submitter, this member.
        assertEquals(1, listed("fragment_survey_list"))
    }

    @Test
    fun anEventIsAttendedItsAttendeesListedAndUnattended() {
        start()
        // Signing up opens a dialog with a comment field.
        message("Network drinks").detailsFrame.findViewById<View>(R.id.buttonSignUp).performClick()
        dialog().findViewById<EditText>(R.id.editTextComment)!!.setText("With a colleague")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Attendance rises from one presence to two.
        signedIn.idleUntil { signedIn.get("events/m-event/presences").asJsonArray.size() == 2 }
        // Index 1 is the presence just added, after the existing one.
        val mine = signedIn.get("events/m-event/presences").asJsonArray[1].asJsonObject
        assertEquals("With a colleague", mine.get("comment").asString)
        // The presence records the member's company as well as the comment.
        assertEquals("Bakkerij De Korenschoof", mine.get("companyName").asString)

        // The attendee count on the row updates to 2 once the journal rebinds.
        signedIn.idleUntil { message("Network drinks").lastCountButton!!.text.toString() == "2" }
        message("Network drinks").lastCountButton!!.performClick()
        assertEquals(2, listed("fragment_event_list"))

        // buttonSignedUp replaces buttonSignUp once attending, and it asks for confirmation before
        // cancelling.
        message("Network drinks").detailsFrame.findViewById<View>(R.id.buttonSignedUp).performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        signedIn.idleUntil { signedIn.get("events/m-event/presences").asJsonArray.size() == 1 }
        assertEquals(1, signedIn.get("events/m-event/presences").asJsonArray.size())
    }

    @Test
    fun theLastAttendeeCancellingHidesTheCount() {
        // The event is posted to General before the launcher is built, so "My timeline" holds six
        // rows instead of five and start() cannot be used.
        signedIn.post("communities/heusden/messages", """{"channelId":"general","msgType":"EVENT","title":"Tasting","content":"Bread.","date":"2031-06-14","canRegister":true,"calendarOnly":false}""")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signedIn.idleUntil { count == 6 }
        message("Tasting").detailsFrame.findViewById<View>(R.id.buttonSignUp).performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Signing up with no comment makes this member the only attendee, so the count shows 1.
        signedIn.idleUntil { message("Tasting").lastCountButton!!.text.toString() == "1" }
        message("Tasting").detailsFrame.findViewById<View>(R.id.buttonSignedUp).performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Cancelling by the last attendee hides the count with GONE instead of showing 0.
        signedIn.idleUntil { message("Tasting").lastCountButton!!.visibility == View.GONE }
        assertEquals(View.GONE, message("Tasting").lastCountButton!!.visibility)
    }

    @Test
    fun aChannelTappedWhileTheChannelsRedrawIsLeftAlone() {
        start()
        val tabs = main.findViewById<RecyclerView>(R.id.channel_list)
        signedIn.idleUntil { rowOrNull(tabs, "General") != null }
        val general = row(tabs, "General")
        // General is tapped as the channels redraw for the selection of Security, before they are laid out again.
        tabs.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Unregistering at once makes the simulated tap happen on that first change only.
                tabs.adapter!!.unregisterAdapterDataObserver(this)
                // postAtFrontOfQueue runs the click ahead of the queued messages, so General is
                // tapped before the tabs are laid out again.
                Handler(Looper.getMainLooper()).postAtFrontOfQueue { general.performClick() }
            }
        })
        selectChannel("Security")
        // The journal ends on Security's two messages, so the tap on General during the redraw
        // left the selection alone.
        signedIn.idleUntil { count == 2 }
        assertEquals(2, count)
    }

    @Test
    fun moreMessagesLoadAfterTheLastOneShown() {
        // Ten extra General messages plus the five followed ones make fifteen.
        repeat(10) { signedIn.post("communities/heusden/messages", """{"channelId":"general","title":"Note $it","content":"Note $it."}""") }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only ten of the fifteen arrive in the first load.
        signedIn.idleUntil { count == 10 }
        assertEquals(10, count)

        journal.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        journal.layout(0, 0, 1080, 1500)
        // Scrolling far past the end within a 1500-pixel window shows the last row and makes the
        // journal load the remaining five, for fifteen.
        journal.scrollBy(0, 100000)
        signedIn.idleUntil { count == 15 }
        assertEquals(15, count)
    }

    @Test
    fun theWriteButtonOpensTheWriterAndShowsTheChannelWrittenIn() {
        start()
        val write = main.findViewById<View>(R.id.writeFab)
        assertEquals(View.VISIBLE, write.visibility)
        write.performClick()
        // The writer is started for a result, so it is read from the result queue, not the plain
        // start queue.
        val writer = shadowOf(main).nextStartedActivityForResult
        assertEquals(MessageWriteActivity::class.java.name, writer.intent.component!!.className)
        // "My timeline" is no channel to write in.
        assertNull(writer.intent.getSerializableExtra("channel"))

        // Builds the Channel the writer would return from the server's JSON for General.
        val general = GsonProvider().gson.fromJson(signedIn.get("communities/heusden/channels/general"), Channel::class.java)
        // Feeds the writer's result back to the launcher, which then switches to General and shows
        // its six rows.
        shadowOf(main).receiveResult(writer.intent, Activity.RESULT_OK, Intent().putExtra("channel", general))
        signedIn.idleUntil { count == 6 }
        assertEquals(6, count)
    }

    @Test
    fun theAlarmButtonOpensTheAlarm() {
        start()
        val alarm = main.findViewById<View>(R.id.alarmFab)
        // The alarm button only becomes visible after the launcher has loaded, so the test waits
        // for it.
        signedIn.idleUntil { alarm.visibility == View.VISIBLE }
        alarm.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, opened.component!!.className)
        // The alarm records that it was opened from the floating button.
        assertEquals("fab", opened.getStringExtra("origin"))
    }
}
