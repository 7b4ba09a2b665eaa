package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A request whose answer is not cached: it is sent once, when [asLiveData] is first called, and
 * the LiveData goes from loading to the answer's body or to the error.
 *
 * Retrofit calls back on the main thread, where the result is set and [onSuccess] runs.
 */
abstract class NetworkResource<T> {

    private val result = MutableLiveData<Resource<T>>(Resource.loading(null))

    private var requested = false

    /**
     * The request to send. Its body type may be the nullable form of [T].
     */
    abstract fun createCall(): Call<out T?>

    /**
     * Called with the body of a successful answer (null when it has none) before observers get it.
     */
    open fun onSuccess(value: T?) {
    }

    fun asLiveData(): LiveData<Resource<T>> {
        if (!requested) {
            requested = true
            send()
        }
        return result
    }

    private fun send() {
        @Suppress("UNCHECKED_CAST")
        val call = createCall() as Call<T?>
        call.enqueue(object : Callback<T?> {
            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    onSuccess(body)
                    result.value = Resource.success(body)
                } else {
                    result.value = Resource.error(ApiResponse(null, response).error, null)
                }
            }

            override fun onFailure(call: Call<T?>, t: Throwable) {
                result.value = Resource.error(ApiResponse<T?>(t).error, null)
            }
        })
    }
}
