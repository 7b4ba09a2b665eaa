/*
 * Shows a bottom-sheet dialog about one issue whose id comes from the fragment arguments. In
 * onCreate the id is read from the "issueId" argument. Once the view exists, the id is handed to
 * an IssueActionViewModel, and the dialog watches that model's issue resource for as long as the
 * view lives.
 */
package assignees.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.issuereporting.actions.IssueActionViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseAssigneesDialog : BottomSheetDialogFragment(), Observer<Resource<IssueV2>> {

    /**
     * Scoped to this fragment through viewModels(), so the model outlives view re-creation but not
     * the fragment itself.
     */
    protected val viewModel: IssueActionViewModel by viewModels()
    /**
     * Set in onCreate, which runs before onViewCreated reads it.
     */
    lateinit var issueId: String
    /**
     * Optional listener for the outcome of an assignee save; it stays null unless a caller assigns
     * it.
     */
    var resultCallback: ResourceObserver<in Resource<Void>>? = null

    companion object {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setIssueId(issueId)
        viewModel.issueResource.observe(viewLifecycleOwner, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both non-null assertions throw if the dialog was created without arguments or without an
        // "issueId" string.
        issueId = arguments!!.getString("issueId")!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onChanged(resource: Resource<IssueV2>) {

    }
}
