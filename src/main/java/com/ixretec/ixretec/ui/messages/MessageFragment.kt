/*
 * Displays a message through MessageListAdapter and its replies through ReplyListAdapter, which
 * ReplyViewHandler ties to the same ViewMessageViewModel. The view model's message LiveData feeds
 * onMessageChanged, which redraws the message, drives the refresh spinner, reports errors and
 * scrolls to the replies once. A tap in the message or a reply calls the view model, and
 * observeResult or pin watch the returned LiveData to show a snackbar or the error. The options
 * menu pins the message in its channel or the timeline and toggles following; the account, pin and
 * message observers invalidate it so its titles follow the state.
 */
package com.ixretec.ixretec.ui.messages

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.MessageFragmentBinding
import app.replies.ReplyViewHandler
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixretec.ixretec.activity.FullsizeImageActivity
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Directory
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Presence
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.api.model.SurveyUserType
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogFragment
import com.ixretec.ixretec.ui.group.GroupActivity
import com.ixretec.ixretec.ui.profile.CompanyActivity
import download.FileDownloadCallback
import download.FileDownloader
import files.FileSelectionListener
import javax.inject.Inject
import navigation.NavigationController
import screens.ImageCallback
import views.ViewUtils

/**
 * One message with its replies, reached from the journal, a push notification or a link. Likes,
 * votes, event sign-ups, pins and follows are sent from here; a reply opens its own replies.
 */
class MessageFragment : BaseMessageFragment<MessageFragmentBinding, MessageListAdapter, Message>(
    R.layout.fragment_message
) {

    /**
     * Where the message was opened from.
     */
    enum class Origin { UNDEFINED, PUSH_NOTIFICATION, DIRECT_LINK, JOURNAL, ISSUES }

    /**
     * These lateinit fields are filled by field injection; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analytics: FirebaseAnalytics
    @Inject
    lateinit var fileDownloader: FileDownloader
    @Inject
    lateinit var navigationController: NavigationController

    /**
     * Scoped to this fragment, so each opened message has its own view model, unlike the
     * activity-scoped ones of the journal.
     */
    private val viewModel: ViewMessageViewModel by viewModels()
    /**
     * Holds messageId, origin, focusReplyField and scrollToReplies from the navigation arguments.
     */
    private val args: MessageFragmentArgs by navArgs()
    /**
     * Assigned in onCreate, before any view exists, and reused across view recreations.
     */
    private lateinit var replyAdapter: ReplyListAdapter

    /** Whether the first load has been handled, which alone scrolls to the replies. */
    private var shownOnce = false

    /**
     * Getters rather than stored values, so each read goes to the binding of the current view.
     */
    override val recyclerView get() = binding.recyclerView
    override val swipeRefreshLayout get() = binding.swipeRefreshLayout

    /**
     * Callbacks of MessageListAdapter for the message itself. Most hand a request to the view
     * model and pass the returned LiveData to observeResult.
     */
    private val messageListener = object : MessageActionListener {
        override fun onEventAttend(event: Event) = attend(event)

        // Unlike attending, leaving an event asks for confirmation first; Cancel sends nothing.
        override fun onEventUnattend(event: Event) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.unattend)
                .setMessage(R.string.unattend_confirm)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    observeResult(viewModel.unRegisterEvent(event), R.string.snackbar_event_unattending)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        // Opens the attendee list as a child dialog.
        override fun onEventAttendeesClick(event: Event) = showList(event, CompanyListDialogFragment.ListType.ATTENDS)

        // The survey's user type picks the list: COMPANY shows SURVEY_SUBMISSIONS, any other type
        // SURVEY_SUBMISSIONS_USERS.
        override fun onSurveySubmissionsClick(question: Question) = showList(
            question,
            if (question.survey.userType == SurveyUserType.COMPANY) CompanyListDialogFragment.ListType.SURVEY_SUBMISSIONS
            else CompanyListDialogFragment.ListType.SURVEY_SUBMISSIONS_USERS
        )

        // A successful vote shows the snackbar_voted message.
        override fun onQuestionVote(question: Question, optionId: Int) =
            observeResult(viewModel.answerQuestion(question, optionId), R.string.snackbar_voted)

        // Logs the view, then leaves it to the navigation controller to open the survey by
        // question id.
        override fun onSurveyFillIn(question: Question) {
            analytics.logEvent("view_survey", bundleOf("origin" to "full_message"))
            navigationController.openSurvey(question.id)
        }

        // Same as filling in, but opens the results screen.
        override fun onSurveyResults(question: Question) {
            analytics.logEvent("view_survey_results", bundleOf("origin" to "full_message"))
            navigationController.openSurveyResults(question.id)
        }

        // The event is logged before confirmPrivate runs, so it is logged even when a private
        // account cancels the like.
        override fun likeMessage(message: Message) {
            analytics.logEvent("mark_interesting", bundleOf("origin" to "full_message"))
            confirmPrivate(R.string.notice_private_message_like) { observeResult(viewModel.likeMessage(message), null) }
        }

        // Taking a like back needs no confirmation and shows no snackbar.
        override fun unlikeMessage(message: Message) {
            analytics.logEvent("unmark_interesting", bundleOf("origin" to "full_message"))
            observeResult(viewModel.unlikeMessage(message), null)
        }

        // Opens the list of likes as a child dialog.
        override fun showLikes(message: Message) = showList(message, CompanyListDialogFragment.ListType.LIKES)

        // Opens GroupActivity with the message's inGroupId as community id and its target group's
        // id.
        override fun onTargetsClick(message: Message) {
            startActivity(Intent(context, GroupActivity::class.java)
                .putExtra(GroupActivity.EXTRA_COMMUNITY_ID, message.inGroupId)
                .putExtra(GroupActivity.EXTRA_GROUP_ID, message.targets.id))
        }

        // The reply count jumps to the replies below the message.
        override fun onReplyCountClick(message: Message) = scrollToReplies()

        // Opens the profile of the company that posted the message.
        override fun onMessageCompanyClick(message: Message) {
            analytics.logEvent("view_company_profile", bundleOf("origin" to "full_message"))
            startActivity(Intent(context, CompanyActivity::class.java)
                .putExtra(CompanyActivity.EXTRA_COMPANY_ID, message.company.id))
        }

        // Uses the same CompanyActivity, told apart by the account id extra instead of a company
        // id.
        override fun onAccountClick(account: Account) {
            analytics.logEvent("view_user_profile", bundleOf("origin" to "full_message"))
            startActivity(Intent(context, CompanyActivity::class.java)
                .putExtra(CompanyActivity.EXTRA_ACCOUNT_ID, account.id))
        }

        // Wraps the chosen enum in a Status and shows no snackbar on success.
        override fun onIssueStatusChanged(issue: Issue, status: Status.StatusEnum) =
            observeResult(viewModel.updateIssueStatus(issue, Status(status)), null)

        // Opens the image full size, passing the file and, only when action is non-null, a
        // watermark extra.
        override fun onFileAction(file: File, container: View, action: String?) {
            analytics.logEvent("open_image", bundleOf("origin" to "full_message", "item_id" to args.messageId))
            val intent = Intent(container.context, FullsizeImageActivity::class.java).putExtra("file", file)
            if (action != null) {
                intent.putExtra("watermark", action)
            }
            // Pairs the tapped view with the transition name "image" so the full-size screen
            // animates out of it.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(), Pair.create(container, "image")
            )
            // The options bundle carries the shared-element transition into the new activity.
            startActivity(intent, options.toBundle())
        }

        // The journal's actions; the full message view does not raise them.
        override fun onMessageLike(message: Message) = Unit
        override fun onLikeCountClick(message: Message) = Unit
        override fun onMessageUnlike(message: Message) = Unit
        override fun onMessageRead(message: Message) = Unit
    }

    /**
     * Attachments are downloaded first and then opened by another app; every failure ends in a
     * snackbar instead of a crash.
     */
    private val fileListener = object : FileSelectionListener {
        override fun onFileSelected(file: File) {
            analytics.logEvent("open_attachment", bundleOf("origin" to "full_message", "item_id" to args.messageId))
            fileDownloader.download(file, object : FileDownloadCallback {
                override fun onSuccess(filePath: String) {
                    // Opening can fail after a successful download, so the two thrown cases get
                    // their own messages.
                    try {
                        fileDownloader.openFile(filePath, file)
                    } catch (e: ActivityNotFoundException) {
                        // ActivityNotFoundException means no installed app handles the file.
                        showSnackbar(R.string.snackbar_open_file_error)
                    } catch (e: IllegalArgumentException) {
                        showSnackbar(R.string.snackbar_open_file_receiver_error)
                    }
                }

                // A failed download shows the same message as the IllegalArgumentException case
                // above.
                override fun onError(e: Exception) {
                    showSnackbar(R.string.snackbar_open_file_receiver_error)
                }
            })
        }

        // Directories are not opened from a message.
        override fun onDirectorySelected(dir: Directory) = Unit
    }

    /**
     * The activity postponed its enter transition until the message is drawn.
     */
    private val imageCallback = object : ImageCallback {
        // Called once the adapter has bound the message; activity is null after the fragment is
        // detached, and then nothing happens.
        override fun onBindComplete() {
            activity?.startPostponedEnterTransition()
        }
    }

    /**
     * Callbacks of ReplyListAdapter for single replies and their authors.
     */
    private val replyListener = object : MessageActionCallbacks {
        // Authors of replies open through the navigation controller, whereas the message's own
        // author opens CompanyActivity directly.
        override fun onAccountClick(account: Account) = navigationController.openAccount(account)

        override fun onCompanyClick(company: Company) = navigationController.openCompany(company)

        // A tap on the like of a liked reply takes the like back.
        override fun onReplyUnlike(reply: Reply) = observeResult(viewModel.unlikeReply(reply), null)

        // Shows who liked the reply as a child dialog.
        override fun onReplyLikesClick(reply: Reply) {
            CompanyListDialogFragment.newInstance(reply, CompanyListDialogFragment.ListType.LIKES)
                .show(childFragmentManager, "fragment_interest_list")
        }

        // Moves to the nested reply screen for this reply, and passes on whether its reply box
        // should get focus.
        override fun onOpenNestedReplies(reply: Reply, focusReplyField: Boolean) {
            findNavController().navigate(
                MessageFragmentDirections.actionMessageFragmentToNestedReplyFragment(reply.id, focusReplyField)
            )
        }

        // Liking a reply goes through the same private-account confirmation as liking the message.
        override fun onReplyLike(reply: Reply) =
            confirmPrivate(R.string.notice_private_message_like) { observeResult(viewModel.likeReply(reply), null) }
    }

    /**
     * attachToRoot is false because the fragment returns the root view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MessageFragmentBinding =
        MessageFragmentBinding.inflate(inflater, container, false)

    /**
     * The adapter gets the three listeners above, so every message action, file tap and bind
     * callback ends in this fragment.
     */
    override fun createAdapter() = MessageListAdapter(requireContext(), messageListener, fileListener, imageCallback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // Built once, so the same adapter serves every view of this fragment.
        replyAdapter = ReplyListAdapter(replyListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transition name must match the journal row's name for the shared element to link the
        // two screens.
        super.onViewCreated(view, savedInstanceState)
        // The name the journal row gave this message, for the container transform.
        ViewCompat.setTransitionName(binding.swipeRefreshLayout, "message_${args.messageId}")
        // The navigation controller is given the current activity each time a view is made; the
        // cast throws if the host is not an AppCompatActivity.
        navigationController.setActivity(activity as AppCompatActivity?)

        // Every result of the message load, including loading states, goes through
        // onMessageChanged.
        viewModel.message.observe(viewLifecycleOwner) { r -> onMessageChanged(r) }
        // The account changes what the adapter shows and which menu titles apply; attend,
        // confirmPrivate and showForbidden read its current value.
        viewModel.getAccount2().observe(viewLifecycleOwner) { account ->
            messageAdapter.setAccount(account)
            activity?.invalidateOptionsMenu()
        }
        // The pin states only change the menu.
        viewModel.getPinnedInChannel().observe(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }
        viewModel.getPinnedInTimeline().observe(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }

        // The handler is not kept in a field; it receives the view lifecycle owner along with the
        // views and adapter it works on.
        ReplyViewHandler(
            viewModel,
            viewLifecycleOwner,
            replyAdapter,
            binding.replyListWrapper,
            binding.replyBoxWrapper,
            binding.messageScrollView
        )
        // Opening with focusReplyField brings up the keyboard on the reply box right away.
        if (args.focusReplyField) {
            ViewUtils.showKeyboard(binding.replyBoxWrapper.editTextReply, context)
        }
    }

    /**
     * A LOADING result that carries cached data still redraws the message, but only a SUCCESS or
     * ERROR ends the reload. For example, LOADING with data turns the spinner on and leaves the
     * reload running; a following SUCCESS turns it off, calls stopReload and, the first time only,
     * may scroll.
     */
    private fun onMessageChanged(r: Resource<Message>) {
        r.data?.let {
            messageAdapter.setMessage(it)
            activity?.invalidateOptionsMenu()
        }
        // The spinner shows exactly while the status is LOADING.
        swipeRefreshLayout.isRefreshing = r.status == Resource.Status.LOADING
        if (r.status == Resource.Status.ERROR) {
            // Nothing is drawn, so the postponed transition would wait forever.
            activity?.startPostponedEnterTransition()
            // A FORBIDDEN error offers a company switch; any other error is shown as usual.
            if (r.error?.errorType == Resource.ErrorType.FORBIDDEN) showForbidden() else showError(r)
        }
        if (r.status != Resource.Status.LOADING) {
            // Ends the reload that onRefresh started with startReload.
            viewModel.stopReload()
        }
        // shownOnce is a field, not view state, so a recreated view or a later refresh does not
        // scroll to the replies again.
        if (r.status == Resource.Status.SUCCESS && !shownOnce) {
            shownOnce = true
            if (args.scrollToReplies) {
                // Posted so the scroll runs after layout, when the reply list has its final top
                // position.
                binding.messageScrollView.post { scrollToReplies() }
            }
        }
    }

    /**
     * The message belongs to another company of the account: offers to switch to one of them.
     */
    private fun showForbidden() {
        // With no account loaded, the list of other companies is empty and only the plain error
        // with Back is shown.
        val account = viewModel.getAccount2().value
        // Every company of the account except the active one.
        val others = account?.companies?.filter { it.id != account.activeCompany }.orEmpty()
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.forbidden_message_error)
            .setCancelable(false)
            .setNegativeButton(R.string.back) { _, _ -> requireActivity().onBackPressed() }
        // A dialog with a list cannot also show a message, so the message is cleared and a title
        // shown instead.
        if (others.isNotEmpty()) {
            builder.setMessage(null)
                .setTitle(R.string.switch_company)
                .setItems(others.map { it.name }.toTypedArray()) { _: DialogInterface, which: Int ->
                    analytics.logEvent("switch_company", bundleOf("origin" to "message"))
                    // After a successful switch the message is loaded again, now with the new
                    // active company.
                    viewModel.switchCompany(others[which].id).observe(viewLifecycleOwner) {
                        if (it.status == Resource.Status.SUCCESS) onRefresh()
                    }
                }
        }
        // The dialog cannot be cancelled, so the user must pick a company or go back.
        builder.show()
    }

    private fun scrollToReplies() {
        // Works through binding_ref with a null check, so a call while it is null does nothing;
        // otherwise it scrolls until the reply list's top edge is at the top of the scroll view.
        binding_ref?.let { it.messageScrollView.smoothScrollTo(0, it.replyListWrapper.root.top) }
    }

    private fun attend(event: Event) {
        // Without a loaded account nothing is sent and nothing is shown.
        val account = viewModel.getAccount2().value ?: return
        val presence = Presence()
        presence.email = account.email
        presence.name = account.name
        // The company name is null when the active company is not among the account's companies.
        presence.companyName = account.getCompany(account.activeCompany)?.name
        analytics.logEvent("event_signup", bundleOf("origin" to "full_message"))
        observeResult(viewModel.updatePresence(event, presence), R.string.snackbar_event_attending)
    }

    private fun showList(message: Message, type: CompanyListDialogFragment.ListType) {
        // Opens the requested member list for the message as a child dialog.
        CompanyListDialogFragment.newInstance(message, type).show(childFragmentManager, "fragment_member_list")
    }

    /**
     * A private account is asked first, since what it does becomes visible to others.
     */
    private fun confirmPrivate(notice: Int, action: () -> Unit) {
        // Only an account whose visibility is PRIVATE is asked; OK closes the dialog and runs the
        // action, while Cancel drops it.
        if (viewModel.getAccount2().value?.visibility == Account.Visibility.PRIVATE) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(notice)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    action()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            action()
        }
    }

    /**
     * Shows the snackbar on success, if one is given, and the error on failure.
     */
    private fun observeResult(result: LiveData<out Resource<*>>, success: Int?) {
        // Each call adds a new observer tied to the view, so a result that arrives after the view
        // is gone is not shown.
        result.observe(viewLifecycleOwner) { r ->
            when (r?.status) {
                Resource.Status.SUCCESS -> success?.let { showSnackbar(it) }
                // LOADING and null values fall through to the empty branch and show nothing.
                Resource.Status.ERROR -> showError(r)
                else -> {}
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Titles here are placeholders; onPrepareOptionsMenu sets the real ones from the current
        // state.
        menu.add(Menu.NONE, MENU_PIN_CHANNEL, Menu.NONE, R.string.msgs_pin_in_channel)
        menu.add(Menu.NONE, MENU_PIN_TIMELINE, Menu.NONE, R.string.msgs_pin_in_timeline)
        menu.add(Menu.NONE, MENU_FOLLOW, Menu.NONE, R.string.msgs_follow)
    }

    /**
     * Invalidated by the message, account and pin observers, so it runs again whenever one of
     * those changes.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val message = viewModel.message.value?.data
        for (id in intArrayOf(MENU_PIN_CHANNEL, MENU_PIN_TIMELINE, MENU_FOLLOW)) {
            // All three items stay hidden until a message has loaded.
            menu.findItem(id)?.isVisible = message != null
        }
        if (message == null) return
        // A null pin state counts as not pinned, so the item offers to pin.
        menu.findItem(MENU_PIN_CHANNEL)?.setTitle(
            if (viewModel.getPinnedInChannel().value == true) R.string.msgs_unpin_in_channel else R.string.msgs_pin_in_channel
        )
        menu.findItem(MENU_PIN_TIMELINE)?.setTitle(
            if (viewModel.getPinnedInTimeline().value == true) R.string.msgs_unpin_in_timeline else R.string.msgs_pin_in_timeline
        )
        // isFollowing is compared with true, so null is treated as not following.
        menu.findItem(MENU_FOLLOW)?.setTitle(
            if (message.isFollowing == true) R.string.msgs_unfollow else R.string.msgs_follow
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false without a loaded message, which lets other menu handlers take the item.
        val message = viewModel.message.value?.data ?: return false
        when (item.itemId) {
            MENU_PIN_CHANNEL -> pin(message, message.channelId, viewModel.getPinnedInChannel().value == true)
            // The timeline pin uses the literal channel id "mytimeline" instead of the message's
            // channel.
            MENU_PIN_TIMELINE -> pin(message, "mytimeline", viewModel.getPinnedInTimeline().value == true)
            MENU_FOLLOW -> observeResult(
                if (message.isFollowing == true) viewModel.unfollowMessage(message) else viewModel.followMessage(message),
                null
            )
            else -> return false
        }
        return true
    }

    private fun pin(message: Message, channelId: String, pinned: Boolean) {
        // Toggles the pin state: for example, pinned false calls pin, and on success
        // refreshIfPinned gets true, the new state.
        val result = if (pinned) viewModel.unpin(message, channelId) else viewModel.pin(message, channelId)
        result.observe(viewLifecycleOwner) { r ->
            if (r.status == Resource.Status.SUCCESS) viewModel.refreshIfPinned(message.id, !pinned)
            // Errors are shown, but no snackbar on success; the menu follows through the pin
            // observers.
            if (r.status == Resource.Status.ERROR) showError(r)
        }
    }

    override fun onRefresh() {
        // The reload ends in onMessageChanged once a non-LOADING result arrives; replies are
        // refreshed alongside it.
        viewModel.startReload()
        replyAdapter.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Both events are logged on every resume, not only the first.
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf("screen_name" to "full_message"))
        // The origin is sent lowercased, for example JOURNAL becomes "journal".
        analytics.logEvent(
            "view_full_message",
            bundleOf("origin" to args.origin.name.lowercase(), "item_id" to args.messageId)
        )
    }

    override fun onPause() {
        super.onPause()
        // Videos stop when the screen loses focus and are released with the view below.
        messageAdapter.pauseVideos()
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView, while the adapter's views still exist.
        messageAdapter.releaseVideos()
        super.onDestroyView()
    }

    private companion object {
        /**
         * Item ids only need to be distinct within this fragment's menu.
         */
        const val MENU_PIN_CHANNEL = 1
        const val MENU_PIN_TIMELINE = 2
        const val MENU_FOLLOW = 3
    }
}
