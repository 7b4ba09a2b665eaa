/*
 * Lets the user pick the assignees of an issue from a paged list of profiles and save the choice.
 * When the user checks or unchecks a row, the adapter listener passes the change to the view
 * model. The model's selectedAssignees flow then flows back into the adapter, so the model holds
 * the selection rather than the list. The issue resource seeds that selection whenever it emits
 * data. Saving shows progress and disables the button until the save finishes, and it forwards
 * every state to resultCallback.
 */
package assignees.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import members.MemberListItemListener
import kotlinx.coroutines.flow.collectLatest

class EditAssigneesDialog : HiltEditAssigneesDialog() {

    companion object {

        /**
         * The id goes into the arguments rather than a constructor parameter, so it survives when
         * the framework re-creates the fragment.
         */
        fun newInstance(issueId: String): EditAssigneesDialog {
            return EditAssigneesDialog().apply {
                arguments = Bundle().apply { putString("issueId", issueId) }
            }
        }
    }

    /**
     * Created in onCreate, so one adapter is kept across view re-creations and can be attached to
     * each new RecyclerView.
     */
    lateinit var adapter: ProfileSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = ProfileSelectAdapter(requireContext(), object : MemberListItemListener {
            override fun onItemSelected(profile: ProfileListItem) = viewModel.addAssignee(profile)
            override fun onItemDeselected(profile: ProfileListItem) = viewModel.removeAssignee(profile)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Wraps the activity in this theme so the inflated layout is styled by it, whatever theme
        // the dialog itself carries.
        val context = ContextThemeWrapper(activity, R.style.Ixretec_Theme)
        val localInflater = inflater.cloneInContext(context)
        return localInflater.inflate(R.layout.dialog_issue_edit_assignees, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@EditAssigneesDialog.context)
            adapter = this@EditAssigneesDialog.adapter
        }

        requireView().findViewById<Button>(R.id.saveButton).setOnClickListener {
            saveAssignees(it)
        }

        // Each issue emission that carries data overwrites the current selection with the issue's
        // assignees, so unsaved checks are lost when the issue reloads.
        viewModel.issueResource.observe(viewLifecycleOwner, Observer { resource ->
            applyIssueAssignees(resource)
        })

        // launchWhenStarted pauses collection while the view is stopped. collectLatest drops work
        // for a selection that has already been replaced.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selectedAssignees.collectLatest { assignees ->
                adapter.setAssignees(assignees.values.toMutableList())
                // The refresh is posted to the RecyclerView's message queue instead of running
                // inside the collector, so it happens after the new assignees are set.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).post {
                    adapter.refresh()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // submitData suspends while a page generation is active, so collectLatest is what lets
            // a newer result replace the previous one.
            viewModel.assigneeResults.collectLatest { result ->
                adapter.submitData(result)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            adapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.Loading) {
                    requireView().findViewById<LinearProgressIndicator>(R.id.progressIndicator).show()
                } else {
                    requireView().findViewById<LinearProgressIndicator>(R.id.progressIndicator).hide()
                }
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null resource, or one without data, leaves the selection unchanged, and a null assignee
     * list becomes empty.
     */
    private fun applyIssueAssignees(resource: Resource<IssueV2>?) {
        val issue = resource?.data
        if (issue != null) {
            viewModel.setAssignees(issue.assignees ?: emptyList())
        }
    }

    private fun saveAssignees(view: View) {
        // Each tap starts a new save and observes it against the view lifecycle. The button stays
        // disabled while the save is loading, which blocks repeat taps during that time.
        viewModel.saveAssignees().observe(viewLifecycleOwner, object : ResourceObserver<Resource<Void>>() {
            // The external callback runs first; when it is null, only the button and indicator are
            // updated.
            override fun onSuccess(resource: Resource<Void>) {
                resultCallback?.onSuccess(resource)
                requireView().findViewById<Button>(R.id.saveButton).isEnabled = true
                requireView().findViewById<LinearProgressIndicator>(R.id.progressIndicator).hide()
            }

            override fun onLoading(resource: Resource<Void>) {
                resultCallback?.onLoading(resource)
                requireView().findViewById<LinearProgressIndicator>(R.id.progressIndicator).show()
                requireView().findViewById<Button>(R.id.saveButton).isEnabled = false
            }

            override fun onError(resource: Resource<Void>) {
                resultCallback?.onError(resource)
                requireView().findViewById<Button>(R.id.saveButton).isEnabled = true
                requireView().findViewById<LinearProgressIndicator>(R.id.progressIndicator).hide()
            }
        })
    }
}
