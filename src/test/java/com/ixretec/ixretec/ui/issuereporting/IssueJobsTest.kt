/*
 * Drives the issue screens end to end against the rule's local server as a manager account. Each
 * screen is reached through real taps and the intents they start, and each test then checks both
 * the views and what the server stored. Helper extensions find the issue activity's current
 * destination fragment, lay out the row list of a tab, and open an issue by tapping its row and
 * building the activity that tap started. Every asynchronous step is followed by a
 * signedIn.idleUntil on the condition the next assertion needs, so the assertions read settled
 * state.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.api.model.IssueStatus
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import com.ixretec.ixretec.ui.main.MainActivity
import com.ixretec.ixretec.ui.messages.MessageActivity
import com.ixretec.ixretec.ui.messages.MessageFragment
import com.ixretec.ixretec.ui.profile.CompanyActivity
import com.ixretec.ixretec.util.ApprovalStateFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/**
 * The issue jobs against the stand-in server, as the park manager, who handles the community's
 * issues and reported 37004 ("Broken bench", resolved) herself.
 */
@RunWith(RobolectricTestRunner::class)
class IssueJobsTest {

    @get:Rule
    val signedIn = SignedIn("carla@parkmanagement.test", "carla-pass")
    private val app = signedIn.app

    /** The issue lists as the launcher's menu opens them. */
    private fun openList(): ActivityController<IssueActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the launcher's issues item only records the started intent on the launcher's
        // shadow. The list activity is then built from that intent, so it gets the same extras the
        // menu passes.
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_issues))
        return Robolectric.buildActivity(IssueActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /** The screen IssueActivity shows. */
    private val IssueActivity.screen: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    /** The list of tab [tab] of the issue lists, laid out. */
    private fun IssueActivity.rows(tab: Int = 0): RecyclerView {
        // Tabs are told apart by each child fragment's listType argument: index 0 picks allIssues
        // and index 1 picks myIssues. first throws if that tab's fragment does not exist yet,
        // which is why the second-tab test waits for two fragments before calling rows(1).
        val list = screen.childFragmentManager.fragments.first { it.requireArguments().getString("listType") == listOf("allIssues", "myIssues")[tab] }
        return list.requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
            // A 1000 by 4000 pixel layout is tall enough for the RecyclerView to bind every row as
            // a child view, so getChildAt up to index 4 works. Without a layout, childCount stays
            // at zero.
            it.measure(1000, 4000)
            it.layout(0, 0, 1000, 4000)
        }
    }

    /**
     * Returns -1 while no adapter is set, so a wait for a count of 0 cannot pass before the list
     * is ready.
     */
    private fun IssueActivity.rowCount(tab: Int = 0) = rows(tab).adapter?.itemCount ?: -1

    private fun Activity.shows(text: String) = window.decorView.shows(text)

    /** The issue whose row shows [title], opened with a tap as the list opens it. */
    private fun openIssue(list: IssueActivity, title: String): IssueActivity {
        // rows() has already laid the list out, so the bound children can be searched for the
        // title. The first match is tapped, and first throws if no row shows the title.
        val rows = list.rows()
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.shows(title) }.performClick()
        // The tap only records an intent on the list's shadow, so the issue activity is built from
        // that intent with whatever extras the list put in it.
        val issue = Robolectric.buildActivity(IssueActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        signedIn.idleUntil { issue.shows(title) }
        return issue
    }

    private fun openIssue(title: String): IssueActivity {
        val list = openList().get()
        // Five is the row count the all-issues tab reaches for this account, as the first test
        // asserts. Waiting for it makes sure the rows are bound before openIssue searches them.
        signedIn.idleUntil { list.rowCount() == 5 }
        return openIssue(list, title)
    }

    /**
     * Dialogs are found by tag on the current screen's child fragment manager. The lookup returns
     * null once a dialog is dismissed, and the tests wait on that to know a dialog has closed.
     */
    private fun IssueActivity.dialog(tag: String): DialogFragment? = screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun issue(id: String) = signedIn.get("issues/$id").asJsonObject

    @Test
    fun theMenuOpensTheIssuesInTwoTabsNewestFirst() {
        val issues = openList().get()
        signedIn.idleUntil { issues.rowCount() == 5 }
        // Rows run newest first, so the title expected at index 0 belongs to the newest issue and
        // the title at index 4 to the oldest.
        assertTrue(issues.rows().getChildAt(0).shows("Break-in at the garage"))
        assertTrue(issues.rows().getChildAt(4).shows("Lamp post broken"))
        // Each badge keeps the colour of its own issue's status.
        fun badge(row: Int) = (issues.rows().getChildAt(row).findViewById<View>(R.id.text_view_status).background as GradientDrawable).color!!.defaultColor
        // Each badge's background is a GradientDrawable; the default colour of its colour state
        // list is compared with the formatter's colour for the status expected in that row. Rows
        // 1, 2 and 4 are expected to be resolved, in progress and open.
        assertEquals(listOf(IssueStatus.RESOLVED, IssueStatus.IN_PROGRESS, IssueStatus.OPEN).map { ApprovalStateFormatter.getColor(app, it) }, listOf(badge(1), badge(2), badge(4)))

        issues.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // The pager creates the second tab's fragment only after the switch, so the wait also
        // checks that two child fragments exist; otherwise rows(1) would throw while searching for
        // it.
        signedIn.idleUntil { issues.screen.childFragmentManager.fragments.size == 2 && issues.rowCount(1) == 1 }
        assertEquals(1, issues.rowCount(1))
        assertTrue(issues.rows(1).getChildAt(0).shows("Broken bench"))
    }

    /** Opens the filter dialog of the lists, changes it with [change] and applies it from its toolbar, or with its [button]. */
    private fun filter(issues: IssueActivity, button: Boolean = false, change: (DialogFragment) -> Unit) {
        // The wait lets the filter button become enabled before the click; clicking earlier would
        // do nothing.
        signedIn.idleUntil { issues.findViewById<View>(R.id.filter_button).isEnabled }
        issues.findViewById<View>(R.id.filter_button).performClick()
        // The dialog is added through the fragment manager and not at once, so its view is awaited
        // before change runs on it.
        signedIn.idleUntil { issues.dialog("filter_dialog")?.view != null }
        val dialog = issues.dialog("filter_dialog")!!
        change(dialog)
        // The button flag lets a test apply the filter through the apply button; the default goes
        // through the toolbar's apply item, so both ways are covered.
        if (button) dialog.requireView().findViewById<View>(R.id.apply_button).performClick()
        else dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter_apply, 0)
    }

    @Test
    fun aStatusFilterShowsItsIssuesUntilItsChipClearsItAlsoAfterRecreation() {
        val controller = openList()
        var issues = controller.get()
        signedIn.idleUntil { issues.rowCount() == 5 }
        filter(issues) { it.requireView().findViewById<View>(R.id.open_check_box).performClick() }
        // Ticking only the open status leaves one matching issue.
        signedIn.idleUntil { issues.rowCount() == 1 }
        assertTrue(issues.rows().getChildAt(0).shows("Lamp post broken"))
        val chips = issues.findViewById<ViewGroup>(R.id.chip_group)
        assertEquals(1, chips.childCount)
        // The chip's text is the status label and the open-status label joined by a colon and a
        // space.
        assertEquals(app.getString(R.string.incident_status) + ": " + app.getString(R.string.issue_status_open), (chips.getChildAt(0) as Chip).text.toString())

        (chips.getChildAt(0) as Chip).performCloseIconClick()
        signedIn.idleUntil { issues.rowCount() == 5 }
        // The current screen is kept so that, after recreate, the test can check it was detached
        // from the destroyed activity.
        val gone = issues.screen
        controller.recreate()
        // The screen of the destroyed activity hands out no context of it.
        assertNull(gone.context)
        // recreate replaces the activity instance, so the new one must be fetched from the
        // controller before it is queried.
        issues = controller.get()
        signedIn.idleUntil { issues.rowCount() == 5 }
        assertEquals(5, issues.rowCount())
        // No chips after recreation shows that the filter cleared by the chip was not brought
        // back.
        assertEquals(0, issues.findViewById<ViewGroup>(R.id.chip_group).childCount)
    }

    @Test
    fun aPickedCategoryFiltersAndANumberThatMatchesNothingEmptiesTheList() {
        val issues = openList().get()
        signedIn.idleUntil { issues.rowCount() == 5 }
        filter(issues) { dialog ->
            val field = dialog.requireView().findViewById<View>(R.id.category_view)
            // The category picker is opened by dispatching a touch-down event at the field's
            // origin.
            field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            signedIn.idleUntil { dialog.childFragmentManager.findFragmentByTag("pick_category_dialog_fragment")?.view != null }
            val picker = dialog.childFragmentManager.findFragmentByTag("pick_category_dialog_fragment")!!
            fun tap(name: String) {
                val list = picker.requireView().findViewById<RecyclerView>(R.id.category_list)
                // The picker's list is laid out again on every poll, because its rows change after
                // each tap. The wait ends once a row showing the name is a bound child.
                signedIn.idleUntil { list.measure(1000, 2000); list.layout(0, 0, 1000, 2000); (0 until list.childCount).any { list.getChildAt(it).shows(name) } }
                (0 until list.childCount).map { list.getChildAt(it) }.first { it.shows(name) }.performClick()
            }
            tap("Public space")
            // The parent category is tapped first and a child category second; after the second
            // tap the picker closes, and the field shows the child's name.
            tap("Street lighting")
            signedIn.idleUntil { !picker.isAdded }
            assertEquals("Street lighting", (dialog.requireView().findViewById<TextInputLayout>(R.id.category_layout)).editText!!.text.toString())
        }
        // Two issues fall in the picked category.
        signedIn.idleUntil { issues.rowCount() == 2 }
        assertEquals(2, issues.rowCount())

        filter(issues) { dialog ->
            // Typed key by key.
            "HEU-99".forEach { dialog.requireView().findViewById<TextInputLayout>(R.id.issue_number_layout).editText!!.append(it.toString()) }
        }
        // No issue has this number, so the adapter stays set and reports 0, not -1.
        signedIn.idleUntil { issues.rowCount() == 0 }
        assertEquals(0, issues.rowCount())
    }

    @Test
    fun aNumberSetAtOnceAsAPasteFiltersAtOnce() {
        val issues = openList().get()
        signedIn.idleUntil { issues.rowCount() == 5 }
        // A single setText puts in the whole number in one change, as a paste does, and this time
        // the filter is applied with the apply button.
        filter(issues, button = true) { it.requireView().findViewById<TextInputLayout>(R.id.issue_number_layout).editText!!.setText("3") }
        signedIn.idleUntil { issues.rowCount() == 1 }
        assertTrue(issues.rows().getChildAt(0).shows("Flickering light"))
    }

    @Test
    fun anIssueOpensFromItsRowWithItsPeopleAndTakesAReplyThatIsLiked() {
        val issue = openIssue("Lamp post broken")
        assertTrue(issue.shows("Anna de Vries"))
        assertTrue(issue.shows("Bram van Loon"))
        // Anna hid her phone, not her e-mail, from others.
        assertTrue(issue.shows("anna@korenschoof.test"))
        assertFalse(issue.shows("+31 6 00000001"))
        // Tapping the assignee pager's first page starts the company screen; the started intent
        // carries that assignee's account id.
        issue.findViewById<View>(R.id.assigneePager).let { (it as ViewGroup).getChildAt(0).performClick() }
        assertEquals("bram", shadowOf(issue).nextStartedActivity.getStringExtra(CompanyActivity.EXTRA_ACCOUNT_ID))

        issue.findViewById<EditText>(R.id.edit_text_reply).setText("An electrician comes on Monday.")
        issue.findViewById<View>(R.id.reply_submit_btn).performClick()
        val replies = issue.findViewById<RecyclerView>(R.id.reply_list)
        // The reply list is laid out on every poll so that the posted reply becomes a child view
        // once it arrives.
        signedIn.idleUntil { replies.measure(1000, 2000); replies.layout(0, 0, 1000, 2000); replies.childCount == 1 }
        assertTrue(replies.getChildAt(0).shows("An electrician comes on Monday."))
        replies.getChildAt(0).findViewById<View>(R.id.button_like_action).performClick()
        // Reads the server's first reply each time it is called, so the wait below sees the like
        // only once the server has stored it.
        val reply = { signedIn.get("messages/37001/replies").asJsonArray[0].asJsonObject }
        signedIn.idleUntil { reply().get("isInterested").asBoolean }
        assertTrue(reply().get("isInterested").asBoolean)
    }

    @Test
    fun aLinkOrItsIdAloneOpensAnIssue() {
        // A VIEW intent with the issue's web path opens the issue, and the screen records that it
        // came from a direct link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/heusden/issues/37003"))
        val linked = Robolectric.buildActivity(IssueActivity::class.java, link).setup().get()
        signedIn.idleUntil { linked.shows("Flickering light") }
        assertTrue(linked.shows("Flickering light"))
        assertEquals(MessageFragment.Origin.DIRECT_LINK, linked.screen.requireArguments().get("origin"))

        // An explicit intent with only a messageId extra also opens an issue.
        val byId = Robolectric.buildActivity(IssueActivity::class.java, Intent(app, IssueActivity::class.java).putExtra("messageId", "37002")).setup().get()
        signedIn.idleUntil { byId.shows("Overflowing bin") }
        assertTrue(byId.shows("Overflowing bin"))
    }

    @Test
    fun aQuickReplyAnswersAnInactiveIssue() {
        val issue = openIssue("Lamp post broken")
        // The not-resolved button opens the dialog tagged assignee_dialog, and submitting that
        // dialog posts the fixed quick-reply text.
        issue.findViewById<View>(R.id.button_issue_not_resolved).performClick()
        signedIn.idleUntil { issue.dialog("assignee_dialog")?.dialog != null }
        issue.dialog("assignee_dialog")!!.dialog!!.findViewById<View>(R.id.submit_button).performClick()
        signedIn.idleUntil { issue.dialog("assignee_dialog") == null }

        val replies = signedIn.get("messages/37001/replies").asJsonArray
        assertEquals(app.getString(R.string.not_resolved_issue_quick_reply), replies[0].asJsonObject.get("content").asString)
        // Once the quick reply has been posted, the inactivity notice is hidden.
        signedIn.idleUntil { issue.findViewById<View>(R.id.layout_inactivity_notice_view).visibility == View.GONE }
        assertEquals(View.GONE, issue.findViewById<View>(R.id.layout_inactivity_notice_view).visibility)
    }

    @Test
    fun aWorkflowTransitionMovesTheIssueOnWithItsNote() {
        val issue = openIssue("Lamp post broken")
        val buttons = issue.findViewById<ViewGroup>(R.id.transition_buttons)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { it.shows("Start work") }.performClick()
        signedIn.idleUntil { issue.dialog("status_dialog")?.dialog != null }
        val dialog = issue.dialog("status_dialog")!!.dialog!!
        dialog.findViewById<TextInputLayout>(R.id.note_input).editText!!.setText("Electrician booked.")
        dialog.findViewById<View>(R.id.submit_button).performClick()
        signedIn.idleUntil { issue.dialog("status_dialog") == null }

        // The transition moves the issue's status on the server to IN_PROGRESS.
        assertEquals("IN_PROGRESS", issue("37001").get("status").asString)
        val replies = signedIn.get("messages/37001/replies").asJsonArray.map { it.asJsonObject.get("content").asString }
        // The note is stored as a reply; the replies are passed as the failure message so that a
        // failing run shows them.
        assertTrue(replies.toString(), "Electrician booked." in replies)
    }

    @Test
    fun anAssigneeIsAddedFromTheServicesGroup() {
        val issue = openIssue("Lamp post broken")
        // On each poll the screen's onPrepareOptionsMenu is called on the shadow's options menu
        // before the item is read. The wait therefore ends once the screen has made the assign
        // item visible.
        signedIn.idleUntil { issue.screen.let { it.onPrepareOptionsMenu(shadowOf(issue).optionsMenu); shadowOf(issue).optionsMenu.findItem(R.id.menu_issue_assign).isVisible } }
        shadowOf(issue).clickMenuItem(R.id.menu_issue_assign)
        // The member list is laid out again on every call, so rows that arrive later become child
        // views.
        val members = { issue.dialog("assignee_dialog")?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.also { it.measure(1000, 2000); it.layout(0, 0, 1000, 2000) } }
        fun carla() = members()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.shows("Carla Jansen") } }
        signedIn.idleUntil { carla() != null }
        carla()!!.performClick()
        issue.dialog("assignee_dialog")!!.requireView().findViewById<View>(R.id.saveButton).performClick()
        signedIn.idleUntil { issue.dialog("assignee_dialog") == null }

        val assignees = issue("37001").getAsJsonArray("assignees").map { it.asJsonObject.getAsJsonObject("account").get("id").asString }
        // The ids are sorted before the comparison, so the test does not depend on the order in
        // which the server lists assignees. The new assignee is added beside the existing one.
        assertEquals(listOf("bram", "carla"), assignees.sorted())

        // A save that fails, the server being out of reach, leaves the button to try again.
        shadowOf(issue).clickMenuItem(R.id.menu_issue_assign)
        signedIn.idleUntil { carla() != null }
        val save = issue.dialog("assignee_dialog")!!.requireView().findViewById<View>(R.id.saveButton)
        // With the server stopped, the save request cannot connect.
        signedIn.server.stop()
        save.performClick()
        // After the failed save the button is enabled again, so the user can retry.
        signedIn.idleUntil { save.isEnabled }
        assertTrue(save.isEnabled)
    }

    @Test
    fun aFileIsAttachedToTheOwnIssueAndOpensFromIt() {
        val issue = openIssue("Broken bench")
        // Same polling as for the assign item: the upload item shows only once the screen has made
        // it visible.
        signedIn.idleUntil { issue.screen.let { it.onPrepareOptionsMenu(shadowOf(issue).optionsMenu); shadowOf(issue).optionsMenu.findItem(R.id.menu_issue_upload).isVisible } }
        shadowOf(issue).clickMenuItem(R.id.menu_issue_upload)
        signedIn.idleUntil { issue.dialog("attachment_dialog")?.view?.findViewById<View>(R.id.pick_files_button) != null }
        val upload = issue.dialog("attachment_dialog")!!
        upload.requireView().findViewById<View>(R.id.pick_files_button).performClick()
        val photo = File(app.cacheDir, "bench.txt").apply { writeText("Two planks are missing.") }
        // Feeds the picker's result, the file's URI, back to the activity for the intent the pick
        // button started.
        shadowOf(issue).receiveResult(shadowOf(issue).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        upload.requireView().findViewById<View>(R.id.uploadButton).performClick()
        signedIn.idleUntil { issue.dialog("attachment_dialog") == null }

        val attachments = issue("37004").getAsJsonArray("attachments")
        // The attachment keeps the picked file's name.
        assertEquals("bench.txt", attachments[0].asJsonObject.get("name").asString)
    }

    @Test
    fun theReporterRatesTheResolvedIssueAndSeesTheRating() {
        val issue = openIssue("Broken bench")
        // The rating form shows for this resolved issue that the signed-in account reported.
        signedIn.idleUntil { issue.findViewById<View>(R.id.issue_rate_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, issue.findViewById<View>(R.id.issue_rate_layout).visibility)
        issue.findViewById<RatingBar>(R.id.rating_bar_issue).rating = 4f
        issue.findViewById<View>(R.id.action_submit_rating_issue).performClick()
        signedIn.idleUntil { issue.findViewById<View>(R.id.issue_rating_provided_layout).visibility == View.VISIBLE }

        // The four stars set on the bar reach the server as the integer 4, and the form is
        // replaced by the rated view.
        assertEquals(4, issue("37004").get("rating").asInt)
        assertEquals(View.VISIBLE, issue.findViewById<View>(R.id.issue_rating_provided_layout).visibility)
        assertEquals(View.GONE, issue.findViewById<View>(R.id.issue_rate_layout).visibility)
    }

    @Test
    fun theStatusOfAnOlderIssueChangesFromItsMessage() {
        // The message screen is opened with the JOURNAL origin and the id of a message that
        // carries an issue status.
        val intent = Intent(app, MessageActivity::class.java).putExtra("messageId", "m-incident").putExtra("origin", MessageFragment.Origin.JOURNAL)
        val message = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        signedIn.idleUntil { message.findViewById<Spinner>(R.id.status_spinner)?.isShown == true }
        val spinner = message.findViewById<Spinner>(R.id.status_spinner)
        // The spinner reports the selection once laid out, with the selected row, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            // The selection at index 2 is reported only after the spinner is measured and laid out
            // with the property set.
            spinner.setSelection(2)
            spinner.measure(1000, 100)
            spinner.layout(0, 0, 1000, 100)
            // A condition that never holds just lets the looper run until the wait ends, so the
            // selection callback fires while the property is still set.
            signedIn.idleUntil(500) { false }
        } finally {
            // The property is cleared in finally so that later tests get the default spinner
            // behaviour even if this one fails.
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        // Index 2 of the spinner is the status that the server stores as CLOSED.
        signedIn.idleUntil { signedIn.get("messages/m-incident").asJsonObject.get("status").asString == "CLOSED" }
        assertEquals("CLOSED", signedIn.get("messages/m-incident").asJsonObject.get("status").asString)
    }
}
