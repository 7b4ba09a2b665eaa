/*
 * Exposes the approval steps of one submission as LiveData for a status dialog. The submission id
 * comes from saved state, and null emissions from the repository's observed submission are
 * dropped. Each submission is then mapped to its approval flow by a hand-written Flow and
 * collector pair, and nulls are filtered again before the result becomes LiveData.
 */
package com.ixretec.ixretec.ui.forms.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.WorkflowSubjectApprovalStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import app.repository.RequestFormsRepository

class ApprovalFlowStatusViewModel(
    savedStateHandle: SavedStateHandle,
    private val formsRepo: RequestFormsRepository
) : ViewModel() {

    /**
     * The "submissionId" entry must be in saved state, or the !! throws when the view model is
     * created.
     */
    private val submissionFlow = formsRepo.observeSubmission(
        id = savedStateHandle["submissionId"]!!
    ).filterNotNull()

    /**
     * asLiveData collects only while the LiveData has active observers, using the view model
     * scope's context.
     */
    val approvalSteps: LiveData<List<WorkflowSubjectApprovalStep>> =
        ApprovalStepsFlow(
            submissionFlow = submissionFlow
        ).filterNotNull().asLiveData(viewModelScope.coroutineContext)

    // Maps every emitted submission to its approval flow
    private class ApprovalStepsFlow(
        private val submissionFlow: Flow<RequestSubmission>
    ) : Flow<List<WorkflowSubjectApprovalStep>> {

        override suspend fun collect(
            collector: FlowCollector<List<WorkflowSubjectApprovalStep>>
        ) {
            // Each collection of this flow starts a fresh collection of the submission flow
            // through a new collector.
            submissionFlow.collect(ApprovalStepsCollector(collector))
        }

        private class ApprovalStepsCollector(
            private val collector: FlowCollector<List<WorkflowSubjectApprovalStep>>
        ) : FlowCollector<RequestSubmission> {

            /**
             * Emits one approval list per submission, in the same order, with no deduplication of
             * repeated lists.
             */
            override suspend fun emit(submission: RequestSubmission) {
                collector.emit(submission.approvalFlow)
            }
        }
    }
}
