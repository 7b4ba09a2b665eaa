/*
 * Shows a full-screen dialog for picking booking slots from a paged list, using a view model
 * shared with the grandparent fragment. Taps on slots, page arrows, the date picker and the reset
 * button go to the view model. The view model's selection, selected and scheme LiveData then
 * rebind the list, labels and button states. The slot adapter is made in onCreate and outlives
 * each view, so the scroll observer added in onViewCreated must be removed in onDestroyView.
 * Paging timestamps are in seconds and are turned into milliseconds before use with Date or
 * Calendar.
 */
package com.ixretec.ixretec.ui.booking.form

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.BookingScheme
import com.ixretec.ixretec.api.model.BookingSlotRowSlot
import com.ixretec.ixretec.api.model.BookingSlotSelectionForm
import com.ixretec.ixretec.api.model.BookingSlotSelectionSelected
import com.ixretec.ixretec.mvp.Resource
import com.chainelsbv.ixretec.heusden.R
import databinding.SelectSlotsBinding
import dates.DateTimeFormats
import views.ViewUtils
import java.util.Calendar
import java.util.Date
import ui.dialog.BaseFullScreenDialog

class SelectSlotsDialog : BaseFullScreenDialog<SelectSlotsBinding>() {
    private val binding get() = requireBinding()
    /**
     * The view model is scoped to the parent of the parent fragment, so this dialog shares state
     * with that fragment; both parents must exist, else requireParentFragment throws.
     */
    private val viewModel: CreateBookingViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        factoryProducer = { requireParentFragment().requireParentFragment().defaultViewModelProviderFactory }
    )

    private lateinit var slotAdapter: BookingSlotAdapter
    private lateinit var scrollObserver: RecyclerView.AdapterDataObserver

    override fun getTitleResId(): Int = R.string.select

    override fun getMenuResId(): Int? = R.menu.menu_targeting

    override fun createContent(parent: ViewGroup): SelectSlotsBinding = SelectSlotsBinding.inflate(layoutInflater, parent, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made once per fragment instance, not per view, so it keeps its list across view
        // recreation; each tapped slot goes straight to the view model.
        slotAdapter = BookingSlotAdapter(requireContext(), itemClick = { slot: BookingSlotRowSlot -> viewModel.selectSlot(slot) })
    }

    /**
     * Returns true for every item, so any menu click counts as handled, but only the done item
     * closes the dialog.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        if (menuItem?.itemId == R.id.menu_targeting_done) {
            dialog?.dismiss()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = slotAdapter

        binding.nextButton.setOnClickListener { onNextPageClick(it) }
        binding.previousButton.setOnClickListener { onPreviousPageClick(it) }
        binding.dateButton.setOnClickListener { onDatePickClick(it) }
        binding.resetButton.setOnClickListener { onResetClick(it) }

        viewModel.selection.observe(viewLifecycleOwner) { bindSelection(it) }

        viewModel.selected.observe(viewLifecycleOwner) { updateResetButton(it) }

        viewModel.scheme.observe(viewLifecycleOwner) { updateSchemeLabel(it) }

        // Runs when items are inserted, such as after submitList delivers a new page; each lookup
        // returns -1 when not found, which moves on to the next fallback.
        scrollObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Scroll to the selected start period, else the chosen date, else the default slot, when it is off screen
                var index = slotAdapter.startPeriodIndex()
                if (index == -1) {
                    viewModel.selectedDate?.let {
                        index = slotAdapter.indexOfDate(it)
                    }
                }
                if (index == -1) {
                    index = slotAdapter.defaultIndex()
                }
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                // Scrolls only when the target is off screen: with positions 0 to 7 visible, index
                // 12 scrolls and index 5 does not.
                if (index != -1 && (firstPosition > index || index > lastPosition)) {
                    binding.recyclerView.scrollToPosition(index)
                }
            }
        }
        slotAdapter.registerAdapterDataObserver(scrollObserver)
    }

    override fun onDestroyView() {
        // The adapter outlives the view: it lets go of this view's list and observer.
        slotAdapter.unregisterAdapterDataObserver(scrollObserver)
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun onNextPageClick(v: View) {
        viewModel.goToNextPage()
    }

    private fun onPreviousPageClick(v: View) {
        viewModel.goToPreviousPage()
    }

    private fun updateSchemeLabel(scheme: BookingScheme) {
        // The min count picks both the plural form and the number shown; max is optional and
        // converted to Int only to choose its plural form.
        val min = resources.getQuantityString(R.plurals.min_slots, scheme.minSlots, scheme.minSlots)
        val max = scheme.maxSlots?.let {
            resources.getQuantityString(R.plurals.max_slots, it.toInt(), it)
        }
        // With both limits this shows "min - max" text, and without a max only the min text.
        binding.schemeLabel.text = if (max != null) "$min - $max" else min
    }

    private fun onDatePickClick(v: View) {
        val currentDate = Calendar.getInstance()
        // paging.current is in epoch seconds, so it is multiplied up to milliseconds; before any
        // selection has loaded the picker opens on the current time.
        val date = viewModel.selection.value?.data?.paging?.current?.let { it * DateUtils.SECOND_IN_MILLIS } ?: System.currentTimeMillis()
        currentDate.timeInMillis = date
        val dialog = DatePickerDialog(
            requireContext(),
            { view, year, month, day -> onDateSelected(view, year, month, day) },
            currentDate.get(Calendar.YEAR),
            currentDate.get(Calendar.MONTH),
            currentDate.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    private fun onDateSelected(view: DatePicker, year: Int, month: Int, day: Int) {
        // DatePicker gives a zero-based month, the same convention as the Calendar.MONTH used to
        // seed the picker.
        val date = DateTimeFormats.toDate(year, month, day)
        viewModel.setDate(date)
    }

    private fun onResetClick(v: View) {
        viewModel.reset()
    }

    private fun bindSelection(resource: Resource<BookingSlotSelectionForm?>) {
        resource.data?.let { form ->
            val date = form.selection.date
            val duration = form.selection.duration
            // A date "Mon 3" with duration "2h" shows "Mon 3 (2h)"; a null or empty duration shows
            // only the date.
            binding.selectionLabel.text = if (duration.isNullOrEmpty()) date else "$date (${form.selection.duration})"
            // Keys are set before submitList, so that startPeriodIndex in the scroll observer
            // matches the new list when its items are inserted.
            slotAdapter.setStartPeriodKey(form.selection.startPeriodKey)
            slotAdapter.setEndPeriodKey(form.selection.endPeriodKey)
            slotAdapter.submitList(form.slots)
            binding.dateButton.text = DateTimeFormats.formatter("dd-MM-yyyy").format(Date(form.paging.current * DateUtils.SECOND_IN_MILLIS))
        }
        // Data present during loading is still bound above; while loading, the paging and date
        // buttons are disabled, and any other status, including an error, enables them again.
        if (resource.status == Resource.Status.LOADING) {
            binding.shimmer.start()
            ViewUtils.show(binding.loadingOverlay)
            binding.previousButton.isEnabled = false
            binding.nextButton.isEnabled = false
            binding.dateButton.isEnabled = false
        } else {
            binding.shimmer.stop()
            ViewUtils.hide(binding.loadingOverlay)
            binding.previousButton.isEnabled = true
            binding.nextButton.isEnabled = true
            binding.dateButton.isEnabled = true
        }
    }

    private fun updateResetButton(selected: BookingSlotSelectionSelected?) {
        // Hidden when selected is null or has no periods, so reset only appears once something has
        // been picked.
        if (selected?.selectedPeriods.isNullOrEmpty()) {
            ViewUtils.hide(binding.resetButton)
        } else {
            ViewUtils.show(binding.resetButton)
        }
    }

    companion object {
        fun createInstance(): SelectSlotsDialog {
            return SelectSlotsDialog()
        }
    }
}
