package com.ixretec.ixretec.ui.forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.AccountRepository
import app.repository.RequestFormsRepository
import app.repository.ServicesRepository
import com.ixretec.ixretec.api.model.CreateRequestSubmission
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import util.AbsentLiveData
import java.io.IOException

/**
 * The request forms of one service, the service and its submissions, shared by the screens of
 * nav_forms: it is scoped to the graph, whose arguments hold "serviceId". Without a service (a
 * screen opened from a notification) there are no forms and no submissions.
 */
class RequestFormsViewModel(
    savedStateHandle: SavedStateHandle,
    private val formsRepo: RequestFormsRepository,
    servicesRepository: ServicesRepository,
    accountRepository: AccountRepository
) : ViewModel() {

    private val serviceId: String? = savedStateHandle["serviceId"]

    /**
     * The service of the forms, as stored for the current community; null while it loads.
     */
    val service: LiveData<Service?> = accountRepository.communityFlow().asLiveData().switchMap { community ->
        serviceId?.let { servicesRepository.getService(community.id, it, false).map { resource -> resource.data } }
            ?: AbsentLiveData.create()
    }

    /**
     * Each value loads the forms once more; true also asks the server when forms are stored.
     */
    private val formsReload = MutableLiveData(false)

    val forms: LiveData<Resource<List<RequestForm>>> = formsReload.switchMap { forceRefresh ->
        serviceId?.let { formsRepo.loadForms(it, forceRefresh) } ?: AbsentLiveData.create()
    }

    /**
     * The submissions of the user's company that are stored.
     */
    val mySubmissions: Flow<PagingData<RequestSubmission>> =
        serviceId?.let { formsRepo.getMySubmissions(it).cachedIn(viewModelScope) } ?: emptyFlow()

    /**
     * The latest submissions to the service's forms, fetched from the server; the submissions of
     * the user's company among them are stored as its own.
     */
    @OptIn(ExperimentalPagingApi::class)
    val recentSubmissions: Flow<PagingData<RequestSubmission>> =
        serviceId?.let { formsRepo.getPagedSubmissions(it, null).cachedIn(viewModelScope) } ?: emptyFlow()

    /**
     * All submissions to the service's forms, fetched from the server page by page.
     */
    @OptIn(ExperimentalPagingApi::class)
    val serviceSubmissions: Flow<PagingData<RequestSubmission>> =
        serviceId?.let { formsRepo.getServiceSubmissions(it, null).cachedIn(viewModelScope) } ?: emptyFlow()

    fun refreshForms() {
        formsReload.value = true
    }

    fun getForm(formId: String): LiveData<RequestForm?> = formsRepo.getFormFlow(formId).asLiveData()

    fun getSubmission(submissionId: String): LiveData<RequestSubmission?> =
        formsRepo.observeSubmission(submissionId).asLiveData()

    /**
     * Submits [formId] with [answers] anew, or edits submission [submissionId] when one is given.
     * Emits LOADING first, then the stored submission or the error.
     */
    fun submit(formId: String, submissionId: String?, answers: List<QuestionAnswer>): LiveData<Resource<RequestSubmission>> = liveData {
        emit(Resource.loading(null))
        try {
            emit(
                if (submissionId == null) formsRepo.createSubmission(formId, CreateRequestSubmission(answers))
                else formsRepo.editSubmission(submissionId, CreateRequestSubmission(answers))
            )
        } catch (e: IOException) {
            // The repository lets a failed request throw.
            emit(Resource.error(ApiResponse<RequestSubmission>(e).error, null))
        }
    }
}
