package com.ixretec.ixretec.ui.forms.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.afollestad.vvalidator.form
import com.afollestad.vvalidator.form.Form
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.forms.RequestFormsViewModel
import com.ixretec.ixretec.util.HtmlUtils
import views.hide
import views.show

/**
 * Submits the request form "formId" with an answer to each of its questions; a required question
 * left empty shows an error and nothing is sent. With a "submissionId" the inputs start from its
 * answers, the submission is sent again as an edit and the screen closes once it is stored; a new
 * submission is confirmed by [SubmissionSuccessDialog], whose done button opens the submission.
 */
class CreateSubmissionFragment : Fragment() {

    private val viewModel: RequestFormsViewModel by hiltNavGraphViewModels(R.id.nav_forms)

    private val formId: String
        get() = requireArguments().getString("formId")!!

    private val submissionId: String?
        get() = requireArguments().getString("submissionId")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_submission, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val formName = view.findViewById<TextView>(R.id.form_name)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        val submitButton = view.findViewById<Button>(R.id.submit_button)
        val questions = view.findViewById<LinearLayout>(R.id.questions)
        // One input per question, in the order of the questions, and the check of the required ones.
        val answerInputs = mutableListOf<Pair<RequestForm.Question, TextInputLayout>>()
        var answersForm: Form? = null

        viewModel.getForm(formId).observe(viewLifecycleOwner) { requestForm ->
            formName.text = HtmlUtils.fromHtml(requestForm?.name)
            // The questions stay as they are once shown, so answers being typed are kept.
            if (requestForm != null && answersForm == null) {
                requestForm.questions?.forEach { question ->
                    val input = TextInputLayout(requireContext()).apply {
                        hint = HtmlUtils.toDisplayText(question.question)
                        addView(TextInputEditText(context))
                    }
                    questions.addView(input)
                    answerInputs.add(question to input)
                }
                answersForm = form {
                    answerInputs.filter { it.first.required }.forEach { (_, input) ->
                        inputLayout(input) { isNotEmpty().description(R.string.error_required_field) }
                    }
                }
                submissionId?.let { id ->
                    viewModel.getSubmission(id).observe(viewLifecycleOwner) { submission ->
                        submission?.answers?.forEach { answer ->
                            answerInputs.find { it.first.id == answer.questionId }?.second?.editText?.setText(answer.value)
                        }
                    }
                }
            }
        }

        submitButton.setOnClickListener {
            // Until the form's questions are shown there is nothing to check or send.
            if (answersForm?.validate()?.success() != true) return@setOnClickListener
            val answers = answerInputs.map { (question, input) -> QuestionAnswer(question.id, input.editText!!.text.toString()) }
            viewModel.submit(formId, submissionId, answers).observe(viewLifecycleOwner) { resource ->
                // The button stays off while the request runs, so one tap sends one submission.
                if (resource.status == Resource.Status.LOADING) {
                    progressBar.show()
                    submitButton.isEnabled = false
                } else {
                    progressBar.hide()
                    submitButton.isEnabled = true
                }
                when (resource.status) {
                    Resource.Status.SUCCESS -> onSubmitted(resource.data)
                    Resource.Status.ERROR -> Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_LONG).show()
                    else -> {}
                }
            }
        }
    }

    private fun onSubmitted(submission: RequestSubmission) {
        if (submissionId != null) {
            findNavController().navigateUp()
            return
        }
        val dialog = SubmissionSuccessDialog.newInstance(submission)
        dialog.setOnDoneListener { id ->
            dialog.dismiss()
            findNavController().navigate(
                R.id.action_createSubmissionFragment_to_requestSubmissionViewFragment,
                bundleOf("submissionId" to id)
            )
        }
        dialog.show(childFragmentManager, "submission_success")
    }
}
