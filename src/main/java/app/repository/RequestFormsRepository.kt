/*
 * Serves request forms, service submissions and replies by pairing RequestFormsApi network calls
 * with Room DAOs, so screens read stored rows. Paged lists come either from cachedPager with a
 * remote mediator that fills the database, or from a plain Pager over a DAO paging source alone.
 * Single submissions go through refreshSubmission, which saves the server copy and, for the
 * account's active company, a second row flagged as own. Status changes and edits call the API
 * first, then reuse refreshSubmission to store and return the new state.
 */
package app.repository

import app.paging.cachedPager
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.di.AppExecutors
import app.issue.db.AccountDao
import app.issue.db.RequestDao
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.CreateReply
import com.ixretec.ixretec.api.model.CreateRequestSubmission
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.UpdateWorkflowStatus
import com.ixretec.ixretec.api.services.RequestFormsApi
import com.ixretec.ixretec.api.utils.ApiError
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import retrofit2.Call

/**
 * Takes the DAO for the account and the whole database, since replies and submissions live in
 * different DAOs reached through db.
 */
class RequestFormsRepository constructor(
        private val accountDao: AccountDao,
        private val requestFormsApi: RequestFormsApi,
        private val db: IxretecDatabase,
        private val appExecutors: AppExecutors
) {
    private val requestDao: RequestDao = db.requestDao()


    /**
     * Pages of 20 with a prefetch distance of 20, so the next page is requested once the user is a
     * full page from the end. The mediator gets the search term and the literal 5. The source only
     * learns whether a search term exists, as searchTerm != null.
     */
    @ExperimentalPagingApi
    fun getServiceSubmissions(serviceId: String, searchTerm: String?): Flow<PagingData<RequestSubmission>> {
        return cachedPager(
                config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 20,
                        enablePlaceholders = false
                ),
                mediator = ServiceSubmissionsRemoteMediator(
                        serviceId = serviceId,
                        requestFormsApi = requestFormsApi,
                        searchTerm = searchTerm,
                        db = db,
                        5
                ),
                source = {
                    requestDao.getSubmissionsPagingSource(serviceId, searchTerm != null)
                }
        ).flow
    }


    /**
     * Reads the database only, with no mediator, so it shows whatever earlier fetches stored, five
     * rows per page.
     */
    fun getSubmissionsByService(serviceId: String): Flow<PagingData<RequestSubmission>> {
        return Pager(PagingConfig(pageSize = 5, enablePlaceholders = false),
                pagingSourceFactory = {
                    requestDao.getSubmissionsByServicePagingSource(serviceId)
                }).flow
    }

    /**
     * Load request form defined with [id]. The flow emits whenever the stored form changes
     */
    fun getFormFlow(id: String): Flow<RequestForm?> = requestDao.observeFormFlow(id)

    /**
     * Loads request forms for [serviceId] from the database. Fetches them from network and saves
     * them to the database when none are stored or [forceRefresh] is set. The result is always
     * read from the database, so it live updates on change
     */
    fun loadForms(serviceId: String, forceRefresh: Boolean): LiveData<Resource<List<RequestForm>>> {
        return object : NetworkBoundResource<List<RequestForm>, List<RequestForm>>(appExecutors) {
            override fun saveCallResult(items: List<RequestForm>) {
                requestDao.saveForms(items, serviceId)
            }

            override fun shouldFetch(forms: List<RequestForm>?): Boolean {
                // A fetch happens when nothing usable is stored or a refresh is forced; for
                // example, three stored forms with forceRefresh false means no network call.
                return forms == null || forms.isEmpty() || forceRefresh
            }

            override fun loadFromDb(): LiveData<List<RequestForm>> {
                return requestDao.getForms(serviceId)
            }

            override fun createCall(): Call<List<RequestForm>> {
                return requestFormsApi.getForms(serviceId, "permissions")
            }
        }.asLiveData()
    }

    /**
     * Same mediator setup as getServiceSubmissions, but the default prefetch distance applies and
     * the DAO source also receives 5.
     */
    @ExperimentalPagingApi
    fun getPagedSubmissions(serviceId: String, searchTerm: String?): Flow<PagingData<RequestSubmission>> {
        return cachedPager(config = PagingConfig(pageSize = 20, enablePlaceholders = false),
                mediator = ServiceSubmissionsRemoteMediator(serviceId, requestFormsApi, searchTerm, db, 5),
                source = {
                    requestDao.getPagedSubmissionsPagingSource(serviceId, searchTerm != null, 5)
                },
        ).flow
    }


    /**
     * Get replies for the given [submissionId]. Uses a database as the single source of truth
     */
    @OptIn(ExperimentalPagingApi::class)
    fun getReplies(submissionId: String): Flow<PagingData<Reply>> {
        // Placeholders are on and prefetch is 0, so a new page of 10 replies is only requested
        // when the last loaded item is reached.
        return cachedPager(
                config = PagingConfig(
                        pageSize = 10,
                        prefetchDistance = 0,
                        enablePlaceholders = true,
                        initialLoadSize = 10
                ),
                mediator = SubmissionRepliesFetcher(submissionId, requestFormsApi, db),
                source = {
                    db.replyDao().getRepliesByOwner(submissionId)
                }
        ).flow
    }


    /**
     * The stored row is checked once, on collection; a missing row triggers a network fetch before
     * the stream starts. Even if that fetch fails, the flow still switches to the DAO stream.
     */
    fun observeSubmission(id: String): Flow<RequestSubmission?> = flow {
        val currentData = requestDao.getSubmissionOrNull(id)
        // nothing stored yet, fetch from server
        if (currentData == null) {
            refreshSubmission(id)
        }
        emitAll(requestDao.observeSubmissionById(id))
    }


    /**
     * One-shot version of observeSubmission; it returns null when the row is still missing after
     * the refresh attempt.
     */
    suspend fun getSubmission(id : String): RequestSubmission? {
        val currentData = requestDao.getSubmissionOrNull(id)
        if (currentData == null) {
            refreshSubmission(id)
        }
        return requestDao.getSubmissionById(id)
    }


    /**
     * Database-only pager for the rows saved with mySubmission set, filled by refreshSubmission
     * and createSubmission.
     */
    fun getMySubmissions(serviceId: String): Flow<PagingData<RequestSubmission>> {
        return Pager(PagingConfig(pageSize = 5, enablePlaceholders = false),
                pagingSourceFactory = {
                    requestDao.getMySubmissionsPagingSource(serviceId)
                }).flow
    }


    /**
     * Updates the [RequestSubmission] data in the database if fetch was a success.
     * The returned resource holds the fetched submission
     */
    suspend fun refreshSubmission(id: String): Resource<RequestSubmission> {
        return try {
            val response = requestFormsApi.getSubmission(id, "submission_answers,approval_flow,permissions")

            if (!response.isSuccessful) {
                // When the error body yields no ApiError, a NETWORK_ERROR ApiError is used
                // instead, so callers always get an error object.
                return Resource.error(ApiResponse<RequestSubmission>(null, response).error
                        ?: ApiError(Resource.ErrorType.NETWORK_ERROR, null), null)
            }

            val account = accountDao.getMyAccount()
            // A null body throws here, and the catch below turns that into an error resource.
            val submission: RequestSubmission = response.body()!!

            // The general copy is always saved unflagged, so it appears in the service lists
            // whatever company made it.
            submission.mySubmission = false
            requestDao.saveSubmission(submission)

            // A null account counts as not own. For example, a submission from company "c1" while
            // the active company is "c1" is saved twice, the second time with the own flag.
            val isMySubmission = submission.company.id == account?.activeCompany

            // a submission of the active company is stored a second time, flagged as own submission
            if (isMySubmission) {
                val mySubmission = submission.copy().apply { this.mySubmission = true }
                requestDao.saveSubmission(mySubmission)
            }
            // The returned value is the unflagged submission, even when a flagged copy was also
            // stored.
            Resource.success(submission)
        } catch (e: Throwable) {
            Resource.error(ApiResponse<RequestSubmission>(e).error
                    ?: ApiError(Resource.ErrorType.NETWORK_ERROR, null), null)
        }
    }


    fun saveReply(submissionId: String, reply: CreateReply): LiveData<Resource<Reply>> {
        return object : NetworkResource<Reply>() {

            override fun createCall(): Call<Reply> {
                return requestFormsApi.saveReply(submissionId, reply, "permissions")
            }

            /**
             * super.onSuccess runs first, so the LiveData gets its value before the disk write,
             * which is queued on the disk IO executor; a null reply is not stored.
             */
            override fun onSuccess(item: Reply?) {
                super.onSuccess(item)
                item?.let {
                    appExecutors.diskIO().execute { saveReplyInBackground(it, submissionId) }
                }
            }
        }.asLiveData()
    }

    /**
     * Sets ownerId so that getRepliesByOwner(submissionId) in getReplies picks up the new reply.
     */
    private fun saveReplyInBackground(savedReply: Reply, ownerId: String) {
        savedReply.ownerId = ownerId
        db.replyDao().insert(savedReply)
    }

    /**
     * On success the caller gets refreshSubmission's result, so the server's updated submission is
     * both stored and returned.
     */
    suspend fun updateWorkflowStatus(submissionId: String, statusRequest: UpdateWorkflowStatus):
            Resource<RequestSubmission> {
        return try {
            val response = requestFormsApi.updateSubmissionStatus(submissionId, statusRequest)
            if (!response.isSuccessful) {
                return Resource.error(ApiResponse<Void>(null, response).error!!, null)
            }
            refreshSubmission(submissionId)
        } catch (e: Throwable) {
            Resource.error(ApiResponse<Void>(e).error!!, null)
        }
    }

    suspend fun editSubmission(submissionId: String, createRequestSubmission: CreateRequestSubmission)
            : Resource<RequestSubmission> {
        // The API call runs before the try block, so an exception it throws reaches the caller
        // rather than becoming an error resource.
        val response = requestFormsApi.editSubmission(submissionId, createRequestSubmission)
        return try {
            if (!response.isSuccessful) {
                return Resource.error(ApiResponse<RequestSubmission>(null, response).error!!, null)
            }
            // The edit response body is not used; the stored and returned data come from a fresh
            // fetch.
            refreshSubmission(submissionId)
        } catch (e: Throwable) {
            Resource.error(ApiResponse<RequestSubmission>(e).error!!, null)
        }
    }



    suspend fun createSubmission(formId: String, createRequestSubmission: CreateRequestSubmission)
            : Resource<RequestSubmission> {
        // As in editSubmission, this call sits outside the try block.
        val response = requestFormsApi.createSubmission(formId, createRequestSubmission)
        return try {
            if (!response.isSuccessful) {
                return Resource.error(ApiResponse<RequestSubmission>(null, response).error!!, null)
            }
            val currentSubmission = response.body()!!
            // The new submission is flagged as own and inserted as a single row, with no unflagged
            // copy as refreshSubmission would make.
            currentSubmission.apply {
                this.mySubmission = true
            }
            requestDao.insertSubmission(currentSubmission)
            Resource.success(currentSubmission)
        } catch (e: Throwable) {
            Resource.error(ApiResponse<RequestSubmission>(e).error!!, null)
        }
    }






}
