package app.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.network.NetworkState
import com.ixretec.ixretec.api.services.TurnoverApi
import com.ixretec.ixretec.ui.turnover.TurnoverListViewmodel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads the next page of a company's turnover reports from the server whenever the cached list
 * runs out, and hands it to [handleResponse] on [ioExecutor] to be stored. One page request runs
 * at a time; a failed one is sent again by [helper]'s retry.
 */
class BoundaryCallback(
    private val query: TurnoverListViewmodel.TurnoverQuery,
    private val api: TurnoverApi,
    private val handleResponse: (TurnoverListViewmodel.TurnoverQuery, List<TurnoverReport>?) -> Unit,
    private val ioExecutor: Executor,
    private val networkPageSize: Int
) : PagedList.BoundaryCallback<TurnoverReport>() {

    /**
     * The page the next request asks for, counted from 1.
     */
    @Volatile
    var page = 1

    val helper = RequestHelper()

    private val state = MutableLiveData<NetworkState>()

    /**
     * The outcome of the last page request.
     */
    val networkState: LiveData<NetworkState> = state

    fun createCall(): Call<List<TurnoverReport>?> {
        @Suppress("UNCHECKED_CAST")
        return api.getTurnoverReportHistory(
            query.communityId!!, query.companyId!!, include = "turnover_question_answers",
            page = page, itemsPerPage = networkPageSize
        ) as Call<List<TurnoverReport>?>
    }

    override fun onZeroItemsLoaded() {
        helper.load()
    }

    override fun onItemAtEndLoaded(itemAtEnd: TurnoverReport) {
        helper.load()
    }

    inner class RequestHelper {

        private val running = AtomicBoolean(false)

        @Volatile
        private var failed = false

        /**
         * Requests [page] unless a request is running already.
         */
        fun load() {
            if (!running.compareAndSet(false, true)) {
                return
            }
            failed = false
            createCall().enqueue(object : Callback<List<TurnoverReport>?> {
                override fun onResponse(
                    call: Call<List<TurnoverReport>?>,
                    response: Response<List<TurnoverReport>?>
                ) {
                    if (!response.isSuccessful) {
                        fail(HttpException(response))
                        return
                    }
                    ioExecutor.execute {
                        handleResponse(query, response.body())
                        page++
                        running.set(false)
                        state.postValue(NetworkState.success())
                    }
                }

                override fun onFailure(call: Call<List<TurnoverReport>?>, t: Throwable) {
                    fail(t)
                }
            })
        }

        /**
         * Sends the last request again if it failed.
         */
        fun retry() {
            if (failed) {
                load()
            }
        }

        private fun fail(t: Throwable) {
            failed = true
            running.set(false)
            state.postValue(NetworkState.error(t))
        }
    }
}
