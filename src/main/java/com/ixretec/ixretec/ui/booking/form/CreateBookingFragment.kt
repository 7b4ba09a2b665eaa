/*
 * Runs the booking form of one bookable. It shows the bookable's name through the nav-graph
 * BookingViewModel and enables booking only while the fragment-scoped CreateBookingViewModel has
 * selected periods. A tap observes createBooking: loading disables the button and shows progress,
 * success hands the booking to the nav-graph FormViewModel and pops back, and an error shows a
 * snackbar. The nav-graph ViewModels outlive this screen, which is how the new booking reaches the
 * screen below.
 */
package com.ixretec.ixretec.ui.booking.form

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialContainerTransform
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.booking.BookingViewModel
import com.ixretec.ixretec.util.HtmlUtils
import views.ViewUtils

/**
 * The booking form of a bookable (the arguments bookableId and formData): the slots are chosen in
 * its child BookingSlotsFragment, which shares this screen's [CreateBookingViewModel]; booking
 * hands the new booking to the bookable screen, which this screen returns to.
 */
class CreateBookingFragment : HiltCreateBookingFragment(R.layout.booking_fragment_create) {

    /**
     * Owned by this fragment; BookingSlotsFragment, a child, gets the same instance by naming its
     * parent fragment as the owner.
     */
    private val viewModel: CreateBookingViewModel by viewModels()

    private val bookingViewModel: BookingViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    private val formViewModel: FormViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Grows out of the book button of the bookable screen.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.nav_host_fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bookableName = view.findViewById<TextView>(R.id.bookable_name)
        val bookButton = view.findViewById<Button>(R.id.book_button)
        val progressBar = view.findViewById<View>(R.id.progress_bar)

        // The bookableId argument must be present, or this throws; getBookable also records the
        // bookable as the one getFormData starts from.
        bookingViewModel.getBookable(requireArguments().getString("bookableId")!!).observe(viewLifecycleOwner) { bookable ->
            bookable?.let { bookableName.text = HtmlUtils.toDisplayText(it.name) }
        }

        // Booking needs at least one slot.
        viewModel.selected.observe(viewLifecycleOwner) { selected ->
            bookButton.isEnabled = !selected?.selectedPeriods.isNullOrEmpty()
        }

        bookButton.setOnClickListener {
            viewModel.createBooking().observe(viewLifecycleOwner) { resource ->
                val loading = resource.status == Resource.Status.LOADING
                bookButton.isEnabled = !loading
                if (loading) ViewUtils.show(progressBar) else ViewUtils.hide(progressBar)
                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        // A successful result is taken to carry the booking; FormViewModel keeps
                        // it after this screen is popped.
                        formViewModel.onBooked(resource.data!!)
                        findNavController().popBackStack()
                    }
                    // The selection stays, and the button is enabled again since the status is no
                    // longer loading.
                    Resource.Status.ERROR -> Snackbar.make(view, R.string.booking_form_failed, Snackbar.LENGTH_LONG).show()
                    else -> Unit
                }
            }
        }
    }
}
