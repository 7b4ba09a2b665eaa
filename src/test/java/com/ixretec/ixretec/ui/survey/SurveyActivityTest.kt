/*
 * Drives SurveyActivity for the poll message through Robolectric: one run answers the poll and
 * another reopens it in results mode. The SignedIn rule supplies the application context and
 * idleUntil, which each step uses to wait for asynchronously built views. Because the rows are
 * rebuilt when data arrives, the results run looks rows up again on every check.
 */
package com.ixretec.ixretec.ui.survey

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chainelsbv.ixretec.heusden.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.ixretec.ixretec.testing.SignedIn

/**
 * The survey of the question message m-poll ("Until when?": 20:00 or 21:00) against the stand-in
 * server, filled in by a member of Bakkerij De Korenschoof, then its results.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyActivityTest {

    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")
    private val app = signedIn.app

    /**
     * The same activity opens either for answering or for results, chosen by the boolean extra;
     * setup() takes it through creation to the resumed state.
     */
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
        // The `?: 0` covers the time before the question view exists and keeps the wait going
        // until both poll options are shown.
        signedIn.idleUntil { (questions.findViewById<RadioGroup>(R.id.question_options)?.childCount ?: 0) == 2 }
        assertEquals("Until when?", questions.findViewById<TextView>(R.id.question_content).text.toString())
        val submit = survey.findViewById<Button>(R.id.survey_submit)
        // Submitting stays disabled until an option is picked.
        assertFalse(submit.isEnabled)

        val options = questions.findViewById<RadioGroup>(R.id.question_options)
        assertEquals("21:00", (options.getChildAt(1) as RadioButton).text.toString())
        // Index 1 is the second option, "21:00", checked just above.
        options.getChildAt(1).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        // A successful submit finishes the activity with RESULT_OK, so the test waits for
        // isFinishing before reading the result code.
        signedIn.idleUntil { survey.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(survey).resultCode)

        // The rows are built anew when the message and the results come: look them up each time.
        val results = open(true)
        fun row(i: Int, id: Int) = results.findViewById<LinearLayout>(R.id.question_results).getChildAt(i)
            ?.findViewById<TextView>(id)?.text?.toString()
        // Only this answer was given, so "21:00" has 1 of 1 votes (100%) and "20:00" has 0 (0%).
        signedIn.idleUntil { row(1, R.id.result_count) == "1 (100%)" }
        assertEquals("20:00", row(0, R.id.result_answer))
        assertEquals("0 (0%)", row(0, R.id.result_count))
        assertEquals("21:00", row(1, R.id.result_answer))
        assertEquals("1 (100%)", row(1, R.id.result_count))
    }
}
