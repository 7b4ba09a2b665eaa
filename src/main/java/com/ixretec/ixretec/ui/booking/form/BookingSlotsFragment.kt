package com.ixretec.ixretec.ui.booking.form

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.chainelsbv.ixretec.heusden.R

/**
 * The time part of the booking form: what is chosen, and the button that opens the slot picker.
 * The picker is this fragment's child, so the form that owns the [CreateBookingViewModel] is its
 * grandparent.
 */
class BookingSlotsFragment : Fragment(R.layout.booking_slots_field) {

    private val viewModel: CreateBookingViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectionLabel = view.findViewById<TextView>(R.id.selection_label)

        view.findViewById<View>(R.id.choose_button).setOnClickListener {
            SelectSlotsDialog.createInstance().show(childFragmentManager, "select_slots")
        }

        viewModel.selection.observe(viewLifecycleOwner) { resource ->
            val selection = resource.data?.selection
            if (viewModel.selected.value?.selectedPeriods.isNullOrEmpty() || selection == null) {
                selectionLabel.setText(R.string.booking_form_no_time)
            } else if (selection.duration.isNullOrEmpty()) {
                selectionLabel.text = selection.date
            } else {
                selectionLabel.text = "${selection.date} (${selection.duration})"
            }
        }
    }
}
