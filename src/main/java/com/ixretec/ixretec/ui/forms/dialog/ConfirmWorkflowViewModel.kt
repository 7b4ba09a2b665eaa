/*
 * Runs a workflow status update through the repository and reports its progress as LiveData of
 * Resource values; the note is sent as the message and may be null.
 */
package com.ixretec.ixretec.ui.forms.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.UpdateWorkflowStatus
import com.ixretec.ixretec.mvp.Resource
import app.repository.RequestFormsRepository

class ConfirmWorkflowViewModel(private val formsRepo: RequestFormsRepository) : ViewModel() {

    fun updateStatus(
        submissionId : String,
        transition: String,
        note: String?
    ): LiveData<Resource<RequestSubmission>> {
        // Each call returns a new LiveData whose block runs once an observer is active, emitting
        // LOADING first and then the Resource the repository returns.
        return liveData {
            emit(Resource.loading(null))
            emit(
                formsRepo.updateWorkflowStatus(
                    submissionId = submissionId,
                    statusRequest = UpdateWorkflowStatus(
                        transition = transition,
                        message = note
                    )
                )
            )
        }
    }

}
