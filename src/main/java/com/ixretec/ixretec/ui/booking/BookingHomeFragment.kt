package com.ixretec.ixretec.ui.booking

import androidx.fragment.app.Fragment
import com.chainelsbv.ixretec.heusden.R

/**
 * The start of nav_booking. Its child MyBookingsFragment shows the account's bookings and holds
 * back this screen's enter transition until they can be drawn.
 */
class BookingHomeFragment : Fragment(R.layout.booking_fragment_home)
