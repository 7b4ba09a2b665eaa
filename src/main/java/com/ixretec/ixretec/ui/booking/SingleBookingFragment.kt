/*
 * Shows a single booking, lets the user cancel, approve or decline it when allowed, and exports it
 * to the device calendar. onCreate postpones the shared-element enter transition. onViewCreated
 * then observes singleBookingViewModel.booking. The first null value calls onRefresh, which starts
 * loadBooking. When a booking arrives, the transition starts and every view is filled from it. The
 * permissions LiveData only invalidates the options menu, so onPrepareOptionsMenu re-decides
 * whether cancel is shown. bookingViewModel is scoped to the nav_booking graph and is refreshed
 * with the booking's community and service ids.
 */
package com.ixretec.ixretec.ui.booking

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import databinding.BookingFragmentBookingBinding
import databinding.ReportRowBinding

import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.util.ApprovalStateFormatter
import com.ixretec.ixretec.util.resolveAttribute
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.ui.survey.SurveyAnswerRenderer
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.transition.MaterialContainerTransform

import dates.DateTimeFormats

import com.bumptech.glide.Glide

import views.ViewUtils

import java.util.Calendar

class SingleBookingFragment : HiltSingleBookingFragment<BookingFragmentBookingBinding>(R.layout.booking_fragment_booking) {

    /**
     * Scoped to the nav_booking navigation graph through Hilt, so fragments in that graph share
     * this instance. singleBookingViewModel below belongs to this fragment alone.
     */
    private val bookingViewModel by hiltNavGraphViewModels<BookingViewModel>(R.id.nav_booking)

    private val singleBookingViewModel: SingleBookingViewModel by viewModels()

    /**
     * bookingId from the navigation arguments keys the enter transition name, the cancel action
     * and every loadBooking call.
     */
    private val navArgs by navArgs<SingleBookingFragmentArgs>()

    /**
     * Exposes the layout's SwipeRefreshLayout to the base class. onRefresh also uses it to drive
     * the spinner.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout get() = binding.swipeRefreshLayout

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BookingFragmentBookingBinding =
        BookingFragmentBookingBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held until the booking observer calls startPostponedEnterTransition, so the container
        // transform animates into a filled layout rather than an empty one.
        postponeEnterTransition()
        // The transform is drawn within nav_host_fragment, uses no scrim, and paints its
        // containers with the theme's colorSurface.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.nav_host_fragment
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(requireContext().resolveAttribute(R.attr.colorSurface))
        }
        // Without this, the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_booking_single, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Cancel does not change the booking here; it opens the approval-state screen with
        // CANCELLED and this booking's id. Returning true marks the item as handled.
        if (item.itemId == R.id.menu_booking_cancel) {
            findNavController().navigate(
                SingleBookingFragmentDirections.actionSingleBookingFragmentToApprovalState(
                    Booking.ApprovalState.CANCELLED,
                    navArgs.bookingId
                )
            )
            return true
        } else if (item.itemId == R.id.menu_export_booking) {
            exportToCalendar()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun exportToCalendar() {
        // Does nothing until a booking has been loaded.
        val booking = singleBookingViewModel.booking.value ?: return
        val startTime = Calendar.getInstance().apply { time = booking.startDate }
        val endTime = Calendar.getInstance().apply { time = booking.endDate }
        // All-day is decided only by the hour fields. For example, 00:00 on the 3rd to 00:00 on
        // the 5th counts as all-day, and so does a start at 00:45, since minutes are not compared.
        val isAllDay = startTime.get(Calendar.HOUR_OF_DAY) == 0 && endTime.get(Calendar.HOUR_OF_DAY) == 0
        val intent = Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.timeInMillis)
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.timeInMillis)
            putExtra(CalendarContract.Events.TITLE, booking.bookable.name)
            putExtra(
                CalendarContract.Events.DESCRIPTION,
                getString(R.string.base_url) + '/' + booking.communityId + "/booking/" + booking.serviceId + "/bookings/" + booking.id
            )
            // The location extra is added only when the bookable has a non-empty location.
            if (!booking.bookable.location.isNullOrEmpty()) {
                putExtra(CalendarContract.Events.EVENT_LOCATION, booking.bookable.location)
            }
            if (isAllDay) {
                putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
            }
            // The event is inserted with free availability, so it does not mark the user as busy.
            putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE)
        }
        startActivity(intent)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val cancelItem = menu.findItem(R.id.menu_booking_cancel)

        // Until permissions have loaded, the value is null and cancel stays hidden. The
        // permissions observer invalidates the menu so this runs again once they arrive.
        val permissions = singleBookingViewModel.permissions.value
        if (permissions != null && permissions.contains("booking.booking.state.cancel")) {
            cancelItem.isVisible = true
            cancelItem.isEnabled = true
        } else {
            cancelItem.isVisible = false
            cancelItem.isEnabled = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutInflater = LayoutInflater.from(requireContext())
        // The name embeds the booking id so the container transform can pair this view with the
        // shared element of the screen that navigated here.
        ViewCompat.setTransitionName(binding.swipeRefreshLayout, "booking${navArgs.bookingId}")

        // The empty observer keeps the service LiveData active, so its value can be read before
        // loadService is called below.
        bookingViewModel.service.observe(viewLifecycleOwner) { }

        singleBookingViewModel.booking.observe(viewLifecycleOwner) { booking ->
            if (booking != null) {
                startPostponedEnterTransition()

                val startTime = Calendar.getInstance().apply { time = booking.startDate }
                val endTime = Calendar.getInstance().apply { time = booking.endDate }

                val isAllDay = startTime.get(Calendar.HOUR_OF_DAY) == 0 && endTime.get(Calendar.HOUR_OF_DAY) == 0

                // Primary and secondary patterns swap with isAllDay. All-day shows the date as
                // primary, like "March 3", with time secondary. Timed bookings show "09:30" as
                // primary and the date as secondary.
                val secondaryPattern = if (isAllDay) "HH:mm" else "MMMM d"
                val primaryFormat = DateTimeFormats.formatter(if (isAllDay) "MMMM d" else "HH:mm")
                val secondaryFormat = DateTimeFormats.formatter(secondaryPattern)

                binding.startPrimary.text = primaryFormat.format(booking.startDate)
                binding.startSecondary.text = secondaryFormat.format(booking.startDate)

                // All-day bookings format endDateInclusive, while timed ones format endDate.
                if (isAllDay) {
                    binding.endPrimary.text = primaryFormat.format(booking.endDateInclusive)
                    binding.endSecondary.text = secondaryFormat.format(booking.endDateInclusive)
                } else {
                    binding.endPrimary.text = primaryFormat.format(booking.endDate)
                    binding.endSecondary.text = secondaryFormat.format(booking.endDate)
                }

                binding.bookableName.text = HtmlUtils.toDisplayText(booking.bookable.name)
                binding.bookingNumber.text = booking.bookingPrefixNumber
                binding.bookingDate.text = booking.getFormattedDate()
                binding.duration.text = booking.duration

                val account = booking.account
                val company = booking.company

                // Produces "account | company", each name passed through HtmlUtils.toDisplayText
                // first.
                val metaText = TextUtils.concat(
                    HtmlUtils.toDisplayText(account.name),
                    " | ",
                    HtmlUtils.toDisplayText(company.name)
                )
                binding.bookedBy.text = metaText

                // Display approval state, if applicable.
                if (booking.shouldShowApprovalState()) {
                    ViewUtils.show(binding.statusRow)
                    ApprovalStateFormatter.show(binding.status, booking.approvalState)
                } else {
                    ViewUtils.hide(binding.statusRow)
                }

                // Display price, if applicable.
                if (booking.price != null) {
                    ViewUtils.show(binding.priceRow)
                    binding.price.text = booking.price.formattedValue
                } else {
                    ViewUtils.hide(binding.priceRow)
                }

                // Display policy, if available.
                if (booking.bookable.policy.isNullOrEmpty()) {
                    ViewUtils.hide(binding.noticePolicy)
                } else {
                    ViewUtils.show(binding.noticePolicy)
                    binding.policyText.text = HtmlUtils.fromHtml(HtmlUtils.toDisplayText(booking.bookable.policy))
                }

                // Display note, if available.
                if (booking.bookable.note.isNullOrEmpty()) {
                    ViewUtils.hide(binding.noticeNote)
                } else {
                    ViewUtils.show(binding.noticeNote)
                    binding.noteText.text = HtmlUtils.fromHtml(HtmlUtils.toDisplayText(booking.bookable.note))
                }

                //
                // Bookable card.
                //

                val bookable = booking.bookable

                // This name must match the one passed in FragmentNavigatorExtras in the click
                // listener below, so the card animates into the bookable screen.
                ViewCompat.setTransitionName(binding.bookableCard.root, "bookable_${bookable.id}")
                (activity as AppCompatActivity).supportActionBar!!.title = HtmlUtils.toDisplayText(bookable.name)

                // The card layout is shared with other screens; here only its title, category,
                // icon and cover image are used, so the slot and info parts are hidden.
                ViewUtils.hide(binding.bookableCard.slotGroup)
                ViewUtils.hide(binding.bookableCard.bookableInfo)
                binding.bookableCard.title.text = HtmlUtils.toDisplayText(bookable.name)
                binding.bookableCard.categoryName.text = HtmlUtils.toDisplayText(bookable.category.name)
                binding.bookableCard.categoryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        bookable.category.getIconRes(requireContext())
                    )
                )

                // The placeholder is shown while loading and also on failure, and the loaded image
                // cross-fades in.
                Glide.with(requireContext())
                    .load(bookable.coverImage.url)
                    .placeholder(R.drawable.service_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.service_placeholder)
                    .into(binding.bookableCard.coverImage)

                // Navigates to the bookable screen with the origin tag "booking", passing the card
                // as the shared element.
                binding.bookableCard.root.setOnClickListener {
                    val extras = FragmentNavigatorExtras(
                        binding.bookableCard.root to "bookable_${bookable.id}"
                    )
                    findNavController().navigate(
                        SingleBookingFragmentDirections.actionSingleBookingFragmentToBookable(booking.bookable.id, "booking"),
                        extras
                    )
                }

                //
                // Booking questions and answers.
                //

                // Remove all question rows.
                ViewUtils.childrenWithTag(binding.reportTable, "turnover_question_row").forEach {
                    binding.reportTable.removeView(it)
                }

                // A null question list adds no rows. Each question takes the first answer with a
                // matching questionId, and a question with no answer keeps an empty value.
                booking.bookable.questions?.forEach { question ->
                    val rowLayout = ReportRowBinding.inflate(layoutInflater)
                    rowLayout.fieldLabel.text = HtmlUtils.toDisplayText(question.question)

                    val bookingAnswer =
                        booking.bookingAnswers?.firstOrNull { it.questionId == question.id }

                    if (bookingAnswer != null) {
                        SurveyAnswerRenderer.render(requireContext(), question, bookingAnswer, rowLayout.fieldValue)
                    }

                    binding.reportTable.addView(rowLayout.root)
                }

                // Update approval state change UI, if applicable.
                if (booking.permissions.contains("booking.booking.state.edit")) {
                    ViewUtils.show(binding.approvalButtons)

                    // Like cancel, both buttons only open the approval-state screen, with APPROVED
                    // or DECLINED and the booking id.
                    binding.approveButton.setOnClickListener { view: View? ->
                        findNavController().navigate(
                            SingleBookingFragmentDirections.actionSingleBookingFragmentToApprovalState(
                                Booking.ApprovalState.APPROVED,
                                booking.id
                            )
                        )
                    }
                    binding.declineButton.setOnClickListener { view: View? ->
                        findNavController().navigate(
                            SingleBookingFragmentDirections.actionSingleBookingFragmentToApprovalState(
                                Booking.ApprovalState.DECLINED,
                                booking.id
                            )
                        )
                    }
                } else {
                    ViewUtils.hide(binding.approvalButtons)
                }

                // Refresh our service data if we don't have any yet.
                // The last argument forces a reload only when no service is cached yet.
                bookingViewModel.loadService(booking.communityId, booking.serviceId, bookingViewModel.service.value == null)
            }

            // A null booking triggers the initial load.
            if (booking == null) {
                // A null booking starts the first load; once a booking arrives, the branch above
                // renders it instead.
                onRefresh()
            }
        }

        // Each permissions change rebuilds the menu, which re-runs onPrepareOptionsMenu with the
        // new list.
        singleBookingViewModel.permissions.observe(viewLifecycleOwner) { permissions: List<String>? ->
            (activity as AppCompatActivity?)?.invalidateOptionsMenu()
        }
    }

    override fun onRefresh() {
        // The load waits until the view is started (a postponed enter transition holds the
        // fragment below resumed until the booking came). Each refresh observes a new LiveData;
        // the spinner shows only while LOADING, and errors are reported.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only the Resource status is read from this LiveData. The booking's fields are
            // rendered by the observer on singleBookingViewModel.booking.
            singleBookingViewModel.loadBooking(navArgs.bookingId).observe(viewLifecycleOwner) {
                // The spinner stops on any status other than LOADING, including ERROR.
                swipeRefreshLayout.isRefreshing = it.status == Resource.Status.LOADING
                if (it.status == Resource.Status.ERROR) {
                    showError(it)
                }
            }
        }
    }
}
