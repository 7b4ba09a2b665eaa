/*
 * Shows all of the account's bookings through a paging adapter and opens one on tap. The adapter
 * is built with upcoming = false, so each row shows only its date. A tap navigates to that booking
 * with origin "all_bookings" and the row as a shared element. Two coroutines tied to the view
 * lifecycle run side by side. One feeds pages from the view model into the adapter; the other
 * follows the adapter's load state for the spinner and the empty view.
 */
package com.ixretec.ixretec.ui.booking

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import app.binding.AllSubmissionsBinding
import com.chainelsbv.ixretec.heusden.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import views.ViewUtils

/**
 * Every booking of the account, past ones included, page by page; a tap opens the booking.
 */
class AllMyBookingsFragment : Fragment(R.layout.requests_fragment_all_submissions) {

    /**
     * Scoped to nav_booking, so the booking screens in that graph share this instance and its
     * paged data.
     */
    private val bookingViewModel: BookingViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AllSubmissionsBinding.bind(view)
        // The transition name here must equal the one BookingAdapter sets on the row ("booking"
        // plus id) for the shared element to animate.
        val adapter = BookingAdapter(upcoming = false) { booking, row ->
            findNavController().navigate(
                R.id.action_allMyBookingsFragment_to_singleBookingFragment,
                bundleOf("bookingId" to booking.id, "origin" to "all_bookings"),
                null,
                FragmentNavigatorExtras(row to "booking${booking.id}")
            )
        }
        binding.bookingsRecycler.adapter = adapter
        // A swipe reloads through the adapter, which restarts paging from the first page. The
        // spinner then follows the refresh load state below.
        binding.swipeRefreshLayout.setOnRefreshListener { adapter.refresh() }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            bookingViewModel.allBookings.collectLatest { adapter.submitData(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { loadState ->
                binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
                // Checked on every load state change, so the empty view can also show while the
                // first page is still loading.
                if (adapter.itemCount < 1) {
                    ViewUtils.show(binding.emptyHistory.root)
                } else {
                    ViewUtils.hide(binding.emptyHistory.root)
                }
            }
        }
    }
}
