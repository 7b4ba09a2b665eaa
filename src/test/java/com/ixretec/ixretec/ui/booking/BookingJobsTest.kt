package com.ixretec.ixretec.ui.booking

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.ixretec.ixretec.ui.booking.form.CreateBookingFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookingJobsTest {

    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")

    private fun openBookings(): BookingActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        shadowOf(main).clickMenuItem(R.id.action_bookings)
        return Robolectric.buildActivity(BookingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun BookingActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun RecyclerView.texts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun myBookings() {
        val activity = openBookings()
        val history = activity.findViewById<RecyclerView>(R.id.history_recycler)
        val upcoming = activity.findViewById<RecyclerView>(R.id.upcoming_recycler)
        signedIn.idleUntil { (history.adapter?.itemCount ?: 0) > 1 && (upcoming.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Shared van", "Meeting room"), history.texts(R.id.bookable_name))
        assertEquals(listOf("Meeting room"), upcoming.texts(R.id.bookable_name))
        activity.findViewById<View>(R.id.view_all_button).performClick()
        signedIn.idleUntil { activity.screen() is AllMyBookingsFragment }
        val all = activity.screen()!!.requireView().findViewById<RecyclerView>(R.id.bookings_recycler)
        signedIn.idleUntil { (all.adapter?.itemCount ?: 0) > 1 }
        assertEquals(listOf("BK-3", "BK-1"), all.texts(R.id.booking_number))
    }

    private fun RecyclerView.laidOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        return this
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

}
