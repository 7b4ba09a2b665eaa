/*
 * Shows one bookable item's details, chosen by the id in the navigation arguments and loaded
 * through a view model shared across the booking navigation graph. The two adapters are built in
 * onCreate, so they already exist when onViewCreated attaches them to the file list and the cover
 * image pager. Each time the bookable emits, every view is bound again: the text sections, up to
 * three slot rows, the image pager and the attachments. Tapping a file downloads it and then opens
 * it, and tapping an image opens a full-size screen with a shared-element animation. The book
 * button navigates to the booking form, and each booking event from the form view model shows a
 * booking dialog and reloads the bookable.
 */
package com.ixretec.ixretec.ui.booking

import adapters.AttachmentPagerAdapter
import adapters.FileAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixretec.ixretec.activity.FullsizeImageActivity
import com.ixretec.ixretec.api.model.Directory
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.ui.booking.form.BookingFormFragment
import com.ixretec.ixretec.ui.booking.form.FormViewModel
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialElevationScale
import app.binding.FragmentBookableBinding
import download.FileDownloadCallback
import download.FileDownloader
import views.hide
import views.show
import formatter.SlotFormatter
import files.FileSelectionListener
import me.relex.circleindicator.CircleIndicator

/**
 * Supplies the swipe layout, the binding factory and the refresh hook that HiltBookableFragment
 * leaves open, and passes it the layout resource.
 */
class BookableFragment : HiltBookableFragment(R.layout.booking_fragment_bookable) {

    /**
     * Scoped to the nav_booking graph, so other fragments in that graph share this instance for as
     * long as the graph stays on the back stack.
     */
    private val bookingViewModel: BookingViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout

    /**
     * Carries bookableId, which is used both for the transition name and for loading the item.
     */
    private val args: BookableFragmentArgs by navArgs()

    /**
     * Also graph-scoped; its bookingEvent stream drives the booking dialog in onViewCreated.
     */
    private val formViewModel: FormViewModel by hiltNavGraphViewModels(R.id.nav_booking)

    /**
     * Injected when the fragment attaches.
     */
    lateinit var fileDownloader: FileDownloader

    /**
     * Both adapters are lateinit, so touching them before onCreate throws; they outlive each view
     * and are reattached whenever a new view is created.
     */
    private lateinit var fileAdapter: FileAdapter
    private lateinit var attachmentPagerAdapter: AttachmentPagerAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBookableBinding {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return FragmentBookableBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container transform draws inside the nav host view and morphs into
        // bookableContainer, which it finds by the transition name set in onViewCreated.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            setDrawingViewId(R.id.nav_host_fragment)
        }

        fileAdapter = FileAdapter(requireContext(), object : FileSelectionListener {
            override fun onFileSelected(file: File) {
                // Failures are handled in two places: a failed download shows the receiver-error
                // snackbar, and a successful download goes on to openFile.
                fileDownloader.download(file, object : FileDownloadCallback {
                    override fun onError(e: Exception) {
                        Snackbar.make(binding.root, R.string.snackbar_open_file_receiver_error, Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(filePath: String) {
                        try {
                            fileDownloader.openFile(filePath, file)
                        } catch (e: ActivityNotFoundException) {
                            Snackbar.make(binding.root, R.string.snackbar_open_file_error, Snackbar.LENGTH_SHORT).show()
                        } catch (e: IllegalArgumentException) {
                            Snackbar.make(binding.root, R.string.snackbar_open_file_receiver_error, Snackbar.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            // Directories have no action on this screen.
            override fun onDirectorySelected(directory: Directory) {
                // Do nothing
            }
        }, false)

        // The third callback argument is ignored; the tapped view becomes the shared element named
        // "image" for the full-size activity.
        attachmentPagerAdapter = AttachmentPagerAdapter(requireContext(), false, null, false) { file, view, _ ->
            val intent = Intent(view.context, FullsizeImageActivity::class.java).apply {
                putExtra("file", file)
            }
            // The pairs are collected in a list and then spread into the vararg call below.
            val pairs = mutableListOf<Pair<View, String>>()
            pairs.add(Pair.create(view, "image"))
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
                    *pairs.toTypedArray())
            startActivity(intent, options.toBundle())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For bookable id 42, the name is "bookable_42", and it must match the name on the view
        // the user tapped for the container transform to run.
        ViewCompat.setTransitionName(binding.bookableContainer, "bookable_" + args.bookableId)

        // Disable swiping to refresh
        swipeRefreshLayout.isEnabled = false

        binding.fileList.layoutManager = LinearLayoutManager(requireContext())
        binding.fileList.adapter = fileAdapter

        // Goes back one page when it can: page 2 becomes 1, while page 0 is set to 0 again, so the
        // pager stays on the first image.
        binding.coverSlider.leftNav.setOnClickListener {
            val currentItem = binding.coverSlider.attachmentPager.currentItem
            if (currentItem > 0) {
                binding.coverSlider.attachmentPager.currentItem = currentItem - 1
            } else if (currentItem == 0) {
                binding.coverSlider.attachmentPager.currentItem = currentItem
            }
        }
        binding.coverSlider.rightNav.setOnClickListener {
            // Moves forward one page, so page 1 becomes 2.
            binding.coverSlider.attachmentPager.currentItem = binding.coverSlider.attachmentPager.currentItem + 1
        }

        val indicator: CircleIndicator = binding.coverSlider.attachmentPagerIndicator
        binding.coverSlider.attachmentPager.adapter = attachmentPagerAdapter

        val bottomSheetBinding = binding.bookableBottomSheet
        // The observer is tied to the view lifecycle and stops at onDestroyView. A null emission
        // is ignored, so the previous content stays on screen.
        bookingViewModel.getBookable(args.bookableId).observe(viewLifecycleOwner) { bookable ->
            bookable?.let {
                // Title
                val title = HtmlUtils.fromHtml(bookable.name)
                (activity as AppCompatActivity).supportActionBar!!.title = title
                // The same converted title appears in the action bar and in the header.
                binding.title.text = title

                // The icon resource is resolved from the category with a context and then loaded
                // as a drawable.
                binding.categoryIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), bookable.category.getIconRes(requireContext())))

                // Category
                binding.categoryName.text = HtmlUtils.fromHtml(bookable.category.name)

                // Details
                binding.description.text = HtmlUtils.trimmed(HtmlUtils.fromHtml(bookable.description))
                // Makes the links inside the converted description text clickable.
                binding.description.movementMethod = LinkMovementMethod.getInstance()

                // Both a null and an empty location hide the whole group, and the capacity check
                // below works the same way.
                if (bookable.location.isNullOrEmpty()) {
                    binding.locationGroup.hide()
                } else {
                    binding.locationGroup.show()
                    binding.location.text = HtmlUtils.fromHtml(bookable.location)
                }

                if (bookable.capacity.isNullOrEmpty()) {
                    binding.capacityGroup.hide()
                } else {
                    binding.capacityGroup.show()
                    binding.capacity.text = HtmlUtils.fromHtml(bookable.capacity)
                }

                if (bookable.isApprovalRequired) {
                    binding.approvalGroup.show()
                } else {
                    binding.approvalGroup.hide()
                }

                // When pricing exists, its separator and header are shown even if both the rate
                // and the information are empty. When pricing is absent, all four views are
                // hidden.
                if (bookable.pricing != null) {
                    binding.pricingSeperator.show()
                    binding.pricingHeader.show()
                    if (bookable.pricing.rate.isNullOrEmpty()) {
                        binding.pricing.hide()
                    } else {
                        binding.pricing.show()
                        // The rate is shown as plain text, while the information below goes
                        // through the HTML conversion and trimming.
                        binding.pricing.text = bookable.pricing.rate
                    }
                    if (bookable.pricing.information.isNullOrEmpty()) {
                        binding.pricingInfo.hide()
                    } else {
                        binding.pricingInfo.show()
                        binding.pricingInfo.text = HtmlUtils.trimmed(HtmlUtils.fromHtml(bookable.pricing.information))
                    }
                } else {
                    binding.pricingSeperator.hide()
                    binding.pricingHeader.hide()
                    binding.pricing.hide()
                    binding.pricingInfo.hide()
                }

                // At most the first three upcoming slots are shown; an absent slot hides its row.
                bookable.upcomingSlots?.getOrNull(0)?.let { firstSlot ->
                    SlotFormatter.format(bottomSheetBinding.slot1.slot, firstSlot)
                }
                bookable.upcomingSlots?.getOrNull(1)?.let { secondSlot ->
                    SlotFormatter.format(bottomSheetBinding.slot2.slot, secondSlot)
                }
                bookable.upcomingSlots?.getOrNull(2)?.let { thirdSlot ->
                    SlotFormatter.format(bottomSheetBinding.slot3.slot, thirdSlot)
                }
                // With two upcoming slots, rows one and two are shown and row three is hidden; a
                // null list hides all three rows. A hidden row may still hold text from an earlier
                // emission.
                listOf(bottomSheetBinding.slot1, bottomSheetBinding.slot2, bottomSheetBinding.slot3).forEachIndexed { i, slot ->
                    if (bookable.upcomingSlots?.getOrNull(i) == null) slot.root.hide() else slot.root.show()
                }

                // The listener captures this emission's bookable and is replaced on every
                // emission. The exit and reenter transitions are set only on click, so they apply
                // to this navigation alone.
                bottomSheetBinding.bookButton.setOnClickListener { view ->
                    exitTransition = MaterialElevationScale(false)
                    reenterTransition = MaterialElevationScale(true)
                    val extras = FragmentNavigatorExtras(view to "book")
                    findNavController()
                            .navigate(BookableFragmentDirections.actionBookableFragmentToBookingForm(bookable.id, bookingViewModel.getFormData()), extras)
                }

                // The cover image always comes first, followed by the media. A cover plus two
                // media gives three pages and shows the arrows and indicator, while a cover alone
                // gives one page and hides them.
                val images = mutableListOf(bookable.coverImage)
                images.addAll(bookable.media)
                attachmentPagerAdapter.setItems(images)
                if (images.size > 1) {
                    binding.coverSlider.leftNav.show()
                    binding.coverSlider.rightNav.show()
                    indicator.show()
                    // Attached after setItems, so the indicator's dot count matches the new page
                    // count.
                    indicator.setViewPager(binding.coverSlider.attachmentPager)
                } else {
                    binding.coverSlider.leftNav.hide()
                    binding.coverSlider.rightNav.hide()
                    indicator.hide()
                }

                // Attachments
                if (bookable.attachments.isEmpty()) {
                    binding.filesGroup.hide()
                } else {
                    binding.filesGroup.show()
                }
                // Called even for an empty list, so attachments from an earlier emission are
                // cleared.
                fileAdapter.setItems(bookable.attachments)
            }
        }

        // Every event shows a new BookingFormFragment in the child fragment manager under the tag
        // "booking".
        formViewModel.bookingEvent().observe(viewLifecycleOwner) { booking ->
            val bookingFormFragment = BookingFormFragment.newInstance(booking).apply {
                setOnSavedListener { bookingId ->
                    dismiss()
                    // The qualified receiver is needed because inside apply the receiver is the
                    // dialog fragment, not this fragment. After dismissing, the app navigates to
                    // the saved booking with origin "thank_you".
                    this@BookableFragment.findNavController().navigate(BookableFragmentDirections
                            .actionGlobalSingleBooking(bookingId)
                            .setOrigin("thank_you"))
                }
            }
            bookingFormFragment.show(childFragmentManager, "booking")
            // The reload starts as soon as the dialog is shown, not after the booking is saved.
            bookingViewModel.refreshBookable(booking.bookable.id)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets go of the list before the view goes.
        binding.fileList.adapter = null
        // The adapter is detached before the base class runs its own view teardown.
        super.onDestroyView()
    }

    /**
     * Nothing to do, since swiping to refresh is turned off in onViewCreated.
     */
    override fun onRefresh() {
        // Do nothing
    }
}
