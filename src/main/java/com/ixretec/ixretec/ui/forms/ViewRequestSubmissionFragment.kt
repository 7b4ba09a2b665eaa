/*
 * Shows one submission from the fragment-scoped RequestSubmissionViewModel and rebuilds its
 * answers, status buttons and cancel button from LiveData each time they change. A status change
 * goes through a confirm dialog, which reports back through the saved state of this screen's back
 * stack entry. That report, like a swipe, triggers refresh, which reloads the replies and fetches
 * the submission again. Replies are drawn by an adapter built in onCreate and handed, together
 * with the reply list and the reply box, to ReplyViewHandler. The submission id comes from the
 * arguments and must be present, or any use of it throws.
 */
package com.ixretec.ixretec.ui.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.LayoutReplyBoxBinding
import app.binding.ReplyListBinding
import app.replies.ReplyViewHandler
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogFragment
import com.ixretec.ixretec.ui.messages.MessageActionCallbacks
import com.ixretec.ixretec.ui.messages.ReplyListAdapter
import com.ixretec.ixretec.util.HtmlUtils
import javax.inject.Inject
import navigation.NavigationController
import views.hide
import views.show

/**
 * One request submission ("submissionId"): its form and company, its status, the answers to the
 * form's questions, the status changes the user may make, its approval flow and its replies with
 * the reply box. A status changed in the confirm dialog reloads the submission and its replies.
 */
class ViewRequestSubmissionFragment : HiltViewRequestSubmissionFragment() {

    @Inject
    lateinit var analytics: FirebaseAnalytics

    @Inject
    lateinit var navigationController: NavigationController

    /**
     * viewModels() scopes this view model to the fragment, not to the nav graph as the forms
     * screens do.
     */
    private val viewModel: RequestSubmissionViewModel by viewModels()

    private lateinit var replyAdapter: ReplyListAdapter

    /**
     * Read from the arguments on each use; a missing id fails with a NullPointerException from the
     * !!.
     */
    private val submissionId: String
        get() = requireArguments().getString("submissionId")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here, not with the view, so the same adapter outlives view recreation.
        replyAdapter = ReplyListAdapter(object : MessageActionCallbacks {
            override fun onAccountClick(account: Account) {
                navigationController.openAccount(account)
            }

            override fun onCompanyClick(company: Company) {
                navigationController.openCompany(company)
            }

            override fun onReplyUnlike(reply: Reply) {
                // The result is observed only so that the returned LiveData becomes active; its
                // values are ignored. The fragment, not its view, owns the observation, so it can
                // outlast the view.
                viewModel.unlikeReply(reply).observe(this@ViewRequestSubmissionFragment) {}
            }

            override fun onReplyLikesClick(reply: Reply) {
                // The dialog is a child of this fragment, shown under the tag
                // fragment_interest_list.
                CompanyListDialogFragment.newInstance(reply, CompanyListDialogFragment.ListType.LIKES)
                    .show(childFragmentManager, "fragment_interest_list")
            }

            override fun onOpenNestedReplies(reply: Reply, focusReplyField: Boolean) {
                // The reply id and focusReplyField become the arguments of the nested reply
                // screen.
                findNavController().navigate(
                    RequestSubmissionViewFragmentDirections
                        .actionRequestSubmissionViewFragmentToNestedReplyFragmentRequestSubmission(reply.id, focusReplyField)
                )
            }

            override fun onReplyLike(reply: Reply) {
                // As with unlike, an empty observer owned by the fragment, there only to make the
                // call's LiveData active.
                viewModel.likeReply(reply).observe(this@ViewRequestSubmissionFragment) {}
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_view_request_submission, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val formName = view.findViewById<TextView>(R.id.form_name)
        val companyName = view.findViewById<TextView>(R.id.company_name)
        val status = view.findViewById<TextView>(R.id.submission_status)
        val answers = view.findViewById<LinearLayout>(R.id.submission_answers)
        val transitions = view.findViewById<LinearLayout>(R.id.status_transitions)
        val cancelButton = view.findViewById<Button>(R.id.cancel_submission_button)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

        viewModel.submission.observe(viewLifecycleOwner) { submission ->
            formName.text = HtmlUtils.fromHtml(submission.requestForm.name)
            companyName.text = HtmlUtils.fromHtml(submission.company.name)
            // The status as the server names it ("IN_PROGRESS"), in words ("In progress").
            status.text = submission.status?.lowercase()?.replace('_', ' ')?.replaceFirstChar { it.uppercase() }
            // The rows are cleared first because this observer runs on every new value; without it
            // each update would append another set of answers. Null answers leave the list empty.
            answers.removeAllViews()
            submission.answers?.forEach { answers.addView(answerRow(answers, submission.requestForm, it)) }
        }
        // The same rebuild as the answers: one button per transition, in the list's order, and an
        // empty list leaves no buttons.
        viewModel.statusTransitions.observe(viewLifecycleOwner) { list ->
            transitions.removeAllViews()
            for (transition in list) {
                transitions.addView(transitionButton(transitions, transition))
            }
        }
        // A null transition hides the button. Otherwise the label and the listener are set again
        // on every value, so a tap confirms the transition that is shown now.
        viewModel.cancelTransition.observe(viewLifecycleOwner) { transition ->
            if (transition == null) {
                cancelButton.hide()
            } else {
                cancelButton.show()
                cancelButton.text = transition.label
                cancelButton.setOnClickListener { confirmTransition(transition) }
            }
        }

        view.findViewById<View>(R.id.edit_submission_button).setOnClickListener {
            // Before the submission has loaded, value is null and the tap does nothing. The form
            // id picks the form, and setSubmissionId adds this submission's id to the arguments.
            viewModel.submission.value?.let {
                findNavController().navigate(
                    RequestSubmissionViewFragmentDirections
                        .actionRequestSubmissionViewFragmentToCreateSubmissionFragment(it.requestForm.id)
                        .setSubmissionId(it.id)
                )
            }
        }
        // Uses the id from the arguments, so this works before the submission has loaded.
        view.findViewById<View>(R.id.approval_flow_button).setOnClickListener {
            findNavController().navigate(
                RequestSubmissionViewFragmentDirections
                    .actionRequestSubmissionViewFragmentToRequestSubmissionApprovalStatusBottomSheet(submissionId)
            )
        }

        swipeRefreshLayout.setOnRefreshListener { refresh(swipeRefreshLayout) }

        // The confirm dialog sets "status_success" on this screen's entry once a status is changed.
        val savedStateHandle = findNavController().getBackStackEntry(R.id.requestSubmissionViewFragment).savedStateHandle
        // The flag goes back to false before the snackbar shows, because LiveData hands its last
        // value to each new observer: a view recreated later would otherwise see true again and
        // repeat both the snackbar and the refresh.
        savedStateHandle.getLiveData<Boolean>("status_success").observe(viewLifecycleOwner) { changed ->
            if (changed == true) {
                savedStateHandle["status_success"] = false
                Snackbar.make(view, R.string.snackbar_changed_issue_status, Snackbar.LENGTH_SHORT).show()
                refresh(swipeRefreshLayout)
            }
        }

        // Gets the view model, the view's lifecycle, the adapter built in onCreate, bindings of
        // the reply list and the reply box, and the scroll view that holds the screen.
        ReplyViewHandler(
            viewModel,
            viewLifecycleOwner,
            replyAdapter,
            ReplyListBinding.bind(view.findViewById(R.id.reply_list_wrapper)),
            LayoutReplyBoxBinding.bind(view.findViewById(R.id.reply_box_wrapper)),
            view.findViewById<NestedScrollView>(R.id.submission_scroll_view)
        )
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume; origin is whatever the caller put in the arguments, and null
        // when the caller set none.
        analytics.logEvent(
            "view_request_submission",
            bundleOf("item_id" to submissionId, "origin" to requireArguments().getString("origin"))
        )
    }

    /**
     * The answer under its question; an answer to a question the form no longer has shows alone.
     */
    private fun answerRow(parent: ViewGroup, form: RequestForm, answer: QuestionAnswer): View =
        layoutInflater.inflate(R.layout.item_submission_answer, parent, false).apply {
            // find takes the first question with the same id; with no questions, or no match, the
            // question text is null.
            findViewById<TextView>(R.id.answer_question).text =
                form.questions?.find { it.id == answer.questionId }?.question?.let { HtmlUtils.fromHtml(it) }
            findViewById<TextView>(R.id.answer_value).text = answer.value
        }

    /**
     * The item layout's root must be a Button, since it is cast to one.
     */
    private fun transitionButton(parent: ViewGroup, transition: WorkflowTransition): Button =
        (layoutInflater.inflate(R.layout.item_workflow_transition, parent, false) as Button).apply {
            text = transition.label
            setOnClickListener { confirmTransition(transition) }
        }

    private fun confirmTransition(transition: WorkflowTransition) {
        // The dialog gets the transition and the submission id; on success it sets status_success,
        // which the observer in onViewCreated handles.
        findNavController().navigate(
            RequestSubmissionViewFragmentDirections
                .actionRequestSubmissionViewFragmentToConfirmWorkflowStatusDialog(transition, submissionId)
        )
    }

    /**
     * Fetches the submission again; the stored copy, which the screen shows, is updated with it.
     */
    private fun refresh(swipeRefreshLayout: SwipeRefreshLayout) {
        // The replies reload through the adapter while the submission is fetched through the view
        // model.
        replyAdapter.refresh()
        // Each call observes a new LiveData owned by the view, so it stops when the view goes. The
        // spinner stays on only while the status is LOADING; SUCCESS or ERROR turns it off, and
        // ERROR also shows the network message.
        viewModel.refreshSubmission(submissionId).observe(viewLifecycleOwner) { resource ->
            swipeRefreshLayout.isRefreshing = resource.status == Resource.Status.LOADING
            if (resource.status == Resource.Status.ERROR) {
                Snackbar.make(swipeRefreshLayout, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
