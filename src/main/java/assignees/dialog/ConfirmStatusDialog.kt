/*
 * Shows a dialog that confirms a workflow transition on a submission and takes an optional note of
 * up to 300 characters. newInstance packs the submission id and the transition into the arguments,
 * and args reads them back. onCreateDialog builds the view and wires both buttons. A valid confirm
 * logs an analytics event, asks ConfirmWorkflowViewModel to submit the transition and passes each
 * loading, success or error state on to resultCallback, while the progress bar follows those
 * states.
 */
package assignees.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.forms.dialog.FormDialogArgs
import com.ixretec.ixretec.ui.issuereporting.actions.ConfirmWorkflowViewModel
import com.afollestad.vvalidator.form
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import app.binding.ConfirmStatusBinding
import javax.inject.Inject
import views.ViewUtils

class ConfirmStatusDialog : HiltConfirmStatusDialog(R.layout.booking_dialog_confirm_status) {

    @Inject
    lateinit var analytics: FirebaseAnalytics

    /**
     * Parsed on first access, so it needs the bundle that newInstance sets; reading it before any
     * arguments exist makes requireArguments() throw.
     */
    private val args: FormDialogArgs by lazy {
        FormDialogArgs.fromBundle(requireArguments())
    }

    /**
     * Optional listener that gets every state of the submit; when it is null, the states only
     * drive the progress bar and the dismissal. The in-projection lets an observer of a supertype
     * of Resource<Void> be assigned.
     */
    var resultCallback: ResourceObserver<in Resource<Void>>? = null
    private val viewModel: ConfirmWorkflowViewModel by viewModels()

    companion object ConfirmStatusFactory {
        fun newInstance(issue: IssueV2, transition: WorkflowTransition): ConfirmStatusDialog {
            return ConfirmStatusDialog().apply {
                arguments = bundleOf(
                    "submissionId" to issue.id,
                    "workflowTransition" to transition
                )
            }
        }
    }

    private fun onConfirmClicked(form: com.afollestad.vvalidator.form.Form, binding: ConfirmStatusBinding, view: View) {
        // Nothing is logged or submitted unless `form.validate().success()` returns true.
        if(form.validate().success()) {
            // The event records the submission id and the transition id before the request is
            // made, so it is logged even if the submit later fails.
            analytics.logEvent("workflow_update_status", bundleOf(
                "item_id" to args.submissionId,
                "transition" to args.workflowTransition.id
            ))
            // The note is read from the input at click time, and the returned LiveData is observed
            // with the dialog as lifecycle owner, so updates stop once the dialog is destroyed.
            viewModel.submitWorkflowTransition(
                args.submissionId,
                args.workflowTransition.id,
                binding.noteInput.editText!!.text.toString()
            ).observe(this,
                object : ResourceObserver<Resource<Void>>() {
                    override fun onSuccess(resource: Resource<Void>) {
                        // The dialog is dismissed before the callback hears of the success.
                        dismiss()
                        resultCallback?.onSuccess(resource)
                    }

                    override fun onError(resource: Resource<Void>) {
                        // The dialog stays open on error, so the user can edit the note and
                        // confirm again.
                        ViewUtils.hide(binding.progressBar)
                        resultCallback?.onError(resource)
                    }

                    override fun onLoading(resource: Resource<Void>) {
                        ViewUtils.show(binding.progressBar)
                        resultCallback?.onLoading(resource)
                    }
                })
        }
    }

    private fun onCancelClicked(view: View) = dismiss()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding and the builder both use this wrapper, so the dialog content is drawn with
        // `Ixretec_Theme`.
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.Ixretec_Theme)
        val binding = ConfirmStatusBinding.inflate(LayoutInflater.from(contextThemeWrapper))

        // The transition label is used both as the dialog title and as the submit button text,
        // while the title text view inside the layout gets a fixed string.
        val title = args.workflowTransition.label
        binding.titleText.setText(getString(R.string.workflow_status_add_reply))

        val form = form {
            inputLayout(binding.noteInput) {
                length().atMost(300)
            }
        }

        binding.submitButton.text = title
        binding.submitButton.setOnClickListener { onConfirmClicked(form, binding, it) }

        binding.cancelButton.setOnClickListener { onCancelClicked(it) }

        return MaterialAlertDialogBuilder(contextThemeWrapper)
            .setTitle(title)
            .setView(binding.root)
            .create()
    }

}
