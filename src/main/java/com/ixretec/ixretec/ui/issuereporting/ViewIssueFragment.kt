/*
 * Shows one issue in full, with its replies, and lets the user act on it. A view model shared
 * across the nav_issues graph provides the issue, service and account. Observers push these into
 * the message adapter and invalidate the options menu, and onPrepareOptionsMenu then re-checks
 * IssuePermissions to show or hide the assign and upload items. User actions (rating, status
 * transitions, quick replies, assignee edits, uploads) run through dialogs whose result callbacks
 * show a snackbar and then either refresh the reply list or reload the issue. A forbidden load
 * error opens a dialog for switching to an allowed company, after which the screen refreshes.
 */
package com.ixretec.ixretec.ui.issuereporting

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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixretec.ixretec.activity.FullsizeImageActivity
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Directory
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.auth.IssueAction
import com.ixretec.ixretec.auth.IssuePermissions
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogFragment
import com.ixretec.ixretec.ui.issuereporting.actions.QuickReplyDialog
import com.ixretec.ixretec.ui.messages.IssueActionListener
import com.ixretec.ixretec.ui.messages.MessageActionCallbacks
import com.ixretec.ixretec.ui.messages.MessageActionListener
import com.ixretec.ixretec.ui.messages.MessageFragment
import com.ixretec.ixretec.ui.messages.MessageListAdapter
import com.ixretec.ixretec.ui.messages.ReplyListAdapter
import com.ixretec.ixretec.ui.profile.CompanyActivity
import com.ixretec.ixretec.util.resolveAttributeData
import com.ixretec.ixretec.util.MessageTitleFormatter
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.MessageFragmentBinding
import download.FileDownloadCallback
import download.FileDownloader
import files.FileSelectionListener
import assignees.dialog.ConfirmStatusDialog
import assignees.dialog.EditAssigneesDialog
import assignees.dialog.IssueFileFragment
import javax.inject.Inject
import navigation.NavigationController
import members.MemberViewHolders
import members.ProfileItemClickListener
import app.replies.ReplyViewHandler
import screens.ScreenCloseListener
import views.ViewUtils

/**
 * Members such as binding, messageAdapter, showSnackbar, showError and onSuccess are inherited
 * from BindingRecyclerHiltFragment; this class only fills in the layout, adapter and
 * issue-specific behaviour.
 */
class ViewIssueFragment : BindingRecyclerHiltFragment<MessageFragmentBinding, MessageListAdapter, Message>(
    R.layout.fragment_message) {
    @Inject
    lateinit var navigationController: NavigationController
    @Inject
    lateinit var analytics: FirebaseAnalytics
    /**
     * Built in onCreate rather than onViewCreated, so it already exists when onViewCreated hands
     * it to ReplyViewHandler, and it lives as long as the fragment instance.
     */
    private lateinit var replyAdapter: ReplyListAdapter

    @Inject
    lateinit var fileDownloader: FileDownloader

    /**
     * Scoped to the nav_issues navigation graph, so every destination in that graph that asks for
     * this view model gets the same instance and the same loaded issue.
     */
    private val viewModel: ViewIssueViewModel by hiltNavGraphViewModels(R.id.nav_issues)

    /**
     * Passed to MessageListAdapter in createAdapter. Only the company, account, file, quick-reply,
     * rating and status-transition callbacks do work here.
     */
    private val messageListener: MessageActionListener = object: IssueActionListener {
        override fun onMessageLike(msg: Message) {
            TODO("Not yet implemented")
        }

        override fun onMessageRead(msg: Message) {
        }

        // Logs the profile view first, then opens CompanyActivity keyed by the message's company
        // id.
        override fun onMessageCompanyClick(message: Message) {
            analytics.logEvent("view_company_profile", bundleOf("origin" to "full_message"))
            val companyIntent = Intent(context, CompanyActivity::class.java)
            companyIntent.putExtra("activeCompanyID", message.getCompany().id)
            startActivity(companyIntent)
        }

        override fun onLikeCountClick(msg: Message) {
        }

        override fun onReplyCountClick(msg: Message) {
        }

        override fun onMessageUnlike(msg: Message) {
        }

        // Reuses CompanyActivity for accounts; the activeAccountID extra, rather than
        // activeCompanyID, selects which profile it shows.
        override fun onAccountClick(account: Account) {
            analytics.logEvent("view_user_profile", bundleOf("origin" to "full_message"))
            val accountIntent = Intent(context, CompanyActivity::class.java)
            accountIntent.putExtra("activeAccountID", account.id)
            startActivity(accountIntent)
        }

        override fun onFileAction(file: File, v: View, eventID: String?) {
            // The item id is the currently loaded issue's id, or null if the issue has not loaded
            // yet.
            analytics.logEvent("open_image",
                bundleOf("origin" to "full_message", "item_id" to viewModel.issue.value?.data?.id)
            )
            val intent = Intent(v.context, FullsizeImageActivity::class.java)
            intent.putExtra("file", file)
            // The watermark extra is added only when an event id is given; otherwise the image
            // opens without it.
            if (eventID != null) {
                intent.putExtra("watermark", eventID)
            }

            // Pairs the tapped view with the shared-element name "image" so the image animates
            // into FullsizeImageActivity. activity!! requires the fragment to still be attached.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity!!, *arrayListOf(
                    Pair.create<View, String>(v, "image"),
                ).toTypedArray()
            )
            startActivity(intent, options.toBundle())
        }

        override fun onSurveySubmissionsClick(msg: Question) {
        }

        override fun onQuestionVote(msg: Question, answerId: Int) {
        }

        override fun onSurveyFillIn(msg: Question) {
        }

        override fun onEventAttend(msg: Event) {
        }

        override fun onEventUnattend(msg: Event) {
        }

        override fun onEventAttendeesClick(msg: Event) {
        }

        override fun onSurveyResults(msg: Question) {
        }

        override fun onIssueStatusChanged(issue: Issue, newStatus: Status.StatusEnum) {
        }

        override fun answerQuickReply(issue: IssueV2, reason: QuickReplyDialog.QuickReplyAnswer) {
            showQuickReplyDialog(issue, reason)
        }

        override fun rateIssue(issue: IssueV2, rating: Int) {
            analytics.logEvent("issue_rate",
                bundleOf("item_id" to issue.id)
            )
            // The result is observed on the view lifecycle, so the observer stops when the view is
            // destroyed.
            viewModel.rateIssue(issue, rating).observe(viewLifecycleOwner, object : ResourceObserver<Resource<*>>() {
                override fun onSuccess(resource: Resource<*>?) {

                }

                override fun onError(resource: Resource<*>?) {


                }

                override fun onLoading(resource: Resource<*>?) {


                }
            })
        }

        // ConfirmStatusDialog performs the transition. On success this screen only refreshes the
        // reply list and does not reload the issue itself.
        override fun transitionIssue(issue: IssueV2, transition: WorkflowTransition) {
            val dialog = ConfirmStatusDialog.newInstance(issue, transition)
            analytics.logEvent("issue_status_transition", bundleOf("item_id" to issue.id))
            dialog.resultCallback = object : ResourceObserver<Resource<*>>() {
                override fun onSuccess(resource: Resource<*>) {
                    showSnackbar(R.string.snackbar_changed_issue_status)
                    replyAdapter.refresh()
                }

                override fun onError(resource: Resource<*>) {
                    showError(resource)
                }

                override fun onLoading(resource: Resource<*>) {
                }

            }
            dialog.show(childFragmentManager, "status_dialog")
        }
    }
    /**
     * Downloads the selected attachment, then hands the local path to the downloader to open it.
     */
    private val fileListener: FileSelectionListener = object : FileSelectionListener {
        override fun onFileSelected(file: File) {
            analytics.logEvent(
                "open_attachment",
                bundleOf("origin" to "full_message", "item_id" to viewModel.issue.value?.data?.id)
            )
            fileDownloader.download(file, object : FileDownloadCallback {
                override fun onSuccess(filePath: String) {
                    // ActivityNotFoundException means no app can open the file.
                    // IllegalArgumentException maps to the same message that a failed download
                    // shows.
                    try {
                        fileDownloader.openFile(filePath, file)
                    } catch (ex: ActivityNotFoundException) {
                        showSnackbar(R.string.snackbar_open_file_error)
                    } catch (e: IllegalArgumentException) {
                        showSnackbar(R.string.snackbar_open_file_receiver_error)
                    }
                }

                override fun onError(e: Exception) {
                    showSnackbar(R.string.snackbar_open_file_receiver_error)
                }
            })
        }

        override fun onDirectorySelected(dir: Directory) {
        }
    }
    /**
     * Close and back both finish the activity with finishAfterTransition, so any shared-element
     * return animation runs before it closes.
     */
    private val activityCallback: ScreenCloseListener = object : ScreenCloseListener {
        override fun onCloseClick() {
            ActivityCompat.finishAfterTransition(activity!!)
        }

        override fun onBackClick() {
            ActivityCompat.finishAfterTransition(activity!!)
        }
    }

    /**
     * binding!! means this may only be read while the view exists.
     */
    override val recyclerView: RecyclerView get() {
        return this.binding!!.recyclerView
    }

    override val swipeRefreshLayout: SwipeRefreshLayout get() {
        return this.binding!!.swipeRefreshLayout
    }

    /**
     * Opens a non-cancelable dialog whose only button goes back. A FORBIDDEN error with a
     * non-empty allowedCompanies list gets a company picker, any other FORBIDDEN error gets a
     * plain message, and other error types fall through to the base implementation.
     */
    override fun showErrorDialog(from: Resource<out Message>) {
        val dialog = MaterialAlertDialogBuilder(requireContext()).setCancelable(false).setPositiveButton(R.string.back) { dialog, which -> requireActivity().onBackPressed() }.create()

        // from.error!! assumes an error is present; the issue observer calls this only when the
        // status is ERROR.
        if (from.error!!.errorType == Resource.ErrorType.FORBIDDEN) {
            if (from.error!!.errorBody != null &&
                from.error!!.errorBody.allowedCompanies != null &&
                from.error!!.errorBody.allowedCompanies!!.isNotEmpty()
            ) {
                val companyListView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.simple_company_list, null)
                val loader: ProgressBar = companyListView.findViewById(R.id.progressBar)
                val adapter = MemberViewHolders(
                    requireContext(),
                    object : ProfileItemClickListener {
                        override fun onItemClick(item: ProfileListItem, sharedElement: View) {
                            analytics.logEvent(
                                "switch_company",
                                bundleOf("origin" to "message")
                            )
                            // switchCompany returns LiveData. The loader is visible only while the
                            // status is LOADING. On SUCCESS the dialog closes and onRefresh
                            // reloads both the issue and the replies under the new company.
                            val result = viewModel.switchCompany(item.id)
                            result.observe(viewLifecycleOwner) { switchResult ->
                                if (switchResult.status == Resource.Status.LOADING) {
                                    loader.visibility = View.VISIBLE
                                } else {
                                    loader.visibility = View.GONE
                                }
                                if (switchResult.status == Resource.Status.SUCCESS) {
                                    dialog.dismiss()
                                    onRefresh()
                                }
                            }
                        }
                    })

                val text: TextView = companyListView.findViewById(R.id.description)
                // Stays hidden until a company is picked and the switch starts loading.
                loader.visibility = View.GONE
                text.setText(R.string.switch_company_explain)

                val recycler: RecyclerView =
                    companyListView.findViewById(R.id.recycler_view)
                recycler.setAdapter(adapter)

                // Each allowed company is converted into a ProfileListItem so MemberViewHolders
                // can render it.
                val companies = ArrayList<ProfileListItem>()

                for (company in from.error!!.errorBody.allowedCompanies!!) {
                    companies.add(ProfileListItem.fromCompany(company))
                }
                adapter.setItems(companies)
                // View and title are set on the already created AlertDialog, which works because
                // it has not been shown yet.
                dialog.setView(companyListView)
                dialog.setTitle(R.string.switch_company)
            } else {
                dialog.setMessage(getString(R.string.forbidden_message_error))
            }

            dialog.show()
        } else {
            super.showErrorDialog(from)
        }
    }

    /**
     * Casts the loaded object to Message and forwards it to showMessage.
     */
    override fun onMessageLoaded(data: Any?) {
        showMessage(data as Message?)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MessageFragmentBinding {
        return MessageFragmentBinding.inflate(inflater)
    }

    override fun createAdapter(): MessageListAdapter {
        return MessageListAdapter(requireContext(), messageListener, fileListener, activityCallback)
    }

    /**
     * Requires non-null data and a host that is an AppCompatActivity with a support action bar.
     * The title comes from MessageTitleFormatter.
     */
    protected fun showMessage(data: Message?) {
        this.messageAdapter.setMessage(data!!)
        activity?.invalidateOptionsMenu()
        (activity as AppCompatActivity).supportActionBar!!.title = MessageTitleFormatter.format(requireContext(), data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true)

        // These callbacks serve the reply list, separately from messageListener, which serves the
        // issue itself.
        replyAdapter = ReplyListAdapter(object : MessageActionCallbacks {
            override fun onAccountClick(account: Account) {
                this@ViewIssueFragment.navigationController.openAccount(account)
            }

            override fun onCompanyClick(company: Company) {
                this@ViewIssueFragment.navigationController.openCompany(company)
            }

            override fun onReplyUnlike(reply: Reply) {
                // Observed with the fragment, not viewLifecycleOwner, as lifecycle owner, so the
                // observer stays tied to the fragment's own lifecycle.
                this@ViewIssueFragment.viewModel.unlikeReply(reply)
                    .observe(this@ViewIssueFragment, object : ResourceObserver<Resource<*>>() {
                    override fun onSuccess(resource: Resource<*>) {
                    }

                    override fun onError(resource: Resource<*>) {
                    }

                    override fun onLoading(resource: Resource<*>) {
                    }
                })
            }

            override fun onReplyLikesClick(reply: Reply) {
                val fragment =
                    CompanyListDialogFragment.newInstance(reply, CompanyListDialogFragment.ListType.LIKES)
                fragment.show(childFragmentManager, "fragment_interest_list")
            }

            override fun onOpenNestedReplies(reply: Reply, focusReplyField: Boolean) {
                // Passes the reply id and whether the nested reply screen should focus its input
                // field.
                val action = ActionMessageFragmentDirections.actionToNestedReplyIssueFragment(reply.id, focusReplyField)
                findNavController().navigate(action)
            }

            override fun onReplyLike(reply: Reply) {

                // Wrapping the like request in a local function lets it run either immediately or
                // from the confirmation dialog's positive button.
                val doMarkInterested = fun () {
                        this@ViewIssueFragment.viewModel.likeReply(reply)
                            .observe(this@ViewIssueFragment, object : ResourceObserver<Resource<*>>() {
                                override fun onSuccess(resource: Resource<*>) {
                                }

                                override fun onError(resource: Resource<*>) {
                                }

                                override fun onLoading(resource: Resource<*>) {
                                }
                            })
                }
                // Private accounts are asked to confirm first
                if (this@ViewIssueFragment.viewModel.getAccount2().value?.visibility === Account.Visibility.PRIVATE) {
                    // OK dismisses the dialog and then likes the reply; cancel or back dismisses
                    // without liking.
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.notice_private_message_like)
                        .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                            doMarkInterested()
                        }
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                        }
                        .show()
                } else {
                    doMarkInterested()
                }
            }
        })
    }

    /**
     * Tints each icon with the theme's textColorPrimary. mutate() keeps the tint from changing
     * other users of the same drawable, and the tint is skipped when the fragment has no context.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_issue_actions, menu)

        for (i in 0..<menu.size()) {
            val item = menu.getItem(i)
            if (item.icon != null) {
                val context = getContext()
                if (context != null) {
                    val normalColor =
                        context.resolveAttributeData(android.R.attr.textColorPrimary)
                    val drawable = item.icon!!.mutate()
                    DrawableCompat.setTint(drawable, normalColor)
                    item.setIcon(drawable)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Videos are released before super.onDestroyView, while the adapter's views still exist.
        this.messageAdapter.releaseVideos()
        super.onDestroyView()
    }

    /**
     * Returns true only for the two handled items, so other menu ids fall through as unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_issue_assign -> {
                showAssigneesDialog()
                return true
            }

            R.id.menu_issue_upload -> {
                showUploadDialog()
                return true
            }
        }

        return false
    }

    override fun onPause() {
        super.onPause()
        // Videos pause whenever the fragment pauses, for example when another screen covers it.
        this.messageAdapter.pauseVideos()
    }

    /**
     * Runs after each invalidateOptionsMenu triggered by the observers. With no loaded issue, both
     * items are hidden. Otherwise each item's visibility and enabled state follow IssuePermissions
     * for the current service and account, either of which may be null.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val data: IssueV2? = viewModel.issue.value?.data

        if (data != null) {
            val service = viewModel.service.value
            val account: Account? = viewModel.getAccount2().value

            val canUpload = IssuePermissions.isAllowed(IssueAction.ADD_ATTACHMENT,  service, account, data)
            menu.findItem(R.id.menu_issue_upload).setVisible(canUpload)
            menu.findItem(R.id.menu_issue_upload).setEnabled(canUpload)
            val canAssign = IssuePermissions.isAllowed(IssueAction.ASSIGN,  service, account, data)
            menu.findItem(R.id.menu_issue_assign).setVisible(canAssign)
            menu.findItem(R.id.menu_issue_assign).setEnabled(canAssign)
        } else {
            menu.findItem(R.id.menu_issue_upload).setVisible(false)
            menu.findItem(R.id.menu_issue_assign).setVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        this.analytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf("screen_name" to "full_issue")
        )
        // The origin argument may be absent, and then it is logged as null alongside the messageId
        // argument.
        val origin = arguments?.get("origin") as MessageFragment.Origin?
        this.analytics.logEvent("view_full_issue", bundleOf("origin" to origin, "item_id" to requireArguments()
            .getString("messageId")))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A messageId argument is required; the fragment throws without one.
        val messageId = requireArguments().getString("messageId")!!
        // Gives the swipe layout the transition name "message_<id>" for shared-element transitions
        // keyed by the message id.
        ViewCompat.setTransitionName(binding!!.swipeRefreshLayout, "message_$messageId")
        this.navigationController.setActivity(activity as AppCompatActivity?)

        ViewUtils.linkify(binding!!.replyListWrapper.replyListTitle)
        // True only on first creation and false after recreation, for example after rotation. The
        // view model receives it with the id when updating the read status.
        val initialState = savedInstanceState == null
        viewModel.updateMessageReadStatus(messageId, initialState)

        // Each emission is handled in order: show any data, set the refresh spinner, then handle
        // an error or success. For example, LOADING with cached data shows the issue with the
        // spinner on, and a later SUCCESS turns the spinner off, calls onSuccess and stopReload.
        viewModel.issue.observe(viewLifecycleOwner) { data ->
            if (data!!.data != null) {
                activity?.invalidateOptionsMenu()
                showMessage(data.data)
            }
            swipeRefreshLayout.isRefreshing = (data.status == Resource.Status.LOADING)
            if (data.status == Resource.Status.ERROR) {
                showErrorDialog(data)
            }

            if (data.status == Resource.Status.SUCCESS) {
                onSuccess(data)
            }
            // Any final state, whether SUCCESS or ERROR, ends the reload that startReload began.
            if (data.status != Resource.Status.LOADING) {
                viewModel.stopReload()
            }
        }

        // The service drives what the adapter renders and which menu actions IssuePermissions
        // allows.
        viewModel.service.observe(this.viewLifecycleOwner) { value: Service? ->
            messageAdapter.setService(value)
            // Make menu items visible/invisible or enabled/disabled.
            activity?.invalidateOptionsMenu()
        }

        // Likewise feeds the account to the adapter and the menu. Crashlytics gets a user id only
        // for a non-null account.
        viewModel.getAccount2().observe(this.viewLifecycleOwner) { value: Account? ->
            messageAdapter.setAccount(value)
            // Make menu items visible/invisible or enabled/disabled.
            activity?.invalidateOptionsMenu()
            if (value != null) {
                FirebaseCrashlytics.getInstance().setUserId(value.id)
            }
        }
        // The instance is not stored. Its constructor receives the view model, view lifecycle,
        // reply adapter and the reply list, reply box and scroll view.
        ReplyViewHandler(this.viewModel,
            this.viewLifecycleOwner,
            this.replyAdapter,
            this.binding!!.replyListWrapper,
            this.binding!!.replyBoxWrapper,
            this.binding!!.messageScrollView
        )
    }

    /**
     * Called by swipe-to-refresh and after a company switch; reloads the issue through the view
     * model and refreshes the reply list.
     */
    override fun onRefresh() {
        viewModel.startReload()
        replyAdapter.refresh()
    }

    /**
     * Unlike the assignee, upload and transition flows, a successful quick reply reloads the whole
     * issue instead of only refreshing replies.
     */
    private fun showQuickReplyDialog(issue: IssueV2, answer: QuickReplyDialog.QuickReplyAnswer) {
        val dialog = QuickReplyDialog.newInstance(
            issue.id, answer)
        analytics.logEvent("issue_quick_reply",
            bundleOf("item_id" to issue.id))
        dialog.resultCallback = object : ResourceObserver<Resource<*>>() {
            override fun onSuccess(resource: Resource<*>) {
                dialog.dismiss()
                showSnackbar(R.string.reply_posted)
                viewModel.startReload()
            }

            override fun onError(resource: Resource<*>) {
                showError(resource)
            }

            override fun onLoading(resource: Resource<*>) {
            }
        }
        dialog.show(childFragmentManager, "assignee_dialog")
    }

    private fun showAssigneesDialog() {
        // Requires a loaded issue; onPrepareOptionsMenu shows this menu item only once the issue
        // has data.
        val data = viewModel.issue.value?.data!!
        val dialog = EditAssigneesDialog.newInstance(issueId = data.id)
        analytics.logEvent("issue_edit_assignee",
            bundleOf("item_id" to data.id))
        dialog.resultCallback = object : ResourceObserver<Resource<*>>() {
            override fun onSuccess(resource: Resource<*>) {
                dialog.dismiss()
                showSnackbar(R.string.snackbar_assignees_edited)
                replyAdapter.refresh()
            }

            override fun onError(resource: Resource<*>) {
                showError(resource)
            }

            override fun onLoading(resource: Resource<*>) {
            }
        }
        dialog.show(childFragmentManager, "assignee_dialog")
    }


    private fun showUploadDialog() {
        // Same precondition as the assignee dialog: the upload item is visible only after the
        // issue has loaded.
        val data = viewModel.issue.value?.data!!
        val dialog = IssueFileFragment.newInstance(data.id)

        analytics.logEvent("issue_add_attachment",
            bundleOf("item_id" to data.id))
        dialog.resultCallback = object : ResourceObserver<Resource<*>>() {
            override fun onSuccess(resource: Resource<*>) {
                dialog.dismiss()
                showSnackbar(R.string.snackbar_upload_success)
                replyAdapter.refresh()
            }

            override fun onError(resource: Resource<*>) {
                showError(resource)
            }

            override fun onLoading(resource: Resource<*>) {
            }
        }
        dialog.show(childFragmentManager, "attachment_dialog")
    }

    companion object
}
