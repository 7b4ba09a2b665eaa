package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.di.AppExecutors
import com.ixretec.ixretec.api.utils.ApiError
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Data cached in the database and refreshed from the server: the database is the single source of
 * what observers see. The cached value is read first; when [shouldFetch] asks for it, the request
 * is sent (observers see the cached value as loading meanwhile), its answer is stored on the disk
 * executor with [saveCallResult] and read back from the database. A failed request leaves the
 * cached value, delivered with the error.
 *
 * The load starts on the first [asLiveData] call, after the subclass has been constructed, and is
 * run on the main thread, where Retrofit calls back.
 */
abstract class NetworkBoundResource<ResultType, RequestType>(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    private var started = false

    abstract fun createCall(): Call<RequestType>

    /**
     * Stores the body of a successful answer; runs on the disk executor.
     */
    abstract fun saveCallResult(item: RequestType)

    abstract fun shouldFetch(data: ResultType?): Boolean

    abstract fun loadFromDb(): LiveData<ResultType>

    fun asLiveData(): LiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            start()
        }
        return result
    }

    private fun start() {
        result.value = Resource.loading(null)
        val dbSource = loadFromDb()
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> result.value = Resource.success(newData) }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        result.addSource(dbSource) { newData -> result.value = Resource.loading(newData) }
        createCall().enqueue(object : Callback<RequestType> {
            override fun onResponse(call: Call<RequestType>, response: Response<RequestType>) {
                result.removeSource(dbSource)
                if (response.isSuccessful) {
                    val body = response.body()
                    appExecutors.diskIO().execute {
                        if (body != null) {
                            saveCallResult(body)
                        }
                        appExecutors.mainThread().execute {
                            result.addSource(loadFromDb()) { newData -> result.value = Resource.success(newData) }
                        }
                    }
                } else {
                    onFetchFailed(ApiResponse(null, response).error, dbSource)
                }
            }

            override fun onFailure(call: Call<RequestType>, t: Throwable) {
                result.removeSource(dbSource)
                onFetchFailed(ApiResponse<RequestType>(t).error, dbSource)
            }
        })
    }

    private fun onFetchFailed(error: ApiError?, dbSource: LiveData<ResultType>) {
        result.addSource(dbSource) { newData -> result.value = Resource.error(error, newData) }
    }
}
