/*
 * Drives the message-writing wizard, the turnover reports and the footfall chart through
 * Robolectric, against the server the SignedIn rule starts for a signed-in account. write() waits
 * for the journal's write button, keeps the intent it starts in `request`, builds the wizard from
 * that intent, picks a type and runs the fill lambda. publish() then moves on to targeting,
 * publishes, hands the wizard's result back to `main` through that same `request`, and reads the
 * stored message back from the server. Screens load their data off the main thread, so every check
 * first polls with signedIn.idleUntil. fromMenu builds a separate MainActivity for the menu
 * screens.
 */
package com.ixretec.ixretec.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.FootfallChartBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.ui.footfall.FootfallActivity
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.messages.ChannelListViewModel
import com.ixretec.ixretec.ui.messages.JournalFragment
import com.ixretec.ixretec.ui.message_write.MessageWriteActivity
import com.ixretec.ixretec.ui.targeting.TargetingViewModel
import com.ixretec.ixretec.ui.turnover.TurnoverActivity
import json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import com.ixretec.ixretec.testing.snackbar

/**
 * The write wizard opened from the journal, the turnover reports and the footfall chart opened
 * from the launcher's menu, against the stand-in server, signed in as a member of Bakkerij De
 * Korenschoof.
 */
@RunWith(RobolectricTestRunner::class)
class WriteTurnoverFootfallTest {

    /**
     * JUnit runs the rule's before() ahead of each test, so the server, its URL property and the
     * account exist before any activity is built.
     */
    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")
    private val app = signedIn.app

    /**
     * Lazy, because field initializers run when the test instance is built, before the rule's
     * before(); built eagerly, the activity would start before the app points at the server.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * write() sets this and publish() reads it, so a publish without an earlier write throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: ShadowActivity.IntentForResult

    /**
     * The safe cast yields null while the main slot holds no fragment or another one, which lets
     * the polls below keep waiting instead of throwing.
     */
    private fun journal() = main.supportFragmentManager.findFragmentById(R.id.main_fragment) as? JournalFragment

    /** Opens the wizard from the journal's write button, picks [type] (message, event, offer, question, alert) and fills its form. */
    private fun write(type: Int, fill: MessageWriteActivity.() -> Unit): MessageWriteActivity {
        // Waits until the button is shown and the journal is resumed, so the click reaches a
        // journal that is ready.
        signedIn.idleUntil { main.findViewById<View>(R.id.writeFab).isShown && journal()?.isResumed == true }
        main.findViewById<View>(R.id.writeFab).performClick()
        // Robolectric records the intent instead of launching the activity; keeping it lets the
        // result be delivered back to `main` later under the same request.
        request = shadowOf(main).nextStartedActivityForResult
        val wizard = Robolectric.buildActivity(MessageWriteActivity::class.java, request.intent).setup().get()
        // The first wizard step is the fragment tagged "step_0", which holds the type spinner.
        signedIn.idleUntil { wizard.supportFragmentManager.findFragmentByTag("step_0") != null }
        wizard.findViewById<Spinner>(R.id.message_type).setSelection(type)
        // Indexed by spinner position, so each type waits for a view from its own form; type 3,
        // the survey, waits for the answers list.
        val form = listOf(R.id.editTextMessagTitle, R.id.editTextVideoUrl, R.id.editTextTag1, R.id.answers_list, R.id.spinner_alert_type)[type]
        signedIn.idleUntil { wizard.findViewById<View>(form) != null }
        // The lambda runs with the wizard as receiver, so field() and findViewById inside it act
        // on the wizard.
        wizard.fill()
        return wizard
    }

    /** A message with [title] and [content], on to the wizard's targeting step once its channels have come. */
    private fun toTargeting(title: String, content: String): MessageWriteActivity {
        val wizard = write(0) {
            field(R.id.editTextMessagTitle, title)
            field(R.id.editTextMessagContent, content)
        }
        wizard.findViewById<Button>(R.id.step_next).performClick()
        // The channel spinner fills from the server later; `?: 0` covers the time before it has an
        // adapter at all.
        signedIn.idleUntil { (wizard.findViewById<Spinner>(R.id.targeting_channel).adapter?.count ?: 0) > 0 }
        return wizard
    }

    /**
     * Writes into the EditText inside the TextInputLayout; `!!` fails the test if that layout has
     * none.
     */
    private fun MessageWriteActivity.field(id: Int, text: String) = findViewById<TextInputLayout>(id).editText!!.setText(text)

    /** Publishes in the first channel and hands the result to the journal; the stored message, once the journal shows it first. */
    private fun MessageWriteActivity.publish(): JsonObject {
        findViewById<Button>(R.id.step_next).performClick()
        signedIn.idleUntil { (findViewById<Spinner>(R.id.targeting_channel).adapter?.count ?: 0) > 0 }
        findViewById<Button>(R.id.publish).performClick()
        // isFinishing turns true only once the wizard has finished after publishing.
        signedIn.idleUntil { isFinishing }
        // The result intent carries the chosen Channel; publishing without picking one must use
        // "general".
        assertEquals("general", (shadowOf(this).resultIntent.getSerializableExtra("channel") as Channel).id)
        // Does what Android does when the wizard returns: main gets the result code and data for
        // the request it started.
        shadowOf(main).receiveResult(request.intent, shadowOf(this).resultCode, shadowOf(this).resultIntent)
        // The newest entry of the general timeline is taken as the message just published; the
        // journal's first row is checked against its id.
        val stored = signedIn.get("communities/heusden/channels/general/timeline?limit=1").asJsonArray[0].asJsonObject
        // Scoped to `main`, this is the same view model instance the activity's fragments use, so
        // its selected channel shows how the result was handled.
        val channel = ViewModelProvider(main)[ChannelListViewModel::class.java].selectedChannel()
        // idleUntil returns silently at its deadline, so the asserts after it repeat the
        // conditions to fail with a message on a timeout.
        signedIn.idleUntil { channel.value?.id == "general" && journal()!!.messageAdapter.getMessageAt(0)?.id == stored.get("id").asString }
        assertEquals("general", channel.value?.id)
        assertEquals(stored.get("id").asString, journal()!!.messageAdapter.getMessageAt(0)?.id)
        return stored
    }

    @Test
    fun aMessageWrittenFromTheJournalIsPublishedAndShownThere() {
        val stored = write(0) {
            field(R.id.editTextMessagTitle, "Drinks on Friday")
            field(R.id.editTextMessagContent, "At the town hall.")
        }.publish()
        assertEquals("Drinks on Friday", stored.get("title").asString)
        assertEquals("PUBLISHED", stored.get("publishStatus").asString)
    }

    @Test
    fun aSurveyAnEventAndAnOfferAreStoredWithTheirOwnFields() {
        val survey = write(3) {
            field(R.id.editTextMessagTitle, "Lunch on Friday?")
            field(R.id.editTextMessagContent, "Say which day suits you.")
            val answers = findViewById<RecyclerView>(R.id.answers_list)
            // A RecyclerView creates no rows until it is measured and laid out; without this,
            // getChildAt(0) returns null.
            answers.measure(1000, 2000); answers.layout(0, 0, 1000, 2000)
            answers.getChildAt(0).findViewById<EditText>(R.id.answer_text).setText("Yes")
            answers.getChildAt(1).findViewById<EditText>(R.id.answer_text).setText("No")
        }.publish()
        assertEquals("QUESTION", survey.get("msgType").asString)
        val question = survey.getAsJsonObject("survey").getAsJsonArray("questions")[0].asJsonObject
        assertEquals("Lunch on Friday?", question.get("content").asString)
        // Compared as JSON text, so both the order and the exact answer strings count.
        assertEquals("[\"Yes\",\"No\"]", question.get("answerOptions").toString())

        val event = write(1) {
            field(R.id.editTextMessagTitle, "Market day")
            field(R.id.editTextMessagContent, "Stalls on the square.")
            // Dates and times are typed into the fields, bypassing the pickers.
            field(R.id.textViewDateFrom, "14-06-2031")
            field(R.id.textViewTimeFrom, "09:30")
            field(R.id.editTextLocation, "Vismarkt")
            field(R.id.editTextVideoUrl, "https://video.example.org/market")
        }.publish()
        assertEquals("EVENT", event.get("msgType").asString)
        // The form's day-month-year text is stored as year-month-day, and the time gains seconds.
        assertEquals("2031-06-14", event.get("date").asString)
        assertEquals("09:30:00", event.get("startTime").asString)
        assertEquals("Vismarkt", event.get("place").asString)
        assertEquals("https://video.example.org/market", event.get("videoUrl").asString)

        val offer = write(2) {
            field(R.id.editTextMessagTitle, "Spare pallets")
            field(R.id.editTextMessagContent, "Free to collect.")
            field(R.id.textViewDateFrom, "14-06-2031")
            field(R.id.textViewDateTill, "21-06-2031")
            // The tag is typed with a space inside it; the stored tag comes back without it.
            field(R.id.editTextTag1, "wood en")
        }.publish()
        assertEquals("DYNAMICSUPPLY", offer.get("msgType").asString)
        assertEquals("[\"wooden\"]", offer.get("tags").toString())
        // Only the presence of both dates is checked, not their values.
        assertTrue(offer.has("startDate") && offer.has("endDate"))
    }

    @Test
    fun aDraftIsStoredWithItsPickedFileAndNotPublished() {
        val wizard = toTargeting("Price list", "The new prices.")
        // The button starts a picker for a result; the next line answers that request with a file
        // URI, as a picker would.
        wizard.findViewById<View>(R.id.pick_files_button).performClick()
        // Written to the app's cache dir so the URI points at a real file with content.
        val prices = File(app.cacheDir, "prices.txt").apply { writeText("Bread 3.10") }
        shadowOf(wizard).receiveResult(shadowOf(wizard).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(prices)))
        wizard.findViewById<Button>(R.id.save_draft).performClick()
        // Saving the draft also finishes the wizard.
        signedIn.idleUntil { wizard.isFinishing }

        // single() fails unless the drafts timeline holds exactly one entry.
        val draft = signedIn.get("communities/heusden/channels/drafts/timeline").asJsonArray.single().asJsonObject
        assertEquals("Price list", draft.get("title").asString)
        assertEquals("DRAFT", draft.get("publishStatus").asString)
        assertEquals("prices.txt", draft.getAsJsonArray("attachments")[0].asJsonObject.get("name").asString)
        // Only the text of the general timeline is searched, so any field holding the title would
        // make this fail.
        assertFalse(signedIn.get("communities/heusden/channels/general/timeline").toString().contains("Price list"))
    }

    @Test
    fun theWizardOffersTheChannelsTheAccountMayWriteInAndShowsTheServersRefusal() {
        val wizard = toTargeting("Opening hours", "Open on Sunday.")
        val channels = wizard.findViewById<Spinner>(R.id.targeting_channel)
        // Only Parkmanagement writes in Announcements, which she follows; anyone in Security, which she does not.
        assertEquals(listOf("General", "Security"), (0 until channels.adapter.count).map { channels.adapter.getItem(it).toString() })

        // The channel the spinner leaves out is fetched and forced into the targeting view model,
        // so publishing reaches the server and the server's refusal is shown.
        val announcements = GsonProvider().gson.fromJson(signedIn.get("communities/heusden/channels/announcements"), Channel::class.java)
        ViewModelProvider(wizard)[TargetingViewModel::class.java].selectChannel(announcements)
        wizard.findViewById<Button>(R.id.publish).performClick()
        // snackbar() stays null until the snackbar's text view exists.
        signedIn.idleUntil { snackbar(wizard) != null }
        assertEquals("You may not write in channel announcements", snackbar(wizard))
    }

    @Test
    fun anEmptyTitleOrAMalformedVideoUrlKeepsTheWizardOnItsForm() {
        // An empty fill leaves the title blank.
        val message = write(0) {}
        message.findViewById<Button>(R.id.step_next).performClick()
        // With a condition that never holds, this simply runs the looper for half a second,
        // letting the click's effects settle before checking that the wizard stayed put.
        signedIn.idleUntil(500) { false }
        assertTrue(message.supportFragmentManager.findFragmentByTag("step_0")!!.isVisible)
        assertEquals(app.getString(R.string.error_required_field), message.findViewById<TextInputLayout>(R.id.editTextMessagTitle).error)

        val event = write(1) {
            field(R.id.editTextMessagTitle, "Market day")
            field(R.id.editTextMessagContent, "Stalls on the square.")
            field(R.id.textViewDateFrom, "14-06-2031")
            // Neither a well-formed scheme nor a URL without spaces, so the form shows the
            // invalid-URL error.
            field(R.id.editTextVideoUrl, "htp:/market day")
        }
        event.findViewById<Button>(R.id.step_next).performClick()
        signedIn.idleUntil(500) { false }
        assertTrue(event.supportFragmentManager.findFragmentByTag("step_0")!!.isVisible)
        assertEquals(app.getString(R.string.error_invalid_url), event.findViewById<TextInputLayout>(R.id.editTextVideoUrl).error)
    }

    @Test
    fun theEndDateOfAnEventCanBePickedBeforeItsStartDate() {
        val event = write(1) {}
        // No start date is set; the end date field must still open its picker.
        event.findViewById<TextInputLayout>(R.id.textViewDateTo).editText!!.performClick()
        // getLatestDialog returns null if no dialog opened, and the cast then throws, failing the
        // test.
        assertTrue((ShadowDialog.getLatestDialog() as DatePickerDialog).isShowing)
    }

    @Test
    fun anAlertNeedsAnIssueTypeAndIsPublishedWithItsTypeAndPlace() {
        // Content and place are filled but no issue type is chosen, so the step below must refuse
        // to move on.
        val alert = write(4) {
            field(R.id.editTextMessagContent, "The fence at the car park is down.")
            field(R.id.editTextMessagWhere, "Car park Wijkse Poort")
        }
        alert.findViewById<Button>(R.id.step_next).performClick()
        signedIn.idleUntil(500) { false }
        assertTrue(alert.supportFragmentManager.findFragmentByTag("step_0")!!.isVisible)

        val types = alert.findViewById<Spinner>(R.id.spinner_alert_type)
        // The types come from the server; six entries means the prompt plus both categories and
        // their types have arrived.
        signedIn.idleUntil { (types.adapter?.count ?: 0) == 6 }
        // The prompt, then each category ("Public space", "Safety") followed by its types.
        assertEquals(listOf("Public space", "Litter", "Safety", "Damage"), (1..4).map { types.adapter.getView(it, null, types).let { v -> (v as TextView).text.toString() } })
        // Position 4 is "Damage", the second type under "Safety" in the list checked above.
        types.setSelection(4)
        signedIn.idleUntil(500) { false }
        // Choosing a type shows the container for its targets.
        assertTrue(alert.findViewById<View>(R.id.issue_targets_container).isShown)
        val stored = alert.publish()
        assertEquals("ISSUE", stored.get("msgType").asString)
        assertEquals("Damage", stored.getAsJsonObject("type").get("name").asString)
        assertEquals("Car park Wijkse Poort", stored.get("locationString").asString)
    }

    /** The screen the launcher's menu item [item] opens. */
    private inline fun <reified A : Activity> fromMenu(item: Int): A {
        // A fresh MainActivity, separate from the lazy `main`, so each menu test builds only what
        // it needs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(item)
        // `reified` lets the activity class come from the type argument; the intent the menu item
        // started is used to build that screen.
        return Robolectric.buildActivity(A::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun anOpenTurnoverReportIsHandedInWithTheFiguresItsSchemeAsks() {
        val activity = fromMenu<TurnoverActivity>(R.id.action_turnover)
        val list = activity.findViewById<RecyclerView>(R.id.turnover_list)
        // Two periods to hand in, one handed in.
        signedIn.idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
        assertEquals(3, list.adapter!!.itemCount)
        // Measured and laid out so the rows exist to be clicked and read.
        list.measure(1000, 2000)
        list.layout(0, 0, 1000, 2000)

        // The first row is an open period; clicking it opens a sheet in the nav host's child
        // fragment manager, taken here as its last fragment.
        list.getChildAt(0).performClick()
        signedIn.idleUntil(500) { false }
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()
        val fields = sheet.requireView().findViewById<LinearLayout>(R.id.report_fields)
        // The fields are built from the report's scheme once it loads, one TextInputLayout per
        // question.
        signedIn.idleUntil { fields.childCount == 2 }
        assertEquals(listOf("Turnover (€)", "Visitors"), (0..1).map { (fields.getChildAt(it) as TextInputLayout).hint.toString() })
        // Masked to the class bits, so variation flags on the input type do not affect the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, (fields.getChildAt(0) as TextInputLayout).editText!!.inputType and InputType.TYPE_MASK_CLASS)
        (fields.getChildAt(0) as TextInputLayout).editText!!.setText("91000")
        (fields.getChildAt(1) as TextInputLayout).editText!!.setText("5300")
        sheet.requireView().findViewById<Button>(R.id.report_submit).performClick()
        // The sheet is removed only after the submission succeeds.
        signedIn.idleUntil { !sheet.isAdded }

        assertFalse(sheet.isAdded)
        val reports = signedIn.get("communities/heusden/companies/korenschoof/turnover_reports").asJsonArray
        // Two reports on the server: the one already handed in plus this one.
        assertEquals(2, reports.size())
        // The first report is taken as the one just submitted; its first answer holds the turnover
        // figure.
        val answers = reports[0].asJsonObject.getAsJsonArray("turnoverQuestionAnswers")
        assertEquals("turnover", answers[0].asJsonObject.get("questionId").asString)
        assertEquals("91000", answers[0].asJsonObject.get("value").asString)
        // The period handed in leaves the open reports for the history.
        fun handedIn() = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.report_subtitle).text.startsWith("Handed in") }
            .map { it.findViewById<TextView>(R.id.report_title).text.toString() }
        // The list is laid out again on every poll so the rows rebound with new data are read.
        signedIn.idleUntil { list.layout(0, 0, 1000, 2000); handedIn().size == 2 }
        assertEquals(listOf("Period q2", "Period q1"), handedIn())
        // Handed in, it shows its figures under the scheme's labels.
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.shows("Period q2") }.performClick()
        // Looked up again on every call, since the details screen replaces the fragment that was
        // shown.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last().view
        signedIn.idleUntil { shown()?.shows("Turnover (€)") == true && shown()!!.shows("91000") }
        assertTrue(shown()!!.shows("Turnover (€)") && shown()!!.shows("91000"))
    }

    @Test
    fun theFootfallChartDrawsADayPerBarAndListsTheReports() {
        // The chart sits in an included layout, bound here through its generated binding.
        val activity = fromMenu<FootfallActivity>(R.id.action_footfall)
        val chart = FootfallChartBinding.bind(activity.findViewById(R.id.footfall_chart))
        val reports = activity.findViewById<RecyclerView>(R.id.footfall_reports)
        // The chart data and the report list arrive separately, so both are awaited.
        signedIn.idleUntil { chart.chart.data != null && (reports.adapter?.itemCount ?: 0) == 2 }

        // The last 7 days up to today; the seed counts the 14 days before today.
        assertEquals(6, chart.chart.data.dataSets[0].values.size)
        assertEquals(2, reports.adapter!!.itemCount)

        // The last 28 days hold all 14 counted days.
        chart.filterDateRange.setSelection(1)
        // Position 1 of the range spinner selects the 28-day range.
        signedIn.idleUntil { chart.chart.data.dataSets[0].values.size == 14 }
        // The first two bars' heights must match the first seeded counts, in order.
        assertEquals(listOf(1830f, 1712f), chart.chart.data.dataSets[0].values.take(2).map { it.y })
    }
}
