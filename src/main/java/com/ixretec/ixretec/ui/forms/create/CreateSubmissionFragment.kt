package com.ixretec.ixretec.ui.forms.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.forms.RequestFormsViewModel
import com.ixretec.ixretec.util.HtmlUtils
import views.hide
import views.show

/**
 * Submits the request form "formId". With a "submissionId" the submission is sent again as an
 * edit and the screen closes once it is stored; a new submission is confirmed by
 * [SubmissionSuccessDialog], whose done button opens the submission.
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

        viewModel.getForm(formId).observe(viewLifecycleOwner) { form ->
            formName.text = HtmlUtils.fromHtml(form?.name)
        }

        submitButton.setOnClickListener {
            viewModel.submit(formId, submissionId).observe(viewLifecycleOwner) { resource ->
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
