/*
 * Shows the user's bookings as two paged lists, upcoming and history, both fed by a
 * BookingViewModel shared across the booking navigation graph. The adapters are built in onCreate,
 * attached to their recyclers in onViewCreated, and detached in onDestroyView. While the view is
 * started, each list's PagingData flow goes into its adapter. Each adapter's load states then
 * toggle section visibility, the empty placeholder and the refresh spinner. Tapping a booking
 * opens its detail with a shared-element transition, and a swipe refresh reloads both lists.
 */
package com.ixretec.ixretec.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixretec.ixretec.api.model.Booking
import com.chainelsbv.ixretec.heusden.R
import kotlinx.coroutines.flow.collectLatest
import androidx.hilt.navigation.HiltViewModelFactory
import app.binding.FragmentMyBookingsBinding
import v4.BaseBindingFragment
import views.ViewUtils.hide
import views.ViewUtils.show

class MyBookingsFragment :
    BaseBindingFragment<FragmentMyBookingsBinding>(R.layout.booking_fragment_my_bookings) {

    /**
     * Lazy, so the back stack lookup runs only on first use, once the fragment is attached to a
     * NavController; getBackStackEntry throws if nav_booking is not on the back stack.
     */
    private val navBackStackEntry by lazy { findNavController().getBackStackEntry(R.id.nav_booking) }

    // The view model is scoped to the booking navigation graph
    private val bookingViewModel: BookingViewModel by createViewModelLazy(
        BookingViewModel::class,
        { navBackStackEntry.viewModelStore },
        factoryProducer = { HiltViewModelFactory(requireActivity(), navBackStackEntry) }
    )

    /**
     * Kept as fields built in onCreate, so the same adapters and their loaded pages survive view
     * recreation.
     */
    private lateinit var allBookingsAdapter: BookingAdapter
    private lateinit var upcomingAdapter: BookingAdapter

    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMyBookingsBinding {
        return FragmentMyBookingsBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The transition name pairs the tapped view with the detail screen, e.g. booking id 42
        // gives "booking42", and the destination must use the same name for the shared element to
        // animate.
        val bookingClickCallback: (booking: Booking, view: View) -> Unit =
            { booking, view ->
                val extras = FragmentNavigatorExtras(
                    view to "booking${booking.id}"
                )

                val action = BookingHomeFragmentDirections
                    .actionBookingHomeFragmentToBookingDetailFragment(
                        booking.id
                    ).setOrigin("my_bookings")

                findNavController().navigate(
                    action,
                    extras
                )
            }

        allBookingsAdapter = BookingAdapter(
            upcoming = false,
            selectCallback = bookingClickCallback
        )

        upcomingAdapter = BookingAdapter(
            upcoming = true,
            selectCallback = bookingClickCallback
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Lets each recycler pass its scroll to the enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(binding.upcomingRecycler, true)
        ViewCompat.setNestedScrollingEnabled(binding.historyRecycler, true)

        // Postpone the transition until the views are prepared
        parentFragment?.postponeEnterTransition()
        // Starts the parent's transition after the first layout even if no bookings ever arrive,
        // so it is never left waiting.
        requireView().doOnPreDraw { parentFragment?.startPostponedEnterTransition() }

        binding.upcomingRecycler.adapter = upcomingAdapter

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // collectLatest cancels a still-suspended submitData when a newer PagingData is
            // emitted.
            bookingViewModel.upcomingBookings.collectLatest {
                requireView().doOnPreDraw {
                    // Fragment is ready to be drawn
                    parentFragment?.startPostponedEnterTransition()
                }
                // Supplying data to adapter
                upcomingAdapter.submitData(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            upcomingAdapter.loadStateFlow.collectLatest {
                // itemCount is zero before the first page loads and when there are no upcoming
                // bookings, so the whole section stays hidden in both cases.
                if (upcomingAdapter.itemCount < 1) {
                    hide(binding.upcomingBookingsGroup)
                } else {
                    show(binding.upcomingBookingsGroup)
                }
            }
        }

        binding.historyRecycler.adapter = allBookingsAdapter

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            bookingViewModel.allBookings.collectLatest {
                allBookingsAdapter.submitData(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only the history adapter drives the spinner; onRefresh reloads both lists together,
            // so one refresh state stands for both.
            allBookingsAdapter.loadStateFlow.collectLatest { loadState ->
                binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading

                // The empty placeholder replaces the list whenever no items are loaded, including
                // during the initial load.
                if (allBookingsAdapter.itemCount < 1) {
                    hide(binding.historyRecycler)
                    show(binding.emptyHistory.root)
                } else {
                    show(binding.historyRecycler)
                    hide(binding.emptyHistory.root)
                }
            }
        }

        binding.viewAllButton.setOnClickListener { openAllBookings(it) }
    }

    private fun openAllBookings(view: View) {
        val action = BookingHomeFragmentDirections.actionBookingHomeFragmentToAllMyBookingsFragment()
        findNavController().navigate(action)
    }

    /**
     * Both adapters reload from their first page, and the swipe spinner clears when the history
     * refresh stops loading.
     */
    override fun onRefresh() {
        upcomingAdapter.refresh()
        allBookingsAdapter.refresh()
    }

    override fun onDestroyView() {
        // The adapters outlive the view, so they let go of its lists before the view goes.
        binding.upcomingRecycler.adapter = null
        binding.historyRecycler.adapter = null
        // Called last, because the binding must still be valid while the adapters are cleared.
        super.onDestroyView()
    }
}
