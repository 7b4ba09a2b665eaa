/*
 * Packs a workflow transition and an optional note into an update request and passes it to the
 * issue repository. It returns the repository's LiveData so the caller can observe the request's
 * progress.
 */
package com.ixretec.ixretec.ui.issuereporting.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ixretec.ixretec.api.model.UpdateWorkflowStatus
import com.ixretec.ixretec.mvp.Resource
import app.repository.IssueRepository

class ConfirmWorkflowViewModel(
    private val issueRepo: IssueRepository
) : ViewModel() {

    fun submitWorkflowTransition(issueId: String, transition: String, note: String?): LiveData<Resource<Void>> {
        val workflowUpdate = UpdateWorkflowStatus(transition, note)
        return issueRepo.updateWorkflowStatus(issueId, workflowUpdate)
    }
}
