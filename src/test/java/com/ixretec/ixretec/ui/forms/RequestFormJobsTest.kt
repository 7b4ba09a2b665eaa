/*
 * Robolectric tests for the request-forms screens, as a member and as the manager of the forms
 * service, checking what the screens show and what signedIn.get reads back from the server.
 * openForms builds the main activity, waits until its AccountViewModel has services, and then
 * starts RequestFormsActivity with the intent the menu produced. top() takes the last fragment of
 * the nav host, which includes dialogs and bottom sheets. root() lays that fragment's view out so
 * list rows exist. tapRow combines both with a wait for an exact row count, then clicks and idles,
 * so tests read the new top fragment only after that pause.
 */
package com.ixretec.ixretec.ui.forms

import android.app.NotificationManager
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.ixretec.ixretec.notifications.IxretecMessagingService
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.testing.shows
import com.ixretec.ixretec.ui.forms.create.CreateSubmissionFragment
import com.ixretec.ixretec.ui.forms.dialog.ApprovalFlowStatusBottomSheet
import com.ixretec.ixretec.ui.forms.dialog.ConfirmWorkflowStatusDialog
import com.ixretec.ixretec.ui.main.AccountViewModel
import com.ixretec.ixretec.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The forms home as the launcher's menu opens it, once the launcher knows the services. */
private fun SignedIn.openForms(): RequestFormsActivity {
    // setup() creates and resumes the activity, so its menu and view model exist.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // ViewModelProvider on the activity returns the instance scoped to it, the same one the
    // activity uses.
    val account = ViewModelProvider(main)[AccountViewModel::class.java]
    // The menu click comes only after services have arrived.
    idleUntil { account.services.value?.isNotEmpty() == true }
    shadowOf(main).clickMenuItem(R.id.action_request_forms)
    // The forms screen starts with the exact intent the menu item produced.
    return Robolectric.buildActivity(RequestFormsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
}

/** The screen or dialog of nav_forms on top. */
private fun RequestFormsActivity.top(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.last()

/** The root of what [fragment] shows, laid out so that list rows exist. */
private fun root(fragment: Fragment): View =
    ((fragment as? DialogFragment)?.dialog?.window?.decorView ?: fragment.requireView()).apply {
        // Dialogs and bottom sheets keep their content in the window's decor view and not in the
        // fragment's own view, so that view is measured. The same exact 1000 by 4000 pass as for
        // full screens gives RecyclerViews their rows.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

/** Taps row [position] of [list] once it has [count] rows. */
private fun SignedIn.tapRow(activity: RequestFormsActivity, list: Int, count: Int, position: Int) {
    // The root is found again on each poll, since top() can change while navigation runs. A list
    // that is missing yet counts as 0 rows, and only the exact count ends the wait.
    idleUntil { (root(activity.top()).findViewById<RecyclerView>(list)?.adapter?.itemCount ?: 0) == count }
    val rows = root(activity.top()).findViewById<RecyclerView>(list)
    assertEquals(count, rows.adapter!!.itemCount)
    // Positions only have view holders once laid out, which root() has just done. The !! fails if
    // the row lies outside the 4000 pixels.
    rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    // The predicate never holds, so this idles for the given bound and lets the click's navigation
    // settle.
    idleUntil(500) { false }
}

/**
 * The request forms of the "forms" service, seen by a member of Bakkerij De Korenschoof, which has
 * two submissions there.
 */
@RunWith(RobolectricTestRunner::class)
class RequestFormJobsTest {

    /**
     * This member's company has two submissions in the service.
     */
    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")

    @Test
    fun theHomeListsTheFormsAndDescribesTheService() {
        val activity = signedIn.openForms()
        // The home lists exactly two forms once loaded.
        signedIn.idleUntil { (activity.findViewById<RecyclerView>(R.id.forms_list).adapter?.itemCount ?: 0) == 2 }
        assertTrue(root(activity.top()).shows("Advertising sign permit"))
        assertTrue(root(activity.top()).shows("Extra parking permit"))

        val description = activity.findViewById<View>(R.id.service_description_button)
        // The description button only shows once the service has been loaded.
        signedIn.idleUntil { description.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, description.visibility)
        description.performClick()
        // The bottom sheet becomes the top fragment of the nav host.
        signedIn.idleUntil { activity.top() is RequestFormsServiceDescriptionBottomSheet }
        assertTrue(root(activity.top()).shows("Permits from the park management, answered within five working days."))
    }

    @Test
    fun mySubmissionsComeFromTheServerAndOneShowsItsAnswersAndReplies() {
        val activity = signedIn.openForms()
        // Waiting for both recent submissions means the home has finished loading before
        // navigating on.
        signedIn.idleUntil { (activity.findViewById<RecyclerView>(R.id.recent_submissions).adapter?.itemCount ?: 0) == 2 }
        activity.findViewById<View>(R.id.my_submissions_button).performClick()
        signedIn.idleUntil { activity.top() is AllMySubmissionsFragment }

        // The submissions list reuses the bookings_recycler id. Position 0 is the first of its two
        // rows.
        signedIn.tapRow(activity, R.id.bookings_recycler, 2, 0)
        val submission = activity.top() as ViewRequestSubmissionFragment
        // The reply text arrives after the screen opens, so the checks wait for it.
        signedIn.idleUntil { root(submission).shows("For how many days?") }
        val view = root(submission)
        assertTrue(view.findViewById<View>(R.id.reply_list_wrapper).shows("For how many days?"))
        assertTrue(view.shows("Extra parking permit"))
        assertTrue(view.shows("Submitted"))
        // The first child of the answers holds the first question with its answer.
        val answer = view.findViewById<LinearLayout>(R.id.submission_answers).getChildAt(0)
        assertTrue(answer.shows("Licence plate") && answer.shows("12-ABC-3"))
        // Only those who handle the service's submissions change their status.
        assertEquals(0, view.findViewById<LinearLayout>(R.id.status_transitions).childCount)
    }

    @Test
    fun aSubmissionIsCreatedWithItsAnswersAndTheSuccessSheetOpensIt() {
        val activity = signedIn.openForms()
        // Position 1 is the second form, the extra parking permit.
        signedIn.tapRow(activity, R.id.forms_list, 2, 1)
        val create = activity.top() as CreateSubmissionFragment
        val questions = create.requireView().findViewById<LinearLayout>(R.id.questions)
        // The question views are added once the form has loaded, two for this form.
        signedIn.idleUntil { questions.childCount == 2 }
        (questions.getChildAt(0) as TextInputLayout).editText!!.setText("56-DEF-7")
        create.requireView().findViewById<View>(R.id.submit_button).performClick()
        // The success sheet is a child of the create screen and not a nav destination.
        signedIn.idleUntil { create.childFragmentManager.findFragmentByTag("submission_success") != null }

        val success = create.childFragmentManager.findFragmentByTag("submission_success") as DialogFragment
        assertTrue(root(success).shows("Your request for Extra parking permit has been submitted."))
        // Done leads on to the submission just created.
        root(success).findViewById<View>(R.id.done_button).performClick()
        signedIn.idleUntil { activity.top() is ViewRequestSubmissionFragment && root(activity.top()).shows("56-DEF-7") }
        assertTrue(root(activity.top()).shows("Licence plate"))

        val submissions = signedIn.get("services/forms/submissions").asJsonArray
        // The two existing submissions plus the new one; index 0 holds the new one.
        assertEquals(3, submissions.size())
        val answers = submissions[0].asJsonObject.getAsJsonArray("answers")
        assertEquals("plate", answers[0].asJsonObject.get("questionId").asString)
        assertEquals("56-DEF-7", answers[0].asJsonObject.get("value").asString)
        // The unanswered question is still sent, with an empty value.
        assertEquals("", answers[1].asJsonObject.get("value").asString)
    }

    @Test
    fun aRequiredAnswerLeftEmptyIsRefused() {
        val activity = signedIn.openForms()
        // Position 0 is the form whose first question is required.
        signedIn.tapRow(activity, R.id.forms_list, 2, 0)
        val create = activity.top() as CreateSubmissionFragment
        val questions = create.requireView().findViewById<LinearLayout>(R.id.questions)
        signedIn.idleUntil { questions.childCount == 2 }
        (questions.getChildAt(1) as TextInputLayout).editText!!.setText("2")
        create.requireView().findViewById<View>(R.id.submit_button).performClick()
        // Lets any server round trip finish before the asserts check that none took place.
        signedIn.idleUntil(500) { false }

        // The empty required field shows the error, while the filled one shows none.
        assertEquals(signedIn.app.getString(R.string.error_required_field), (questions.getChildAt(0) as TextInputLayout).error)
        assertNull((questions.getChildAt(1) as TextInputLayout).error)
        // The form stays on top, since nothing navigated away.
        assertTrue(activity.top() === create)
        // The server still has only the two earlier submissions.
        assertEquals(2, signedIn.get("services/forms/submissions").asJsonArray.size())
    }

    @Test
    fun aPushOpensTheSubmissionWhoseApprovalFlowListsItsSteps() {
        // The builder logs to Crashlytics: start Firebase as FirebaseInitProvider does on a device.
        FirebaseApp.initializeApp(signedIn.app)
        // The data keys are those the messaging service reads. custom carries the submission id
        // sub-2.
        val message = RemoteMessage.Builder("server@fcm.googleapis.com").setData(mapOf(
            "contentKey" to "requests.submission.status", "content" to "Approved", "custom" to "sub-2",
            "title" to "Request", "message" to "Your request changed"
        )).build()
        // The service is created and given the message directly, with no messaging backend
        // involved.
        Robolectric.buildService(IxretecMessagingService::class.java).create().get().onMessageReceived(message)
        val notifications = shadowOf(signedIn.app.getSystemService(NotificationManager::class.java))
        // The service posts the notification asynchronously, under id 1.
        signedIn.idleUntil { notifications.getNotification(1) != null }
        // The notification's PendingIntent records its intents. The last one is the intent for the
        // activity on top.
        val intent = shadowOf(notifications.getNotification(1).contentIntent).savedIntents.last()
        val activity = Robolectric.buildActivity(RequestFormsActivity::class.java, intent).setup().get()
        // Waits until the submission itself has loaded, not just the screen.
        signedIn.idleUntil { activity.top() is ViewRequestSubmissionFragment && root(activity.top()).shows("Fresh bread daily") }
        assertTrue(root(activity.top()).shows("Approved"))

        root(activity.top()).findViewById<View>(R.id.approval_flow_button).performClick()
        // The bottom sheet loads its steps, so the wait includes a step's message.
        signedIn.idleUntil { activity.top() is ApprovalFlowStatusBottomSheet && root(activity.top()).shows("Fine by us.") }
        val steps = root(activity.top()).findViewById<RecyclerView>(R.id.approval_steps)
        // This submission has gone through one approval step.
        assertEquals(1, steps.adapter!!.itemCount)
        assertTrue(steps.getChildAt(0).shows("Carla Jansen | Parkmanagement Heusden"))
        assertTrue(steps.getChildAt(0).shows("APPROVED"))
        // FirebaseApp keeps static state that would outlive the test, so the default app created
        // above is removed.
        FirebaseApp.getInstance().delete()
    }
}

/** The request forms of the "forms" service as its manager, of Parkmanagement Heusden. */
@RunWith(RobolectricTestRunner::class)
class ManagedRequestFormJobsTest {

    /**
     * This user manages the forms service and so sees every company's submissions.
     */
    @get:Rule
    val signedIn = SignedIn("carla@parkmanagement.test", "carla-pass")

    @Test
    fun aManagerApprovesASubmissionOfTheManagedListAndItsNewStatusShows() {
        val activity = signedIn.openForms()
        // The manage button opens the list of all submissions in the service.
        activity.findViewById<View>(R.id.manage_submissions_button).performClick()
        signedIn.idleUntil { activity.top() is AllManageSubmissionsFragment }
        // Every company's submissions, newest first: Garage Van Loon's sub-3 on top.
        signedIn.tapRow(activity, R.id.bookings_recycler, 3, 0)
        val submission = activity.top() as ViewRequestSubmissionFragment
        // The transitions are looked up again on each call, since the view is rebuilt after a
        // status change.
        fun transitions() = root(submission).findViewById<LinearLayout>(R.id.status_transitions)
        // A submitted request offers two transitions, approve and reject.
        signedIn.idleUntil { transitions().childCount == 2 }
        assertTrue(root(submission).shows("Garage Van Loon") && root(submission).shows("34-XYZ-5"))
        assertTrue(transitions().shows("Approve") && transitions().shows("Reject"))

        // Child 0 is Approve, which the asserts after the dialog bear out.
        transitions().getChildAt(0).performClick()
        // Choosing a transition asks for confirmation with a note first.
        signedIn.idleUntil { activity.top() is ConfirmWorkflowStatusDialog }
        val dialog = root(activity.top())
        dialog.findViewById<TextInputLayout>(R.id.note_input).editText!!.setText("Park behind the garage.")
        dialog.findViewById<View>(R.id.submit_button).performClick()
        // The dialog closes back to the same submission fragment, which shows the new status.
        signedIn.idleUntil { activity.top() === submission && root(submission).shows("Approved") }

        assertTrue(root(submission).shows("Approved"))
        // An approved submission offers only Complete.
        assertEquals(1, transitions().childCount)
        assertTrue(transitions().shows("Complete"))
        val stored = signedIn.get("submissions/sub-3").asJsonObject
        assertEquals("APPROVED", stored.get("status").asString)
        // The note is stored as the message of the first approval-flow step.
        assertEquals("Park behind the garage.", stored.getAsJsonArray("approvalFlow")[0].asJsonObject.get("message").asString)
    }
}
