/*
 * Shows a dialog with a prefilled reply to an issue, where the text depends on a resolved or
 * not-resolved answer passed in through the fragment arguments. On submit, the text must be at
 * most 300 characters. It is then sent through the view model's createReply. Each loading, success
 * and error state of the returned resource is shown in the dialog and passed on to resultCallback.
 */
package com.ixretec.ixretec.ui.issuereporting.actions

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.afollestad.vvalidator.form
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.DialogQuickReplyBinding
import views.ViewUtils

class QuickReplyDialog : HiltQuickReplyDialog(R.layout.dialog_quick_reply) {

  enum class QuickReplyAnswer {
    NOT_RESOLVED, RESOLVED
  }

  companion object {
    /**
     * Arguments go in a bundle so they survive the fragment being recreated. onCreateDialog reads
     * them back under these same keys, so the keys in both places must match.
     */
    fun newInstance(issueId: String, reason: QuickReplyAnswer): QuickReplyDialog {
      return QuickReplyDialog().apply {
        arguments = bundleOf(
            "issueId" to issueId,
            "reason" to reason
        )
      }
    }
  }

  val viewModel: IssueActionViewModel by viewModels()
  private lateinit var binding: DialogQuickReplyBinding
  /**
   * Receives every state of a submitted reply. It is a plain field, so the caller must set it
   * after creating the dialog; while it is null, states are not passed on.
   */
  var resultCallback: ResourceObserver<in Resource<Reply>>? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The binding and the dialog builder share this themed context, so the inflated layout and the
    // dialog use the same theme.
    val themedContext = ContextThemeWrapper(context, R.style.Ixretec_Theme)
    binding = DialogQuickReplyBinding.inflate(LayoutInflater.from(themedContext))

    // Both arguments are required, and a dialog created without newInstance throws here.
    val issueId = requireArguments().getString("issueId")!!
    val reason = requireArguments().getSerializable("reason") as QuickReplyAnswer

    // The reason only chooses the starting text; the user may edit it before submitting.
    when (reason) {
      QuickReplyAnswer.RESOLVED -> binding.inputQuickReply.editText!!.setText(R.string.resolved_issue_quick_reply)
      QuickReplyAnswer.NOT_RESOLVED -> binding.inputQuickReply.editText!!.setText(R.string.not_resolved_issue_quick_reply)
    }
    val form = form {
      inputLayout(binding.inputQuickReply) {
        length().atMost(300)
      }
    }
    binding.submitButton.setOnClickListener {
      // Validation runs only on click, and text over 300 characters sends nothing. Each valid
      // click starts a new request with its own observer tied to this dialog's lifecycle.
      if (form.validate().success()) {
        viewModel.createReply(issueId, binding.inputQuickReply.editText?.text.toString())
            .observe(this@QuickReplyDialog, object : ResourceObserver<Resource<Reply>>() {
              override fun onSuccess(resource: Resource<Reply>) {
                ViewUtils.hide(binding.progressBar)
                resultCallback?.onSuccess(resource)
              }

              override fun onLoading(resource: Resource<Reply>) {
                ViewUtils.show(binding.progressBar)
                resultCallback?.onLoading(resource)
              }

              override fun onError(resource: Resource<Reply>) {
                // On error the dialog closes before passing the state on. On success it stays open
                // and only hides the progress bar.
                dismiss()
                resultCallback?.onError(resource)
              }
            })
      }
    }

    binding.cancelButton.setOnClickListener {
      dismiss()
    }

    return MaterialAlertDialogBuilder(themedContext)
        .setTitle(R.string.quick_reply_dialog_title)
        .setView(binding.root)
        .create()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
