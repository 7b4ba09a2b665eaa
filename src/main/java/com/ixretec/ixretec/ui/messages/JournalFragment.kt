/*
 * Shows the journal feed in a RecyclerView. A ConcatAdapter stacks at most one scheduled message,
 * at most one pinned message and the paged message list, all fed by LiveData from the
 * fragment-scoped MessageListViewModel, while the channel selection comes from the activity-scoped
 * ChannelListViewModel. Taps in the list reach JournalInteractionListener, which logs an analytics
 * event, opens a screen or dialog, or calls a view-model operation whose LiveData result is
 * observed to show a snackbar or an error. The fragment also drives the activity's write and alarm
 * floating buttons, with visibility following write permission and the community's modules.
 * Adapters are built in onCreate before any view exists; onViewCreated attaches them and
 * subscribes to the view model, and onDestroyView pauses attachments, unregisters the insert
 * observer and hides the alarm button.
 */
package com.ixretec.ixretec.ui.messages

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Presence
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.api.model.SurveyUserType
import com.ixretec.ixretec.auth.Permissions
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.alarm.AlarmActivity
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogFragment
import com.ixretec.ixretec.ui.message_write.MessageWriteActivity
import com.ixretec.ixretec.util.resolveAttribute
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.FragmentSectionJournalBinding
import javax.inject.Inject
import navigation.NavigationController
import com.ixretec.ixretec.ui.messages.EndlessScrollListener
import views.ViewUtils

/**
 * Message is the item type that submitMessages and onResourceChanged handle, and MessageAdapter is
 * the type that createAdapter builds for the main list.
 */
class JournalFragment :
    BaseHiltRecyclerFragment<FragmentSectionJournalBinding, MessageAdapter, Message>(R.layout.fragment_section_journal) {
    /**
     * Both properties read binding on every access, so they resolve only while this fragment has a
     * view.
     */
    override val swipeRefreshLayout
        get() = binding.swipeRefreshLayout
    override val recyclerView
        get() = binding.recyclerView
    val messageViewModel: MessageListViewModel by viewModels()
    /**
     * Activity-scoped, so the selected channel is shared with anything else in the same activity
     * that uses this view model.
     */
    private val channelViewModel: ChannelListViewModel by activityViewModels()
    @Inject
    lateinit var navigationController: NavigationController
    @Inject
    lateinit var analytics: FirebaseAnalytics
    private val interactionListener = JournalInteractionListener()
    private var messageSent = false

    /**
     * Order is scheduled, pinned, then the main list, so whichever of the single-item adapters is
     * non-empty takes the top positions and the feed starts below them.
     */
    lateinit var concatAdapter: ConcatAdapter
    private lateinit var pinnedMessageAdapter: PinnedMessageAdapter
    lateinit var upcomingMessageAdapter: ScheduledMessageAdapter
    /** Registered with each view on the adapters that outlive it, and dropped with that view. */
    private var insertObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Wraps the like request as a callable so it can run either at once or after the
     * private-account notice is confirmed. The result is observed with the fragment, not its view,
     * as lifecycle owner.
     */
    private inner class MarkInterestedAction(private val fragment: JournalFragment, private val message: Message) : Function0<Unit> {
        override fun invoke() {

            val data: LiveData<Resource<Any?>> = fragment.messageViewModel.markInteresting(message)
            data.observe(fragment) { r ->
                onMarkInterestedResult(fragment, r)
            }
        }
    }

    /**
     * The three adapters are built here rather than in onViewCreated, so they outlive each view
     * and keep their contents across view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Tapping the scheduled message switches the channel selection to "scheduled" within the
        // message's group; the false flag differs from the true used after writing a message.
        upcomingMessageAdapter = ScheduledMessageAdapter(requireContext()) { message ->
            channelViewModel.selectChannel(
                message.inGroupId,
                "scheduled",
                false
            )
        }
        // Pinned taps take the same open path as items in the main list.
        pinnedMessageAdapter = PinnedMessageAdapter(requireContext()) { msg, view ->
            interactionListener.onOpenMessage(msg, view)
        }
        concatAdapter = ConcatAdapter(upcomingMessageAdapter, pinnedMessageAdapter, messageAdapter)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSectionJournalBinding {
        return FragmentSectionJournalBinding.inflate(inflater, container, false)
    }

    override fun createAdapter(): MessageAdapter {
        return MessageAdapter(
            requireContext(),
            interactionListener
        )
    }

    /**
     * Does nothing when binding_ref is null, which covers a posted call that runs after the view
     * is gone.
     */
    private fun scrollToTop() {
        binding_ref?.apply {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Only the main list is fed here; pinned and scheduled items arrive through their own LiveData
     * observers.
     */
    override fun submitMessages(data: List<Message>) {
        messageAdapter.submit(data)
    }

    private inner class JournalInteractionListener : ExtendedMessageActionListener {
        override fun onLikeCountClick(message: Message) {
            analytics.logEvent("view_interested_members", bundleOf("origin" to "journal"))
            CompanyListDialogFragment
                .newInstance(message, CompanyListDialogFragment.ListType.LIKES)
                .show(childFragmentManager, "fragment_interest_list")
        }

        /**
         * For an account whose visibility is PRIVATE, a notice dialog must be confirmed before the
         * request is sent; Cancel dismisses without sending. The account is read once, and a null
         * value counts as not private.
         */
        override fun onMessageLike(msg: Message) {
            analytics.logEvent("mark_interesting", bundleOf("origin" to "journal"))
            val markAction = MarkInterestedAction(this@JournalFragment, msg)
            val account: Account? = messageViewModel.getAccount().value
            if (account?.visibility == Account.Visibility.PRIVATE) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(R.string.notice_private_message_like)
                    .setPositiveButton(R.string.ok) { dialog, which -> onPrivateConfirmed(markAction, dialog, which) }
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                    .show()
            } else
                markAction()
        }

        /**
         * The result is observed only so that an ERROR can be shown; success is silent.
         */
        override fun onMessageUnlike(msg: Message) {
            analytics.logEvent("unmark_interesting", bundleOf("origin" to "journal"))
            val data = messageViewModel.unmarkInteresting(msg)
            data.observe(this@JournalFragment) { r -> onUnmarkResult(r) }
        }

        override fun onOpenMessage(msg: Message, v: View) {
            navigationController.openMessage(msg.id, MessageFragment.Origin.JOURNAL, v)
        }

        /**
         * Opening from the reply count always passes false, while onOpenReplies forwards the
         * caller's focusReply flag.
         */
        override fun onReplyCountClick(msg: Message) {
            val origin = MessageFragment.Origin.JOURNAL
            analytics.logEvent("click_reply_count", bundleOf("origin" to origin))
            navigationController.openReplies(msg.id, origin, false)
        }

        override fun onOpenReplies(msg: Message, focusReply: Boolean) {
            val origin = MessageFragment.Origin.JOURNAL
            analytics.logEvent("click_reply", bundleOf("origin" to origin))
            navigationController.openReplies(msg.id, origin, focusReply)
        }

        override fun onSurveyFillIn(msg: Question) {
            analytics.logEvent("view_survey", bundleOf("origin" to "journal"))
            navigationController.openSurvey(msg.id)
        }

        override fun onSurveyResults(msg: Question) {
            analytics.logEvent("view_survey_results", bundleOf("origin" to "journal"))
            navigationController.openSurveyResults(msg.id)
        }

        /**
         * COMPANY surveys list submitting companies; every other user type lists submitting users.
         */
        override fun onSurveySubmissionsClick(msg: Question) {
            analytics.logEvent("view_survey_submissions", bundleOf("origin" to "journal"))
            val type: CompanyListDialogFragment.ListType =
                if (msg.survey.userType == SurveyUserType.COMPANY) CompanyListDialogFragment.ListType.SURVEY_SUBMISSIONS
                else CompanyListDialogFragment.ListType.SURVEY_SUBMISSIONS_USERS

            CompanyListDialogFragment
                .newInstance(msg, type)
                .show(childFragmentManager, "fragment_survey_list")
        }

        override fun onQuestionVote(msg: Question, option: Int) {
            val data: LiveData<Resource<Any?>> = messageViewModel.vote(msg, option)
            data.observe(this@JournalFragment) { r -> onVoted(r) }
        }

        /**
         * Needs an attached activity, because the dialog is built from it. The comment field is
         * read only when OK is pressed, so its text is whatever the user typed by then.
         */
        override fun onEventAttend(msg: Event) {
            val activity: Activity = this@JournalFragment.activity!!
            val builder = MaterialAlertDialogBuilder(activity)
            val inflater: LayoutInflater = activity.run {
                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }
            // Inflated with no parent because the dialog becomes its container through setView.
            val view: View = inflater.inflate(R.layout.presence_popup, null)
            builder.apply {
                setTitle(R.string.attend)
                setMessage(R.string.attend_message)
                setView(view)
                val text: EditText = view.findViewById(R.id.editTextComment)
                setPositiveButton(R.string.ok) { di, which ->
                    onAttendConfirmed(text, msg, di, which)
                }
                show()
            }
        }

        /**
         * Only a confirm button is set, so declining means dismissing the dialog.
         */
        override fun onEventUnattend(msg: Event) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.unattend)
                .setMessage(R.string.unattend_confirm)
                .setPositiveButton(R.string.confirm) { di, which -> onUnattendConfirmed(msg, di, which) }
                .show()
        }

        override fun onEventAttendeesClick(msg: Event) {
            analytics.logEvent("view_attendees", bundleOf("origin" to "journal"))
            CompanyListDialogFragment
                .newInstance(msg, CompanyListDialogFragment.ListType.ATTENDS)
                .show(childFragmentManager, "fragment_event_list")
        }

        /**
         * The remaining callbacks have empty bodies, so these actions have no effect in the
         * journal.
         */
        override fun onMessageCompanyClick(message: Message) {
        }

        override fun onFileAction(file: File, v: View, name: String?) {
        }

        override fun onAccountClick(account: Account) {
        }

        override fun onMessageRead(message: Message) {
        }

        override fun onIssueStatusChanged(issue: Issue, newStatus: Status.StatusEnum) {
        }
    }

    /**
     * Reloads the channels as well as the messages, both from the pull-to-refresh gesture and from
     * the refresh menu item.
     */
    private fun refreshAll() {
        channelViewModel.refresh()
        messageViewModel.refresh()
    }

    /**
     * Anchored to navigation_tabs so the snackbar sits above the tabs; nothing is shown while the
     * fragment is detached.
     */
    override fun showSnackbar(msgId: Int) {
        activity?.let {
            Snackbar.make(it.findViewById(R.id.main_content), getString(msgId), Snackbar.LENGTH_SHORT)
                .setAnchorView(R.id.navigation_tabs)
                .show()
        }
    }

    override fun onRefresh() {
        refreshAll()
    }

    /**
     * Request code 0 is the one openWriteMessage uses. On success the channel returned in the
     * "channel" extra is selected, with the true flag, and a long snackbar confirms the send.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            var channel: Channel? = data?.getSerializableExtra("channel") as Channel?
            channel?.apply {
                channelViewModel.selectChannel(communityId, id, true)
            }
            activity?.let {
                Snackbar.make(it.findViewById(R.id.main_content), R.string.msg_sent, Snackbar.LENGTH_LONG)
                    .setAnchorView(R.id.navigation_tabs)
                    .show()
            }
            messageSent = true
        }
    }

    /**
     * A null pinned message becomes an empty list, which clears the pinned slot instead of leaving
     * the previous item.
     */
    private fun onPinnedMessageChanged(pinnedMessage: Message?) {
        val data = pinnedMessage?.let {
            listOf(it)
        } ?: emptyList()
        pinnedMessageAdapter.submit(data)
    }

    private fun onUpcomingMessageChanged(upcomingMessage: Message?) {
        val data = upcomingMessage?.let {
            listOf(it)
        } ?: emptyList()
        upcomingMessageAdapter.submit(data)
    }

    /**
     * The adapter always gets the new account, but a null account leaves the write button as it
     * was.
     */
    private fun onAccountChanged(account: Account?) {
        messageAdapter.account = account
        account?.apply {
            updateWriteFabVisibility(this)
        }
    }

    /**
     * The alarm button is shown only when the community's modules contain "alarm"; a null
     * community hides it.
     */
    private fun onCommunityChanged(community: CommunityEntity?) {
        if (community != null && community.communityMetaData.modules.contains("alarm")) {
            requireActivity().findViewById<FloatingActionButton>(R.id.alarmFab).apply {
                    if (!isShown) {
                        show()
                    }
            }
        } else {
            requireActivity().findViewById<FloatingActionButton>(R.id.alarmFab).hide()
        }
    }

    /**
     * Visibility follows the WRITE_MESSAGE permission for this account, and show is called only
     * when the button is not already shown.
     */
    private fun updateWriteFabVisibility(account: Account) {
        if (Permissions.isAllowed(Permissions.Action.WRITE_MESSAGE, account)) {
            requireActivity().findViewById<ExtendedFloatingActionButton>(R.id.writeFab).apply {
                if (!isShown) {
                    requireActivity().findViewById<ExtendedFloatingActionButton>(R.id.writeFab).show()
                }
            }
        } else {
            requireActivity().findViewById<ExtendedFloatingActionButton>(R.id.writeFab).hide()
        }
    }

    private fun openAlarm() {
        val intent: Intent = Intent(requireActivity(), AlarmActivity::class.java)
        intent.putExtra("origin", "fab")
        startActivity(intent)
    }

    /**
     * The selected channel is preselected in the writer unless there is none or it is a system
     * channel. The write button is the shared element, under the name "shared_message_write", for
     * the transition.
     */
    private fun openWriteMessage() {
        val intent = Intent(requireActivity(), MessageWriteActivity::class.java)
        val channel = channelViewModel.selectedChannel().value
        if (channel != null && !channel.isSystem) {
            intent.putExtra("channel", channel)
        }
        val options = ActivityOptions
            .makeSceneTransitionAnimation(
                requireActivity(),
                requireActivity().findViewById<ExtendedFloatingActionButton>(R.id.writeFab),
                "shared_message_write")

        startActivityForResult(intent, 0, options.toBundle())

        analytics.logEvent("write_message", bundleOf("origin" to "fab"))
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onWriteFabClicked(view: View) {
        openWriteMessage()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAlarmFabClicked(view: View) {
        openAlarm()
    }

    /**
     * Loading states are ignored; only the final SUCCESS or ERROR produces feedback.
     */
    private fun onVoted(r: Resource<Any?>) {
        when (r.status) {
            Resource.Status.SUCCESS -> {
                showSnackbar(R.string.snackbar_voted)
            }
            Resource.Status.ERROR -> {
                showError(r)
            }
            else -> {}
        }
    }

    private fun onUnmarkResult(r: Resource<Any?>) {
        if (r.status == Resource.Status.ERROR) {
            showError(r)
        }
    }

    private fun onMarkInterestedResult(fragment: JournalFragment, r: Resource<Any?>) {
        if (r.status == Resource.Status.ERROR) {
            fragment.showError(r)
        }
    }

    /**
     * The Presence takes email and name from the adapter's account and carries a comment only when
     * the text is not blank. Its company name comes from the account company whose id equals
     * activeCompany; for example, with companies of id 1 and 2 and activeCompany 2, the second
     * company's name is used. If none match, companyName is not set.
     */
    private fun onAttendConfirmed(text: EditText, msg: Event, di: DialogInterface, which: Int) {
        val comment = text.text.toString()
        val presence = Presence()
        val account = messageAdapter.account!!
        presence.email = account.email
        presence.name = account.name
        if (!comment.isNullOrBlank()) {
            presence.comment = comment
        }
        val companies: List<Company> = account.companies!!
        for (company in companies) {
            val id = company.id
            if (id == account.activeCompany) {
                presence.companyName = company.name
                break
            }
        }
        val data = messageViewModel.attend(msg, presence)
        // The observer forces r non-null, and only SUCCESS leads to feedback in onAttendResult.
        data.observe(this) { r ->
            onAttendResult(r!!)
        }
        di.dismiss()
    }

    /**
     * Errors from attending are not shown here; only success is logged and announced.
     */
    private fun onAttendResult(r: Resource<Any?>) {
        if (r.status == Resource.Status.SUCCESS) {
            analytics.logEvent("event_signup", bundleOf("origin" to "journal"))
            showSnackbar(R.string.snackbar_event_attending)
        }
    }

    /**
     * Unlike the other actions, this result is observed with viewLifecycleOwner, so it stops once
     * the view is destroyed.
     */
    private fun onUnattendConfirmed(msg: Event, di: DialogInterface, which: Int) {
        val data = messageViewModel.unattend(msg)
        data.observe(viewLifecycleOwner, object : ResourceObserver<Resource<Any?>>() {
            override fun onSuccess(r: Resource<Any?>) {
                showSnackbar(R.string.snackbar_event_unattending)
            }

            override fun onError(r: Resource<Any?>) {
                showError(r)
            }

            override fun onLoading(r: Resource<Any?>) {
            }
        })
    }

    /**
     * The dialog is dismissed before the request is sent.
     */
    private fun onPrivateConfirmed(action: MarkInterestedAction, di: DialogInterface, which: Int) {
        di.dismiss()
        action()
    }

    /**
     * A null or empty list hides the list and shows the empty view. Its text is the "mytimeline"
     * message for that channel id, otherwise a message naming the channel with its HTML-formatted
     * name, and null when no channel is selected.
     */
    override fun onResourceChanged(r: Resource<out List<Message>>?) {
        super.onResourceChanged(r)
        val data = r?.data
        if (data == null || data.isEmpty()) {
            val recyclerView = binding.recyclerView
            ViewUtils.hide(recyclerView)
            val emptyText = binding.emptyText
            emptyText.text = channelViewModel.selectedChannel().value?.let {
                if (it.id == "mytimeline")
                    getString(R.string.no_messages_mytimeline)
                else
                    getString(R.string.no_messages_channel, HtmlUtils.fromHtml(it.name))
            }
            val emptyJournal = binding.emptyJournal
            ViewUtils.show(emptyJournal)

        } else {
            val recyclerView = binding.recyclerView
            ViewUtils.show(recyclerView)
            val emptyJournal = binding.emptyJournal
            ViewUtils.hide(emptyJournal)
        }

    }

    /**
     * Pauses attachments and unregisters the insert observer before the base class destroys the
     * view, because concatAdapter outlives the view.
     */
    override fun onDestroyView() {
        activity?.findViewById<FloatingActionButton?>(R.id.alarmFab)?.hide()
        // The attachments are paused before the base class tears down the view.
        messageAdapter.pauseAttachments()
        insertObserver?.let { concatAdapter.unregisterAdapterDataObserver(it) }
        super.onDestroyView()
    }

    /**
     * Any other item returns false, leaving it to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            refreshAll()
            return true
        }
        return false
    }

    /**
     * Attachments are paused on every pause as well as when the view is destroyed.
     */
    override fun onPause() {
        super.onPause()
        messageAdapter.pauseAttachments()
    }

    /**
     * Logs a screen view on every resume, so returning to the journal counts again.
     */
    override fun onResume() {
        super.onResume()
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf("screen_name" to "journal"))
        analytics.logEvent("view_journal", null)
    }

    /**
     * Adapters and listeners are attached first, and the LiveData observers are subscribed last,
     * so incoming data finds the list ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Bind to write FAB
        val fabWrite = activity.findViewById<ExtendedFloatingActionButton>(R.id.writeFab)
        fabWrite.icon = AppCompatResources.getDrawable(requireContext(), R.drawable.sc_pencil)
        fabWrite.extend()
        // The exit callback and the disabled overlay go with the container transform from the
        // write button into the writer screen.
        requireActivity().setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())

        requireActivity().window.setSharedElementsUseOverlay(false)


        fabWrite.setOnClickListener(this::onWriteFabClicked)
        // Bind to alarm FAB
        activity.findViewById<FloatingActionButton>(R.id.alarmFab).apply {
            setOnClickListener(this@JournalFragment::onAlarmFabClicked)
        }

        // Uses the overriding recyclerView property, which is binding.recyclerView.
        recyclerView.adapter = concatAdapter

        val recyclerView = binding.recyclerView
        // EndlessScrollListener is given the layout manager cast to LinearLayoutManager, so the
        // list must use one; onLoadMore requests the next page from the view model.
        recyclerView
            .addOnScrollListener(
                object : EndlessScrollListener(
                    recyclerView.layoutManager as LinearLayoutManager
                ) {
                    override fun onLoadMore() {
                        messageViewModel.loadNextPage()
                    }
                }
            )

        // scroll to the top when items are inserted at the start of the adapter
        insertObserver = object: RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (positionStart == 0) {
                    val binding = binding_ref
                    binding?.recyclerView?.post { scrollToTop() }
                }
            }
        }.also { concatAdapter.registerAdapterDataObserver(it) }

        // tint the pencil icon with the theme's colorOnPrimary
        val icon = AppCompatResources.getDrawable(requireContext(), R.drawable.sc_pencil)!!
        DrawableCompat.setTint(
            icon,
            requireContext().resolveAttribute(R.attr.colorOnPrimary)
        )

        navigationController.setActivity(activity as AppCompatActivity?)

        // Refreshing is requested only on a fresh creation, not when the view is restored from
        // saved state.
        messageViewModel.setRefreshing(savedInstanceState == null)
        // The base class's resourceObserver receives the message list, which leads to
        // onResourceChanged and the empty-state handling above.
        messageViewModel.messages.observe(viewLifecycleOwner, resourceObserver)
        messageViewModel.pinnedMessage().observe(viewLifecycleOwner) { m: Message? -> onPinnedMessageChanged(m) }
        messageViewModel.upcomingMessage().observe(viewLifecycleOwner) { m: Message? ->
            onUpcomingMessageChanged(m)
        }
        messageViewModel.getAccount().observe(viewLifecycleOwner) { a: Account? -> onAccountChanged(a) }
        messageViewModel.getCommunity().observe(viewLifecycleOwner) { c: CommunityEntity? ->
            onCommunityChanged(c)
        }
    }

}
