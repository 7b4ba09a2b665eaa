/*
 * Runs a survey screen in one of two modes, picked by the view model's showResults flag. Answer
 * mode shows radio options and a submit button. Results mode hides the button and shows a count
 * and share for each answer. The question stream drives everything: each loaded question is
 * stored, starts a results load in results mode, and rebuilds the question views. Chosen answers
 * live in the view model, so rebuilds keep them. Submit is enabled only when the view model finds
 * the question complete, and a successful send returns RESULT_OK and closes the screen.
 */
package com.ixretec.ixretec.ui.survey

import android.app.Activity
import android.os.Bundle
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.viewModels
import app.binding.ActivitySurveyBinding
import app.binding.SurveyQuestionBinding
import app.binding.SurveyResultRowBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.SingleChoiceSurveyQuestion
import com.ixretec.ixretec.api.model.SurveyQuestion
import com.ixretec.ixretec.db.QuestionSubmissions
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.util.HtmlUtils
import views.hide
import views.show

/**
 * The survey of a question message (extra messageId), opened from the journal: its questions to
 * answer and send, or with extra results set, how often each answer was given.
 */
class SurveyActivity : SurveyBaseActivity() {

    private val viewModel: SurveyViewModel by viewModels()

    private lateinit var binding: ActivitySurveyBinding

    /**
     * This is the latest loaded question. It stays null until data arrives, which keeps submit
     * disabled and stops results from being drawn.
     */
    private var question: Question? = null

    /**
     * These are the counts from the last results load. The list is empty until then, so results
     * first draw with zero counts.
     */
    private var results: List<QuestionSubmissions> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySurveyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(if (viewModel.showResults) R.string.survey_results_title else R.string.survey_title)

        viewModel.question.observe(this) { resource ->
            if (resource.status == Resource.Status.LOADING && resource.data == null) {
                binding.surveyProgress.show()
            } else {
                binding.surveyProgress.hide()
            }
            if (resource.status == Resource.Status.ERROR) {
                showError(resource, R.string.survey_load_error)
            }
            resource.data?.let { question ->
                this.question = question
                if (viewModel.showResults) {
                    // This runs on every question emission, so a refreshed question also reloads
                    // its results.
                    viewModel.loadResults(question)
                }
                showSurvey(question)
            }
        }

        if (viewModel.showResults) {
            binding.surveySubmit.hide()
            viewModel.results.observe(this) { resource ->
                if (resource.status == Resource.Status.ERROR) {
                    showError(resource, R.string.survey_load_error)
                }
                resource.data?.let { results ->
                    this.results = results
                    // Results may arrive before the question. In that case nothing is drawn here,
                    // and the next question emission draws them with the stored counts.
                    question?.let { showSurvey(it) }
                }
            }
        } else {
            // Taps are ignored until a question has loaded.
            binding.surveySubmit.setOnClickListener { question?.let { viewModel.submit(it) } }
            // Any status other than SUCCESS or ERROR, which in practice means loading, disables
            // submit so the answers are not sent twice.
            viewModel.submitted.observe(this) { resource ->
                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        Toast.makeText(this, R.string.survey_submitted, Toast.LENGTH_LONG).show()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    Resource.Status.ERROR -> {
                        showError(resource, R.string.survey_submit_error)
                        // This enables the button again if the answers are still complete, after
                        // it was disabled while loading.
                        updateSubmit()
                    }
                    else -> binding.surveySubmit.isEnabled = false
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Builds the questions anew each time the message or the results come; the chosen answers
     * live in the view model.
     */
    private fun showSurvey(question: Question) {
        binding.surveyTitle.text = question.title
        binding.surveyContent.text = HtmlUtils.fromHtml(question.content)
        // The views are cleared first so repeated calls do not stack duplicate questions.
        binding.surveyQuestions.removeAllViews()
        for (surveyQuestion in question.survey.questions) {
            val row = SurveyQuestionBinding.inflate(layoutInflater, binding.surveyQuestions, true)
            row.questionContent.text = surveyQuestion.content
            if (viewModel.showResults) {
                row.questionOptions.hide()
                showResults(row, surveyQuestion)
            } else {
                row.questionResults.hide()
                showOptions(row, surveyQuestion)
            }
        }
        updateSubmit()
    }

    private fun showOptions(row: SurveyQuestionBinding, surveyQuestion: SurveyQuestion) {
        // Answers are stored by question id, so a question without an id shows only its text and
        // gets no options.
        val questionId = surveyQuestion.id ?: return
        // Only single-choice questions have options; any other kind shows none.
        val options = (surveyQuestion as? SingleChoiceSurveyQuestion)?.answerOptions.orEmpty()
        for (option in options) {
            val button = RadioButton(this)
            button.text = option
            // This restores the stored choice after the views are rebuilt.
            button.isChecked = viewModel.answerOf(questionId) == option
            button.setOnClickListener {
                viewModel.answer(questionId, option)
                updateSubmit()
            }
            row.questionOptions.addView(button)
        }
    }

    /**
     * One row per answer option (or, for a question without options, per answer given) with how
     * often it was chosen and its share of this question's answers.
     */
    private fun showResults(row: SurveyQuestionBinding, surveyQuestion: SurveyQuestion) {
        // Submissions are matched by question id, and entries with the same answer are summed.
        val counts = results.filter { it.questionId == surveyQuestion.id }
        val total = counts.sumOf { it.count }
        // Without options, the rows come from the answers present in the submissions, and null
        // answers are skipped.
        val answers = (surveyQuestion as? SingleChoiceSurveyQuestion)?.answerOptions ?: counts.mapNotNull { it.answer }
        for (answer in answers) {
            val count = counts.filter { it.answer == answer }.sumOf { it.count }
            // Integer division rounds down: Yes 2 and No 1 give 66% and 33%. A question with no
            // answers shows 0% instead of dividing by zero.
            val percentage = if (total == 0) 0 else count * 100 / total
            val result = SurveyResultRowBinding.inflate(layoutInflater, row.questionResults, true)
            result.resultAnswer.text = answer
            result.resultCount.text = getString(R.string.survey_result_count, count, percentage)
            result.resultBar.progress = percentage
        }
    }

    private fun updateSubmit() {
        // The property is copied to a local so the null check smart-casts for isComplete.
        val question = question
        binding.surveySubmit.isEnabled = question != null && viewModel.isComplete(question)
    }

    private fun showError(resource: Resource<*>, fallback: Int) {
        // The server's error message is used when there is one; otherwise the given string is
        // shown.
        val message = resource.error?.errorBody?.message ?: getString(fallback)
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }
}
