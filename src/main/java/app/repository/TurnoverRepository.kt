/*
 * Gives the UI turnover reports by combining TurnoverApi calls with the TurnoverDao cache. Single
 * reports, open reports and history go through NetworkBoundResource, whose overrides decide when
 * to fetch, how to read the cache and how to save a response. The list screen uses a paged listing
 * that a BoundaryCallback extends from the network, plus a manual refresh that refetches page 1.
 * Before any report is written, its flat companyId is copied from the nested company. saveReport
 * posts a submission and caches the returned report on the disk executor.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import app.di.AppExecutors
import app.issue.db.TurnoverDao
import app.listing.Listing
import app.paging.BoundaryCallback
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.TurnoverPeriod
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReportSubmission
import com.ixretec.ixretec.api.model.TurnoverScheme
import com.ixretec.ixretec.api.network.NetworkState
import com.ixretec.ixretec.api.services.TurnoverApi
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.turnover.TurnoverListViewmodel
import com.ixretec.ixretec.ui.turnover.reporting.TurnoverIdentifier
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class TurnoverRepository(
    private val appExecutors: AppExecutors,
    private val turnoverApi: TurnoverApi,
    private val turnoverDao: TurnoverDao
) {

    fun getTurnoverReport(reportId: String, forceFetch: Boolean): LiveData<Resource<TurnoverReport>> {
        return object : NetworkBoundResource<TurnoverReport, TurnoverReport>(appExecutors) {
            override fun saveCallResult(item: TurnoverReport) {
                item.companyId = item.company.id
                turnoverDao.insertTurnover(item)
            }

            /**
             * Reports saved from the open-report list have no answers, so they take the
             * empty-answers branch and are fetched again when opened here.
             */
            override fun shouldFetch(data: TurnoverReport?): Boolean {
                return data == null || forceFetch || data.turnoverQuestionAnswers
                    .isNullOrEmpty() // refresh things without question answers
            }

            override fun loadFromDb(): LiveData<TurnoverReport> {
                return turnoverDao.getTurnover(reportId)
            }

            override fun createCall(): Call<TurnoverReport> {
                // The include parameter asks for the answers, so a report saved from this call
                // passes shouldFetch next time unless it really has no answers.
                return turnoverApi.getTurnoverReport(reportId, "turnover_question_answers")
            }

        }.asLiveData()
    }

    fun getOpenTurnoverReport(openReportId: TurnoverIdentifier): LiveData<OpenTurnoverReport> {
        // Reads the cache only, keyed by scheme id and period key; nothing is fetched here, so the
        // result depends on what other methods stored earlier.
        return turnoverDao.getOpenTurnover(openReportId.schemeId, openReportId.periodKey)
    }

    fun getOpenTurnoverReports(
        communityId: String,
        companyId: String, forceFetch: Boolean
    ): LiveData<Resource<List<OpenTurnoverReport>>> {
        return object :
            NetworkBoundResource<List<OpenTurnoverReport>, List<OpenTurnoverReport>>(appExecutors) {
            /**
             * Open reports are stored as TurnoverReport rows holding only scheme, period, company,
             * deadline and status. Opening one through getTurnoverReport then triggers a fetch for
             * its answers.
             */
            override fun saveCallResult(items: List<OpenTurnoverReport>) {
                val turnovers = items.map { open ->
                    val report = TurnoverReport(
                        scheme = open.scheme,
                        period = open.period,
                        company = open.company,
                        deadline = open.deadline,
                        status = open.status
                    )
                    report.companyId = report.company.id
                    report
                }
                turnoverDao.insertTurnovers(turnovers)
            }

            override fun shouldFetch(data: List<OpenTurnoverReport>?): Boolean {
                // An empty cached list counts as missing, so a company with no open reports
                // fetches again on every call.
                return data == null || data.isEmpty() || forceFetch
            }

            override fun loadFromDb(): LiveData<List<OpenTurnoverReport>> {
                return turnoverDao.getOpenTurnovers(communityId, companyId)
            }

            override fun createCall(): Call<List<OpenTurnoverReport>> {
                return turnoverApi.getOpenTurnoverReports(
                    communityId = communityId, companyId = companyId
                )
            }

        }.asLiveData()
    }

    /*
        Rely on Paging States
     */
    fun getTurnoverListing(query: TurnoverListViewmodel.TurnoverQuery): Listing<TurnoverReport> {
        // The same size sets both the paged list's page size and the boundary callback's request
        // size.
        val pageSize = 20

        val executor = appExecutors.diskIO()
        val boundaryCallback = BoundaryCallback(query, turnoverApi, ::insertResultIntoDb, executor, pageSize)
        // The !! operators throw NullPointerException if the query lacks a community or company
        // id, before anything is built.
        val dataSourceFactory = turnoverDao.getListingFactory(query.communityId!!, query.companyId!!)

        val refreshTrigger = MutableLiveData<Unit>() // Unit
        // Each value set on refreshTrigger makes switchMap start a new first-page fetch and expose
        // that fetch's NetworkState as refreshState.
        val refreshState = refreshTrigger.switchMap {
            startBoundaryFetch(boundaryCallback)
        }

        // The paged list reads the DAO data source; when it reaches the end of cached rows, the
        // boundary callback loads more from the network.
        val livePagedList = LivePagedListBuilder(dataSourceFactory, pageSize)
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = livePagedList,
            networkState = boundaryCallback.networkState,
            refreshState = refreshState,
            refresh = { refreshTrigger.value = null },
            retry = { boundaryCallback.helper.retry() }
        )
    }

    /**
     * Each call returns a new LiveData for one first-page fetch. Nothing here clears cached rows
     * before the new page is inserted.
     */
    private fun startBoundaryFetch(boundaryCallback: BoundaryCallback): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()
        // Restarts at page 1. After a successful response the page becomes 2, so the next boundary
        // load continues past the first page.
        boundaryCallback.page = 1
        boundaryCallback.createCall().enqueue(object : Callback<List<TurnoverReport>?> {
            override fun onResponse(
                call: Call<List<TurnoverReport>?>,
                response: Response<List<TurnoverReport>?>
            ) {
                // Retrofit on Android delivers callbacks on the main thread, so setValue is used.
                // An HTTP error leaves page at 1.
                if (!response.isSuccessful) {
                    networkState.value = NetworkState.error(HttpException(response))
                    return
                }
                boundaryCallback.page = boundaryCallback.page + 1
                // The insert runs on the disk executor, and success is posted with postValue only
                // after it finishes. A null body still reports success.
                appExecutors.diskIO().execute {
                    val reports = response.body()
                    if (reports != null) {
                        reports.forEach {
                            it.companyId = it.company.id
                        }
                        turnoverDao.insertTurnoverList(reports)
                    }
                    networkState.postValue(NetworkState.success())
                }
            }

            override fun onFailure(
                call: Call<List<TurnoverReport>?>,
                throwable: Throwable
            ) {
                networkState.value = NetworkState.error(throwable)
            }
        })
        return networkState
    }

    /**
     * Passed to BoundaryCallback as its insert step; a null result writes nothing.
     */
    private fun insertResultIntoDb(
        query: TurnoverListViewmodel.TurnoverQuery,
        result: List<TurnoverReport>?
    ) {
        if (result != null) {
            result.forEach {
                it.companyId = it.company.id
            }
            turnoverDao.insertTurnovers(result)
        }
    }

    fun getTurnoverReportHistory(
        communityId: String, companyId: String,
        forceFetch: Boolean
    ): LiveData<Resource<List<TurnoverReport>>> {
        return object :
            NetworkBoundResource<List<TurnoverReport>, List<TurnoverReport>>(appExecutors) {
            override fun saveCallResult(items: List<TurnoverReport>) {
                items.forEach {
                    it.companyId = it.company.id
                }
                turnoverDao.insertTurnoverList(items)
            }

            override fun shouldFetch(data: List<TurnoverReport>?): Boolean {
                // Same rule as the open-report list: an empty cache forces a fetch.
                return data == null || data.isEmpty() || forceFetch
            }

            override fun loadFromDb(): LiveData<List<TurnoverReport>> {
                // The cache view is capped at five rows, though the call requests twenty per page,
                // so extra fetched reports are stored but not shown here.
                return turnoverDao.getTurnoverHistory(
                    communityId = communityId, companyId = companyId, limit = 5
                )
            }

            /**
             * Includes answers so reports cached here pass shouldFetch in getTurnoverReport.
             */
            override fun createCall(): Call<List<TurnoverReport>> {
                return turnoverApi.getTurnoverReportHistory(
                    communityId, companyId, include = "turnover_question_answers", itemsPerPage = 20)
            }

        }.asLiveData()
    }

    fun saveReport(
        scheme: TurnoverScheme, period: TurnoverPeriod,
        submission: TurnoverReportSubmission
    ): LiveData<Resource<TurnoverReport>> {
        return object : NetworkResource<TurnoverReport>() {
            override fun onSuccess(data: TurnoverReport?) {
                // The parent publishes the result first, and the cache write follows on the disk
                // executor. A caller can therefore see success before the report is stored, and a
                // null body stores nothing.
                super.onSuccess(data)

                appExecutors.diskIO().execute {
                    data?.let {
                        it.companyId = it.company.id
                        turnoverDao.insertTurnover(it)
                    }
                }
            }

            override fun createCall(): Call<TurnoverReport> {
                return turnoverApi.saveReport(scheme.id, period.id, submission)
            }
        }.asLiveData()
    }
}
