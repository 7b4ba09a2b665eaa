/*
 * Builds the forms home screen from the graph-scoped RequestFormsViewModel. The forms arrive as a
 * Resource LiveData that drives both the list and the refresh spinner, the service's description
 * decides whether its button shows, and the recent submissions stream as paged data into a
 * SubmissionAdapter. Every tap, on a form, a button or a submission, becomes a navigation action
 * of this graph, passing the form or submission id where one is needed. A swipe asks the view
 * model to reload the forms, which then come back through the same observer.
 */
package com.ixretec.ixretec.ui.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixretec.ixretec.mvp.Resource
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import views.hide
import views.show

/**
 * The request forms of the service: a tap on a form starts a submission of it; the buttons open
 * the user's own submissions, the submissions to manage and, when the service has one, its
 * description. Below the forms, the latest submissions; a tap opens one.
 */
class RequestFormsHomeFragment : HiltRequestFormsHomeFragment() {

    @Inject
    lateinit var analytics: FirebaseAnalytics

    /**
     * hiltNavGraphViewModels ties the view model to the nav_forms back stack entry, so this
     * screen, the description sheet and the other screens of the graph share one instance and its
     * serviceId.
     */
    private val viewModel: RequestFormsViewModel by hiltNavGraphViewModels(R.id.nav_forms)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_request_forms_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = RequestFormAdapter { form ->
            findNavController().navigate(
                RequestFormsHomeFragmentDirections.actionRequestFormsHomeFragmentToCreateSubmissionFragment(form.id)
            )
        }
        view.findViewById<RecyclerView>(R.id.forms_list).adapter = adapter

        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // refreshForms only sets the reload flag; the result arrives through the forms observer
        // below, which is also what stops the spinner.
        swipeRefreshLayout.setOnRefreshListener { viewModel.refreshForms() }

        // A null resource (no service, or nothing emitted yet) gives no spinner and an empty list,
        // because submitList(null) clears the adapter. The spinner shows only while the status is
        // LOADING.
        viewModel.forms.observe(viewLifecycleOwner) { resource ->
            swipeRefreshLayout.isRefreshing = resource?.status == Resource.Status.LOADING
            adapter.submitList(resource?.data)
            // On ERROR, whatever data came with the error is still submitted above; only the
            // message varies: FORBIDDEN gives the forbidden text, and any other error type, or a
            // missing error, gives the network text.
            if (resource?.status == Resource.Status.ERROR) {
                val message = if (resource.error?.errorType == Resource.ErrorType.FORBIDDEN) {
                    R.string.forbidden_message_error
                } else {
                    R.string.error_network
                }
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
            }
        }

        view.findViewById<Button>(R.id.my_submissions_button).setOnClickListener {
            findNavController().navigate(
                RequestFormsHomeFragmentDirections.actionRequestFormsHomeFragmentToAllMySubmissionsFragment()
            )
        }
        view.findViewById<Button>(R.id.manage_submissions_button).setOnClickListener {
            findNavController().navigate(
                RequestFormsHomeFragmentDirections.actionRequestFormsHomeFragmentToAllManageSubmissionsFragment()
            )
        }

        val descriptionButton = view.findViewById<Button>(R.id.service_description_button)
        descriptionButton.setOnClickListener {
            findNavController().navigate(
                RequestFormsHomeFragmentDirections.actionRequestFormsHomeFragmentToRequestFormsServiceDescriptionBottomSheet()
            )
        }
        // A null service, or a null or empty description, hides the button; any other text shows
        // it.
        viewModel.service.observe(viewLifecycleOwner) { service ->
            if (service?.description.isNullOrEmpty()) descriptionButton.hide() else descriptionButton.show()
        }

        val submissionAdapter = SubmissionAdapter { submission ->
            findNavController().navigate(
                RequestFormsHomeFragmentDirections.actionRequestFormsHomeFragmentToRequestSubmissionViewFragment(submission.id)
            )
        }
        view.findViewById<RecyclerView>(R.id.recent_submissions).adapter = submissionAdapter
        // collectLatest cancels the previous submitData when a new PagingData arrives, because
        // submitData suspends for as long as its data is in use. The collection runs in the view's
        // lifecycle scope and pauses while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.recentSubmissions.collectLatest { submissionAdapter.submitData(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so coming back to this screen from another one counts as a new
        // screen view.
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf("screen_name" to FormsTitleProvider.getTitle()))
    }
}
