/*
 * Shows a bottom sheet confirming that a request submission went through, with the submitted
 * form's name in its description. The submission travels in the fragment arguments set by
 * newInstance, is read back in onCreate and is rendered in onViewCreated. The done button hands
 * the submission id to whatever listener is set, while close only dismisses.
 */
package com.ixretec.ixretec.ui.forms.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.util.getFormattedText
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.SubmissionSuccessBinding

class SubmissionSuccessDialog : BottomSheetDialogFragment() {

    /**
     * Set only from the "submission" argument in onCreate, so the dialog must be built through
     * newInstance before onViewCreated reads it.
     */
    private lateinit var requestSubmission: RequestSubmission
    private var binding: SubmissionSuccessBinding? = null
    private var onDoneListener: ((id: String) -> Unit)? = null

    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val requireBinding: SubmissionSuccessBinding get() = binding!!

    private fun onCloseClicked(v: View) = dismiss()

    /**
     * Only reports the id and does not dismiss; with no listener set, the tap does nothing.
     */
    private fun onDoneClicked(v: View) = onDoneListener?.invoke(requestSubmission.id)

    /**
     * Can be replaced or cleared with null at any time, and the value held when done is tapped is
     * used.
     */
    fun setOnDoneListener(listener: ((id: String) -> Unit)?) {
        this.onDoneListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            requestSubmission = it.getSerializable("submission") as RequestSubmission
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubmissionSuccessBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.description.text =
            requireContext().getFormattedText(R.string.submission_success_description, requestSubmission.requestForm.name)
        requireBinding.closeButton.setOnClickListener(::onCloseClicked)
        requireBinding.doneButton.setOnClickListener(::onDoneClicked)
    }

    companion object {

        fun newInstance(submission: RequestSubmission): SubmissionSuccessDialog {
            val dialog = SubmissionSuccessDialog()
            // The key must match the one read back in onCreate.
            dialog.arguments = bundleOf(
                "submission" to submission
            )
            return dialog
        }
    }

}
