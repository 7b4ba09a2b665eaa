/*
 * Confirms a workflow status transition for a submission and takes a note capped at 300
 * characters. onCreateDialog builds the view from navigation arguments: the transition label
 * becomes the dialog title and the submit button text, and a validator form wraps the note input.
 * Submitting validates the form, logs an analytics event, then observes the view model's update
 * LiveData, toggling the progress bar and button by resource status. On success it sets a flag on
 * the previous back stack entry and dismisses.
 */
package com.ixretec.ixretec.ui.forms.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.mvp.Resource
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.ConfirmStatusBinding
import com.afollestad.vvalidator.field.input.InputLayoutField
import com.afollestad.vvalidator.form
import com.afollestad.vvalidator.form.Form
import views.ViewUtils

class ConfirmWorkflowStatusDialog : BaseFormDialog(R.layout.booking_dialog_confirm_status) {

    /**
     * Must be assigned before submit is tapped, or logEvent throws.
     */
    lateinit var analytics: FirebaseAnalytics

    val viewModel: ConfirmWorkflowViewModel by viewModels()
    val args: FormDialogArgs by navArgs()

    private fun onSubmitClicked(
        form: Form,
        binding: ConfirmStatusBinding,
        view: View
    ) {
        if (form.validate().success()) {
            analytics.logEvent("workflow_update_status", bundleOf(
                "item_id" to args.submissionId,
                "transition" to args.workflowTransition.id
            ))
            // Each valid tap starts a new update with its own observation, while the note text is
            // read at the moment of the tap.
            viewModel.updateStatus(
                submissionId = args.submissionId,
                transition = args.workflowTransition.id,
                note = binding.noteInput.editText!!.text.toString()
            ).observe(this) { resource ->
                onStatusChanged(binding, resource)
            }
        }
    }

    private fun onStatusChanged(
        binding: ConfirmStatusBinding,
        resource: Resource<RequestSubmission>
    ) {
        // Any status other than LOADING re-enables the button, so a failed update can be submitted
        // again.
        if (resource.status == Resource.Status.LOADING) {
            ViewUtils.show(binding.progressBar)
            binding.submitButton.isEnabled = false
        } else {
            ViewUtils.hide(binding.progressBar)
            binding.submitButton.isEnabled = true
        }
        // If there is no previous back stack entry, no flag is written but the dialog still
        // dismisses.
        if (resource.status == Resource.Status.SUCCESS) {
            // Report the changed status back to the previous screen
            findNavController().previousBackStackEntry
                ?.savedStateHandle
                ?.set("status_success", true)
            dismiss()
        }
    }

    private fun onCancelClicked(v: View) = dismiss()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Apply our custom dialog theme here in-code
        val themedContext = ContextThemeWrapper(context, R.style.Ixretec_Theme)
        // Inflated without a parent because the builder attaches it through setView.
        val binding = ConfirmStatusBinding.inflate(LayoutInflater.from(themedContext))
        val label = args.workflowTransition.label
        binding.titleText.text = getString(R.string.workflow_status_add_reply)
        // The form is built once per dialog and captured by the submit listener, so each
        // validation checks the current note text.
        val form = form(NoteInputConfigurer(binding)::configureForm)
        binding.submitButton.text = label
        binding.submitButton.setOnClickListener { onSubmitClicked(form, binding, it) }
        binding.cancelButton.setOnClickListener(::onCancelClicked)
        return MaterialAlertDialogBuilder(themedContext)
            .setTitle(label)
            .setView(binding.root)
            .create()
    }

    private class NoteInputConfigurer(private val binding: ConfirmStatusBinding) {
        fun configureForm(form: Form) {
            form.inputLayout(binding.noteInput) {
                MaxLengthConfigurer.configureInput(this)
            }
        }
    }

    // Caps the note length at 300
    private object MaxLengthConfigurer {
        fun configureInput(inputLayout: InputLayoutField) {
            // Only the upper bound is checked, so an empty note passes validation.
            inputLayout.length().atMost(300)
        }
    }
}
