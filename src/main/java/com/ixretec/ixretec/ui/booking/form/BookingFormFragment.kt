/*
 * Shows the booking just made and collects answers to its bookable's questions. onCreateDialog
 * inflates the content, fills the summary and one input per question from the booking that
 * FormViewModel returns, and wires the save button once the dialog is shown. The inputs and
 * answers() both walk answerInputs, so answers keep the question order. Only the booking id
 * travels in the arguments, set by newInstance.
 */
package com.ixretec.ixretec.ui.booking.form

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.api.model.Bookable
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.util.HtmlUtils
import dates.DateTimeFormats
import views.ViewUtils

/**
 * The booking just made: when it is, and the questions of its bookable to answer. Saving sends
 * the answers and then tells the listener the booking's id. The booking stands already, so the
 * dialog can only be left by saving.
 */
class BookingFormFragment : DialogFragment() {

    /**
     * Scoped to the nav_booking graph, so it is the same instance CreateBookingFragment hands the
     * new booking to.
     */
    private val formViewModel: FormViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    /**
     * Kept only in this instance, not in the arguments; while it is null, a successful save
     * dismisses the dialog itself.
     */
    private var onSavedListener: ((String) -> Unit)? = null

    /**
     * One input per question, in the order of the questions.
     */
    private val answerInputs = mutableListOf<Pair<Bookable.Question, View>>()

    fun setOnSavedListener(listener: (String) -> Unit) {
        onSavedListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // Only newInstance sets this; a fragment created without it fails here with a
        // NullPointerException.
        val bookingId = requireArguments().getString(ARG_BOOKING_ID)!!
        // Inflated without a parent, since the dialog builder adds it to its own layout.
        val content = LayoutInflater.from(requireContext()).inflate(R.layout.booking_form, null)
        val summary = content.findViewById<TextView>(R.id.booking_summary)
        val questions = content.findViewById<LinearLayout>(R.id.questions)
        val progressBar = content.findViewById<View>(R.id.progress_bar)

        // The fragment is the lifecycle owner, as onCreateDialog runs before any view lifecycle
        // exists; while the booking is null the content stays empty.
        formViewModel.getBooking(bookingId).observe(this) { booking ->
            if (booking != null) {
                summary.text = summaryOf(booking)
                // The questions stay as they are once shown, so answers being typed are kept.
                if (answerInputs.isEmpty()) {
                    // A bookable with null questions adds no inputs, so answers() then returns an
                    // empty list.
                    booking.bookable.questions?.forEach { question ->
                        val input = inputFor(question)
                        questions.addView(input)
                        answerInputs.add(question to input)
                    }
                }
            }
        }

        // The null listener still shows the save button; its click handling is set in the show
        // listener below.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.booking_form_title)
            .setView(content)
            .setPositiveButton(R.string.booking_form_save, null)
            .create()
        // Set after the dialog is shown, so a tap does not close the dialog before the answers are
        // saved.
        dialog.setOnShowListener {
            val saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            saveButton.setOnClickListener {
                // Each tap starts its own save and its own observer of that save's result.
                formViewModel.saveAnswers(bookingId, answers()).observe(this) { resource ->
                    val loading = resource.status == Resource.Status.LOADING
                    // Disabled while loading, so a second tap cannot start a parallel save.
                    saveButton.isEnabled = !loading
                    if (loading) ViewUtils.show(progressBar) else ViewUtils.hide(progressBar)
                    when (resource.status) {
                        // invoke returns Unit, which is never null, so dismiss runs only when no
                        // listener is set; with a listener set, this code leaves the dialog open.
                        Resource.Status.SUCCESS -> onSavedListener?.invoke(bookingId) ?: dismiss()
                        // On error the dialog stays open with the typed answers, and the button is
                        // enabled again for a retry.
                        Resource.Status.ERROR -> Snackbar.make(content, R.string.error_network, Snackbar.LENGTH_SHORT).show()
                        else -> Unit
                    }
                }
            }
        }
        return dialog
    }

    private fun summaryOf(booking: Booking): String {
        // The date line ends with start and end time, e.g. "Hall\n<date>, 09:00 - 10:30".
        val time = DateTimeFormats.formatter("HH:mm")
        return HtmlUtils.toDisplayText(booking.bookable.name) + "\n" + booking.getFormattedDate() + ", " +
            time.format(booking.startDate) + " - " + time.format(booking.endDate)
    }

    private fun inputFor(question: Bookable.Question): View = when (question.type) {
        // A yes/no question becomes a check box labelled with the question text.
        Bookable.Question.Type.YES_NO -> MaterialCheckBox(requireContext()).apply {
            text = HtmlUtils.toDisplayText(question.question)
        }
        Bookable.Question.Type.TEXT -> TextInputLayout(requireContext()).apply {
            hint = HtmlUtils.toDisplayText(question.question)
            // The edit text is added here, so editText is non-null when answers() reads it.
            addView(TextInputEditText(context))
        }
    }

    /**
     * A check box gives "true" or "false"; any other input is the text layout from inputFor, read
     * as its typed text, so an untouched field gives an empty string.
     */
    private fun answers(): List<QuestionAnswer> = answerInputs.map { (question, input) ->
        val value = when (input) {
            is MaterialCheckBox -> input.isChecked.toString()
            else -> (input as TextInputLayout).editText!!.text.toString()
        }
        QuestionAnswer(question.id, value)
    }

    companion object {
        private const val ARG_BOOKING_ID = "bookingId"

        /**
         * Only the id goes in the arguments, so a recreated dialog loads the booking again through
         * getBooking.
         */
        fun newInstance(booking: Booking): BookingFormFragment = BookingFormFragment().apply {
            arguments = bundleOf(ARG_BOOKING_ID to booking.id)
        }
    }
}
