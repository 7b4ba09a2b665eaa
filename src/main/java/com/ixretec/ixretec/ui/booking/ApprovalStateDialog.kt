/*
 * Confirms a change of a booking's approval state and sends it. The state and booking id come from
 * the arguments, and the state picks the dialog title and the submit label. On submit, the note
 * (or null when blank) goes with the state to the shared booking view model. The returned LiveData
 * then drives the submit button, the progress bar, dismissal on success and a snackbar on error.
 */
package com.ixretec.ixretec.ui.booking

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.binding.ConfirmStatusBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.mvp.Resource
import views.ViewUtils

/**
 * Asks to confirm a change of a booking's approval state (the arguments state and bookingId),
 * with an optional note to the one who booked. The booking screen below shows the changed booking
 * as soon as the server accepted it.
 */
class ApprovalStateDialog : DialogFragment() {

    /**
     * Scoped to nav_booking, so the booking screen beneath shares this instance and sees the
     * update.
     */
    private val bookingViewModel: BookingViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the arguments or the state are missing, because casting null to the non-null
        // enum type fails.
        val state = requireArguments().getSerializable("state") as Booking.ApprovalState
        // The !! throws if bookingId is absent.
        val bookingId = requireArguments().getString("bookingId")!!
        val binding = ConfirmStatusBinding.inflate(LayoutInflater.from(requireContext()))
        // Any state other than APPROVED or DECLINED is treated as a cancel, with the cancel title
        // and label.
        val (title, action) = when (state) {
            Booking.ApprovalState.APPROVED -> R.string.approval_title_approve to R.string.booking_approve
            Booking.ApprovalState.DECLINED -> R.string.approval_title_decline to R.string.booking_decline
            else -> R.string.approval_title_cancel to R.string.action_cancel_booking
        }
        // The text view in the layout holds the note prompt; the dialog title itself is set on the
        // builder below.
        binding.titleText.setText(R.string.approval_note)
        binding.submitButton.setText(action)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.submitButton.setOnClickListener {
            // A blank note, such as one of only spaces, is sent as null rather than as an empty
            // string.
            val note = binding.noteInput.editText!!.text.toString().takeIf { it.isNotBlank() }
            // Each tap starts a new request with its own observer, bound to this dialog's
            // lifecycle.
            bookingViewModel.updateApprovalState(bookingId, state, note).observe(this) { resource ->
                // Submitting again is possible only once a request has ended.
                val loading = resource.status == Resource.Status.LOADING
                binding.submitButton.isEnabled = !loading
                if (loading) ViewUtils.show(binding.progressBar) else ViewUtils.hide(binding.progressBar)
                when (resource.status) {
                    Resource.Status.SUCCESS -> dismiss()
                    Resource.Status.ERROR -> Snackbar.make(binding.root, R.string.error_network, Snackbar.LENGTH_SHORT).show()
                    else -> Unit
                }
            }
        }
        // The buttons live in the bound layout rather than on the builder, so tapping submit
        // leaves the dialog open until the request succeeds.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setView(binding.root)
            .create()
    }
}
