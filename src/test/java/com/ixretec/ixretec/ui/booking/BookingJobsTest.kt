/*
 * Robolectric tests that walk through the booking screens as two signed-in users and check both
 * what the screens show and, through signedIn.get, what the server stores afterwards. Each test
 * enters BookingActivity either through the intent the main menu starts or through a deep link. It
 * waits with signedIn.idleUntil, because loading and navigation finish asynchronously. The helpers
 * form a chain that must be called in order: openBooking taps a list row, openBookable taps that
 * booking's bookable card, openSlotPicker goes from the bookable's book button to the form's
 * nested slot picker, and book closes the picker and confirms the booking dialog. List rows are
 * always read through rows(), which forces a layout pass first.
 */
package com.ixretec.ixretec.ui.booking

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.activity.FullsizeImageActivity
import com.ixretec.ixretec.testing.SignedIn
import com.ixretec.ixretec.ui.booking.form.BookingSlotAdapter
import com.ixretec.ixretec.ui.booking.form.CreateBookingFragment
import com.ixretec.ixretec.ui.main.MainActivity
import navargs.BookingArgsBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** My bookings, opened from the launcher's menu. */
private fun openBookings(): BookingActivity {
    // setup() takes the activity through create, start and resume, so its options menu exists
    // before an item is clicked.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(main).clickMenuItem(R.id.action_bookings)
    // The booking screen is started with the exact intent the menu item produced, so whatever
    // extras the menu adds are part of the test.
    return Robolectric.buildActivity(BookingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
}

/**
 * The NavHostFragment's primary navigation fragment is the current destination; it is null before
 * the graph has navigated anywhere.
 */
private fun BookingActivity.screen(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

/** The screen of type [F] once its view is there and [ready] holds. */
private inline fun <reified F : Fragment> SignedIn.await(activity: BookingActivity, crossinline ready: (View) -> Boolean = { true }): F {
    // A screen of another type, or one without a view yet, makes the predicate false, so waiting
    // goes on until navigation settles on F and [ready] holds. The reified F is what lets the as?
    // check run at runtime.
    idleUntil { (activity.screen() as? F)?.view?.let(ready) == true }
    // The screen is read again after the wait; the cast fails if navigation moved on in between.
    return activity.screen() as F
}

/**
 * A missing view id fails with a NullPointerException rather than yielding an empty string.
 */
private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The rows of the list, laid out on a large screen. */
private fun RecyclerView.rows(): List<View> {
    // Robolectric draws no frames, so without this explicit measure and layout a RecyclerView
    // creates no child rows. The 1000 by 4000 exact size leaves room for many rows.
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 4000)
    // These are only the attached, laid-out rows in layout order. Adapter items that do not fit
    // into the 4000 pixels are not included.
    return children.toList()
}

/**
 * The booking jobs against the stand-in server, as a member of Bakkerij De Korenschoof who booked
 * the meeting room for tomorrow (BK-1) and the van two days ago (BK-3), starting from the
 * launcher's menu.
 */
@RunWith(RobolectricTestRunner::class)
class BookingJobsTest {

    /**
     * JUnit needs a public rule, and Kotlin keeps the backing field private, so the annotation is
     * put on the getter.
     */
    @get:Rule
    val signedIn = SignedIn("anna@korenschoof.test", "anna-pass")
    /**
     * Taken from the rule once per test instance and used only to resolve string resources.
     */
    private val app = signedIn.app

    /** Opens the booking in the upcoming row (BK-1) or else in all bookings, listed oldest first. */
    private fun openBooking(activity: BookingActivity, upcoming: Boolean, number: String): View {
        // The history list is used for every booking outside the upcoming row; BK-3 lies in the
        // past, so it is only found there.
        val list = activity.findViewById<RecyclerView>(if (upcoming) R.id.upcoming_recycler else R.id.history_recycler)
        // The rows are laid out again on every poll, so a row that binds late is still found.
        signedIn.idleUntil { list.rows().any { it.text(R.id.booking_number) == number } }
        // first() throws if the row disappears between the wait and this lookup.
        list.rows().first { it.text(R.id.booking_number) == number }.performClick()
        // Waiting for this booking's own number keeps an earlier SingleBookingFragment from
        // satisfying the wait.
        return signedIn.await<SingleBookingFragment>(activity) { it.text(R.id.booking_number) == number }.requireView()
    }

    private fun openBookable(activity: BookingActivity, upcoming: Boolean, number: String, name: String): View {
        // The bookable card is only tapped after openBooking has waited for the booking screen to
        // show this number.
        openBooking(activity, upcoming, number).findViewById<View>(R.id.bookable_card).performClick()
        // The title check ties the wait to this bookable rather than to any BookableFragment.
        return signedIn.await<BookableFragment>(activity) { it.text(R.id.title) == name }.requireView()
    }

    /** From the bookable's "book" to the slot picker of the form; the form's view comes first. */
    private fun openSlotPicker(activity: BookingActivity, bookable: View): Pair<View, View> {
        // The book button has to be tapped on the BookableFragment; the form then becomes the
        // current screen.
        bookable.findViewById<View>(R.id.book_button).performClick()
        val form = signedIn.await<CreateBookingFragment>(activity)
        form.requireView().findViewById<View>(R.id.choose_button).performClick()
        // The picker sits two child managers deep: the form holds slots_field, and slots_field
        // holds the dialog tagged "select_slots".
        val slotsField = form.childFragmentManager.findFragmentById(R.id.slots_field)!!
        // Its view only exists once the dialog fragment has gone through its lifecycle, so the
        // wait comes before requireView.
        signedIn.idleUntil { slotsField.childFragmentManager.findFragmentByTag("select_slots")?.view != null }
        val picker = slotsField.childFragmentManager.findFragmentByTag("select_slots")!!.requireView()
        val slots = picker.findViewById<RecyclerView>(R.id.recycler_view)
        // Both conditions are needed: the adapter may already have rows while the overlay still
        // hides them. isShown is also false when any ancestor is hidden.
        signedIn.idleUntil { (slots.adapter?.itemCount ?: 0) > 0 && !picker.findViewById<View>(R.id.loading_overlay).isShown }
        // The tests destructure the pair as (form, picker), so the order matters.
        return form.requireView() to picker
    }

    /** Whether the picker lists the slots of [day]: its rows follow the date button once their diff is done. */
    private fun View.listsDay(day: Calendar): Boolean =
        (findViewById<RecyclerView>(R.id.recycler_view).adapter as BookingSlotAdapter).currentList.all {
            // Each slot's start is taken in the default time zone and compared by day of year
            // only. An empty list makes all() true, so the caller also waits for the date button.
            Calendar.getInstance().apply { time = it.startDate }.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
        }

    /**
     * The picker's rows are cast to TextView and matched by their leading time, for example
     * "10:00". The result is null when that row is not among the laid-out rows.
     */
    private fun slot(picker: View, time: String): View? =
        picker.findViewById<RecyclerView>(R.id.recycler_view).rows().firstOrNull { (it as TextView).text.startsWith(time) }

    /** Closes the picker, books and saves the answers dialog the bookable screen then shows. */
    private fun book(activity: BookingActivity, form: View, picker: View, answer: (DialogFragment) -> Unit = {}): View {
        // Closing the picker through its toolbar's done item hands the chosen slots back to the
        // form before the form's book button is pressed.
        picker.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_targeting_done, 0)
        form.findViewById<View>(R.id.book_button).performClick()
        // The answers dialog is opened by the BookableFragment, under the tag "booking", so it is
        // searched for there and not on the form.
        signedIn.idleUntil { (activity.screen() as? BookableFragment)?.childFragmentManager?.findFragmentByTag("booking") != null }
        val dialog = (activity.screen() as BookableFragment).childFragmentManager.findFragmentByTag("booking") as DialogFragment
        // A non-empty summary means the dialog's content has loaded. The !! fails if the layout
        // has no booking_summary view.
        signedIn.idleUntil { (dialog.dialog as AlertDialog).findViewById<TextView>(R.id.booking_summary)!!.text.isNotEmpty() }
        // Runs before the positive button, so the caller can fill in the booking's questions.
        answer(dialog)
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Any number other than the two existing bookings identifies the newly created booking's
        // screen.
        return signedIn.await<SingleBookingFragment>(activity) { it.text(R.id.booking_number).let { n -> n.isNotEmpty() && n != "BK-1" && n != "BK-3" } }
            .requireView()
    }

    @Test
    fun myBookingsShowTheUpcomingOnesAndAllOfThem() {
        // Each test starts from the main menu, so every one of them uses the same entry intent.
        val activity = openBookings()
        val upcoming = activity.findViewById<RecyclerView>(R.id.upcoming_recycler)
        val history = activity.findViewById<RecyclerView>(R.id.history_recycler)
        // The adapters fill asynchronously. Waiting for the exact counts of one upcoming and two
        // history items keeps the asserts below from reading half-filled lists.
        signedIn.idleUntil { upcoming.adapter!!.itemCount == 1 && history.adapter!!.itemCount == 2 }

        // The upcoming group is shown only when there is something upcoming; the manager's test
        // checks the GONE case.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.upcoming_bookings_group).visibility)
        assertEquals(listOf("Meeting room"), upcoming.rows().map { it.text(R.id.bookable_name) })
        // The history lists the past van booking first and the meeting room second.
        assertEquals(listOf("Shared van", "Meeting room"), history.rows().map { it.text(R.id.bookable_name) })
        // Index 1 is the meeting room row in the order asserted above.
        assertEquals(app.getString(R.string.approval_state_approved), history.rows()[1].text(R.id.approval_state))

        // "View all" navigates to AllMyBookingsFragment, which has its own list.
        activity.findViewById<View>(R.id.view_all_button).performClick()
        val all = signedIn.await<AllMyBookingsFragment>(activity).requireView().findViewById<RecyclerView>(R.id.bookings_recycler)
        signedIn.idleUntil { all.adapter!!.itemCount == 2 }
        // The full list keeps the same oldest-first order, so BK-3 comes before BK-1.
        assertEquals(listOf("BK-3", "BK-1"), all.rows().map { it.text(R.id.booking_number) })
        all.rows()[0].performClick()
        // Row 0 is BK-3, so the screen that opens must show that number.
        val booking = signedIn.await<SingleBookingFragment>(activity) { it.text(R.id.booking_number) == "BK-3" }.requireView()
        assertEquals("Shared van", booking.text(R.id.bookable_name))
    }

    @Test
    fun theBookableShowsItsImagesAndFreeSlotsAndOpensItsAttachment() {
        val activity = openBookings()
        // BK-1 is the upcoming meeting-room booking, so its row is in the upcoming list.
        val bookable = openBookable(activity, true, "BK-1", "Meeting room")

        // The cover and one more image, with arrows; a tap shows the image full size.
        val pager = bookable.findViewById<ViewPager>(R.id.attachmentPager)
        // The two pages are the cover and the one extra image.
        assertEquals(2, pager.adapter!!.count)
        assertTrue(bookable.findViewById<View>(R.id.right_nav).isShown)
        bookable.findViewById<View>(R.id.right_nav).performClick()
        // The right arrow moves the pager one page on, from 0 to 1.
        assertEquals(1, pager.currentItem)
        // The pager needs a layout pass before it has page views to tap.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1000, 500)
        pager.getChildAt(0).findViewById<View>(R.id.attachment_image).performClick()
        // The full-size image is opened as a separate activity, recorded on the activity's shadow.
        val image = shadowOf(activity).nextStartedActivity
        assertEquals(FullsizeImageActivity::class.java.name, image.component!!.className)

        // The first three free slots as the server gives them.
        val first = signedIn.get("bookables/room").asJsonObject.getAsJsonArray("upcomingSlots")[0].asJsonObject
        // The pattern reads ISO-8601 with milliseconds and a zone offset or Z, such as
        // "...T09:00:00.000Z".
        val start = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US).parse(first.get("startDate").asString)!!
        val slots = listOf(R.id.slot1, R.id.slot2, R.id.slot3).map { bookable.findViewById<View>(it).text(R.id.slot) }
        // The start is formatted in the device's time zone. A start of 09:00 local must appear as
        // "09:00 - ", the first half of a range.
        assertTrue(slots[0], slots[0].contains(SimpleDateFormat("HH:mm", Locale.getDefault()).format(start) + " - "))
        // The three slot cards must show three different slots.
        assertEquals(3, slots.distinct().size)

        // The house rules are downloaded and handed to the app that shows text.
        val files = bookable.findViewById<RecyclerView>(R.id.file_list)
        // single() fails unless exactly one attachment row exists.
        assertEquals("house-rules.txt", files.rows().single().text(R.id.file_name))
        files.rows().single().performClick()
        var opened: Intent? = null
        // nextStartedActivity hands out each intent once, so it is kept in opened inside the
        // predicate. The file is opened only after its download, hence the wait.
        signedIn.idleUntil { shadowOf(activity.application).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("text/plain", opened!!.type)
    }

    @Test
    fun aFreeSlotIsBookedTakenAndShownInMyBookings() {
        val activity = openBookings()
        // BK-3 lies in the past, so it is opened from the history list.
        val bookable = openBookable(activity, false, "BK-3", "Shared van")
        // Kept so that the picker and, later, the refreshed bookable can be compared with it.
        val firstFree = bookable.findViewById<View>(R.id.slot1).text(R.id.slot)
        val (form, picker) = openSlotPicker(activity, bookable)
        // Taken slots are shown as disabled rows, so the first enabled row is the earliest free
        // one.
        val free = picker.findViewById<RecyclerView>(R.id.recycler_view).rows().first { it.isEnabled } as TextView
        // Each row starts with its HH:mm start time, five characters long.
        val time = free.text.substring(0, 5)
        assertTrue("$firstFree / $time", firstFree.contains("$time - "))
        free.performClick()
        // The form's book button only becomes enabled once the form has received a chosen slot.
        signedIn.idleUntil { form.findViewById<View>(R.id.book_button).isEnabled }

        val booking = book(activity, form, picker)
        val number = booking.text(R.id.booking_number)
        assertEquals("Shared van", booking.text(R.id.bookable_name))
        // start_primary shows only the start time, the same HH:mm taken from the picker.
        assertEquals(time, booking.text(R.id.start_primary))
        // Confirms on the server side that the new booking counts as upcoming.
        val mine = signedIn.get("communities/heusden/my_bookings?upcoming=true").asJsonArray.map { it.asJsonObject }
        assertTrue(mine.any { it.get("bookingPrefixNumber").asString == number })

        // Back on the bookable, the slot is no longer free; my bookings list it once refreshed, also as upcoming.
        activity.onBackPressedDispatcher.onBackPressed()
        // Waiting for slot1 to change shows that the booked slot has left the free list.
        val again = signedIn.await<BookableFragment>(activity) { it.findViewById<View>(R.id.slot1).text(R.id.slot) != firstFree }
        assertNotEquals(firstFree, again.requireView().findViewById<View>(R.id.slot1).text(R.id.slot))
        // Two more back steps return to BookingHomeFragment, which the await below confirms.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        val home = signedIn.await<BookingHomeFragment>(activity)
        (home.childFragmentManager.findFragmentById(R.id.my_bookings_fragment) as MyBookingsFragment).onRefresh()
        val history = activity.findViewById<RecyclerView>(R.id.history_recycler)
        val upcoming = activity.findViewById<RecyclerView>(R.id.upcoming_recycler)
        // One more in each list: three in the history and two upcoming.
        signedIn.idleUntil { history.adapter!!.itemCount == 3 && upcoming.adapter!!.itemCount == 2 }
        assertTrue(history.rows().any { it.text(R.id.booking_number) == number })
        // The adapter's snapshot holds the items themselves rather than the laid-out rows; its
        // entries are nullable, hence the !!.
        assertTrue((upcoming.adapter as BookingAdapter).snapshot().any { it!!.bookingPrefixNumber == number })
    }

    @Test
    fun theSlotPickerPagesDaysPicksARangeAndTheFormBooksOnlyWithOne() {
        val activity = openBookings()
        // The meeting room is the bookable whose booking asks questions, which the end of this
        // test answers.
        val bookable = openBookable(activity, true, "BK-1", "Meeting room")
        val (form, picker) = openSlotPicker(activity, bookable)
        val book = form.findViewById<Button>(R.id.book_button)
        val dateButton = picker.findViewById<Button>(R.id.date_button)
        // No slot is chosen yet, so the form cannot book.
        assertFalse(book.isEnabled)

        // A week ahead by the date picker, a day on and back by the page buttons.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 7) }
        dateButton.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar's months are zero-based, as DatePickerDialog expects, so the values pass
            // through unchanged.
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Day, month and year with two digits for the day and month, in the default locale.
        val shown = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        // The label changes before loading ends. The enabled button marks the end of loading, and
        // listsDay waits for the list to hold only that day's slots.
        signedIn.idleUntil { dateButton.text == shown.format(day.time) && dateButton.isEnabled && picker.listsDay(day) }
        assertEquals(shown.format(day.time), dateButton.text.toString())
        picker.findViewById<View>(R.id.next_button).performClick()
        // The expected day is moved in step with each tap of next or previous.
        day.add(Calendar.DAY_OF_MONTH, 1)
        signedIn.idleUntil { dateButton.text == shown.format(day.time) && dateButton.isEnabled && picker.listsDay(day) }
        picker.findViewById<View>(R.id.previous_button).performClick()
        day.add(Calendar.DAY_OF_MONTH, -1)
        signedIn.idleUntil { dateButton.text == shown.format(day.time) && dateButton.isEnabled && picker.listsDay(day) }
        assertEquals(shown.format(day.time), dateButton.text.toString())

        // 10:00 then 11:00 chooses both; reset leaves nothing to book.
        slot(picker, "10:00")!!.performClick()
        // The button turns enabled again once the tap has been handled, and the first slot must
        // then be checked.
        signedIn.idleUntil { dateButton.isEnabled && (slot(picker, "10:00") as CheckedTextView).isChecked }
        slot(picker, "11:00")!!.performClick()
        // Tapping 11:00 after 10:00 selects the range from one to the other, which the label shows
        // as two hours.
        signedIn.idleUntil { picker.text(R.id.selection_label).endsWith("(2 hours)") }
        assertTrue(picker.text(R.id.selection_label), picker.text(R.id.selection_label).endsWith("(2 hours)"))
        // With a range chosen the form is able to book.
        assertTrue(book.isEnabled)
        picker.findViewById<View>(R.id.reset_button).performClick()
        // The enabled date button marks that the reset has been handled.
        signedIn.idleUntil { dateButton.isEnabled }
        assertFalse(book.isEnabled)
        // The reset button hides itself once nothing is selected.
        assertFalse(picker.findViewById<View>(R.id.reset_button).isShown)

        // One slot is booked, with the answers to the meeting room's questions.
        slot(picker, "10:00")!!.performClick()
        // A single slot is enough to enable booking again.
        signedIn.idleUntil { book.isEnabled }
        // The first question is a text field and the second a checkbox, in the order the dialog
        // lays them out.
        val booking = book(activity, form, picker) { dialog ->
            val questions = dialog.dialog!!.findViewById<LinearLayout>(R.id.questions)
            (questions.getChildAt(0) as TextInputLayout).editText!!.setText("12")
            (questions.getChildAt(1) as CheckBox).isChecked = true
        }
        // This booking waits for approval, so it starts as pending.
        assertEquals(app.getString(R.string.approval_state_pending), booking.text(R.id.status))
        // Question rows are told apart from the other rows of the report table by their tag.
        val rows = booking.findViewById<ViewGroup>(R.id.report_table).children.filter { it.tag == "turnover_question_row" }.toList()
        // The answers appear in question order, with the ticked checkbox shown as the yes string.
        assertEquals(listOf("12", app.getString(R.string.answer_yes)), rows.map { it.text(R.id.field_value) })
    }

    @Test
    fun theOneWhoBookedExportsAndCancelsButDoesNotApprove() {
        val activity = openBookings()
        // BK-1 was booked by the signed-in user, so its owner's actions apply.
        val booking = openBooking(activity, true, "BK-1")
        assertEquals("€ 25.00", booking.text(R.id.price))
        // Only the manager's view shows the approval buttons.
        assertFalse(booking.findViewById<View>(R.id.approval_buttons).isShown)
        // Read from the activity's shadow, where the cancel item is visible for the one who
        // booked.
        val menu = shadowOf(activity).optionsMenu
        assertTrue(menu.findItem(R.id.menu_booking_cancel).isVisible)

        shadowOf(activity).clickMenuItem(R.id.menu_export_booking)
        val event = shadowOf(activity).nextStartedActivity
        // Exporting starts an insert into the calendar's events with the bookable as the title.
        assertEquals(Intent.ACTION_INSERT, event.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, event.data)
        assertEquals("Meeting room", event.getStringExtra(CalendarContract.Events.TITLE))
        // The description is the booking's web link: base_url plus the booking path, with the id
        // in lower case.
        assertEquals(app.getString(R.string.base_url) + "/heusden/booking/bookings/bookings/bk-1",
            event.getStringExtra(CalendarContract.Events.DESCRIPTION))

        shadowOf(activity).clickMenuItem(R.id.menu_booking_cancel)
        // Cancelling first asks for confirmation in a dialog, which is only present once it shows.
        signedIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_button).performClick()
        // The status text changes once the server has answered.
        signedIn.idleUntil { booking.text(R.id.status) == app.getString(R.string.approval_state_cancelled) }
        assertEquals(app.getString(R.string.approval_state_cancelled), booking.text(R.id.status))
        // The server stores the state in upper case.
        assertEquals("CANCELLED", signedIn.get("bookings/bk-1").asJsonObject.get("approvalState").asString)
        // The options menu is rebuilt after cancelling, so cancel is no longer offered.
        assertFalse(shadowOf(activity).optionsMenu.findItem(R.id.menu_booking_cancel).isVisible)
    }
}

/**
 * The park manager, who manages the booking service and booked nothing herself.
 */
@RunWith(RobolectricTestRunner::class)
class BookingManagerJobsTest {

    /**
     * This user booked nothing, so both booking lists stay empty.
     */
    @get:Rule
    val signedIn = SignedIn("carla@parkmanagement.test", "carla-pass")

    @Test
    fun myBookingsWithoutAnyShowTheEmptyHistory() {
        val activity = openBookings()
        // The empty view shows from the start, so give the (empty) pages time to come.
        signedIn.idleUntil(1000) { false }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_history).visibility)
        // An empty history hides its list and shows empty_history in its place.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.history_recycler).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.upcoming_bookings_group).visibility)
    }

    /** A pending booking of Garage Van Loon, opened from a push. */
    @Test
    fun aPendingBookingFromAPushIsApproved() {
        // The deep link opens singleBookingFragment for bk-2 as a push notification would. The
        // last intent of the task stack is the one for BookingActivity itself.
        val push = NavDeepLinkBuilder(signedIn.app)
            .setComponentName(BookingActivity::class.java)
            .setGraph(R.navigation.nav_booking)
            .setDestination(R.id.singleBookingFragment)
            .setArguments(BookingArgsBuilder.forBooking("bk-2").setOrigin("push_notification").toBundle())
            .createTaskStackBuilder().intents.last()
        val activity = Robolectric.buildActivity(BookingActivity::class.java, push).setup().get()
        // Loading goes by the id bk-2, while the screen shows the booking number BK-2.
        val booking = signedIn.await<SingleBookingFragment>(activity) { it.text(R.id.booking_number) == "BK-2" }.requireView()
        val table = booking.findViewById<ViewGroup>(R.id.report_table)
        // The row count is kept so that it can be compared after the booking is reloaded.
        val rows = table.childCount
        // The pending booking has two answered questions.
        assertEquals(2, table.children.count { it.tag == "turnover_question_row" })
        assertTrue(booking.findViewById<View>(R.id.approval_buttons).isShown)

        booking.findViewById<View>(R.id.approve_button).performClick()
        signedIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The note typed in the dialog is stored with the approval.
        ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.note_input).editText!!.setText("Key at the desk")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit_button).performClick()
        // The status text changes once the server has answered.
        signedIn.idleUntil { booking.text(R.id.status) == signedIn.app.getString(R.string.approval_state_approved) }

        assertEquals(signedIn.app.getString(R.string.approval_state_approved), booking.text(R.id.status))
        // An approved booking no longer offers the approval buttons.
        assertFalse(booking.findViewById<View>(R.id.approval_buttons).isShown)
        // The changed booking is shown again with its question rows in place of the old ones.
        assertEquals(rows, table.childCount)
        val stored = signedIn.get("bookings/bk-2").asJsonObject
        assertEquals("APPROVED", stored.get("approvalState").asString)
        // The note is stored next to the new state.
        assertEquals("Key at the desk", stored.get("note").asString)
    }
}
