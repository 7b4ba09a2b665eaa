package app.repository

import android.net.Uri
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixretec.ixretec.api.model.Bookable
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.BookingAnswers
import com.ixretec.ixretec.api.model.BookingSlotSelectionForm
import com.ixretec.ixretec.api.model.CreateBooking
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.UpdateApprovalState
import com.ixretec.ixretec.api.services.BookingApi
import com.ixretec.ixretec.api.utils.ApiError
import com.ixretec.ixretec.api.utils.ApiResponse
import com.ixretec.ixretec.api.utils.PageLinks
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import java.util.Date

/**
 * Bookings and bookables. The bookings and bookables fetched last are kept in memory, one
 * LiveData per id, so every screen showing one sees each newer copy: a changed approval state
 * shows on the booking screen below the dialog that changed it.
 */
class BookingRepository(private val bookingApi: BookingApi) {

    private val bookings = HashMap<String, MutableLiveData<Booking?>>()

    private val bookables = HashMap<String, MutableLiveData<Bookable?>>()

    /**
     * The current account's bookings in the community, page by page; only those still to come
     * when [upcoming].
     */
    fun myBookings(communityId: String, upcoming: Boolean): Flow<PagingData<Booking>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false)) {
            MyBookingsPagingSource(bookingApi, communityId, upcoming)
        }.flow

    /**
     * The latest copy of the booking; null until [loadBooking] fetched it.
     */
    fun booking(id: String): LiveData<Booking?> = bookings.getOrPut(id) { MutableLiveData(null) }

    suspend fun loadBooking(id: String): Resource<Booking> = keep(bookings, id) { bookingApi.getBooking(id) }

    fun bookable(id: String): LiveData<Bookable?> = bookables.getOrPut(id) { MutableLiveData(null) }

    suspend fun loadBookable(id: String): Resource<Bookable> = keep(bookables, id) { bookingApi.getBookable(id) }

    suspend fun updateApprovalState(id: String, state: Booking.ApprovalState, note: String?): Resource<Booking> =
        keep(bookings, id) { bookingApi.updateApprovalState(id, UpdateApprovalState(state, note)) }

    suspend fun saveAnswers(id: String, answers: List<QuestionAnswer>): Resource<Booking> =
        keep(bookings, id) { bookingApi.saveAnswers(id, BookingAnswers(answers)) }

    /**
     * The slots of the day of [date] with the selection from [start] to [end].
     */
    suspend fun slots(bookableId: String, date: Date, start: String?, end: String?): Resource<BookingSlotSelectionForm> =
        request { bookingApi.getSlots(bookableId, date.time / DateUtils.SECOND_IN_MILLIS, start, end) }

    /**
     * Books the slots from [start] to [end]; the new booking becomes the latest copy under its id.
     */
    suspend fun createBooking(bookableId: String, start: String, end: String): Resource<Booking> {
        val resource = request { bookingApi.createBooking(bookableId, CreateBooking(start, end)) }
        resource.data?.let { booking -> bookings.getOrPut(booking.id) { MutableLiveData(null) }.value = booking }
        return resource
    }

    /**
     * Sends the request and, when it succeeds, makes its answer the latest copy under [id].
     */
    private suspend fun <T> keep(cache: HashMap<String, MutableLiveData<T?>>, id: String, call: suspend () -> Response<T>): Resource<T> {
        val resource = request(call)
        if (resource.status == Resource.Status.SUCCESS) {
            cache.getOrPut(id) { MutableLiveData(null) }.value = resource.data
        }
        return resource
    }

    private suspend fun <T> request(call: suspend () -> Response<T>): Resource<T> = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Resource.success(body)
        } else {
            Resource.error(ApiResponse(null, response).error ?: ApiError(Resource.ErrorType.NETWORK_ERROR, null), null)
        }
    } catch (e: Exception) {
        Resource.error(ApiResponse<T>(e).error, null)
    }

    /**
     * Pages through the bookings, following the next link of each page's Link header. Every page
     * has the same size, so page numbers never overlap.
     */
    private class MyBookingsPagingSource(
        private val bookingApi: BookingApi,
        private val communityId: String,
        private val upcoming: Boolean
    ) : PagingSource<Int, Booking>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Booking> = try {
            val response = bookingApi.getMyBookings(communityId, upcoming, params.key ?: 1, PAGE_SIZE)
            val bookings = response.body()
            if (!response.isSuccessful || bookings == null) {
                throw retrofit2.HttpException(response)
            }
            val nextPage = PageLinks(response.headers()["Link"]).next
                ?.let { Uri.parse(it).getQueryParameter("page") }?.toInt()
            LoadResult.Page(data = bookings, prevKey = null, nextKey = nextPage)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

        /**
         * A refresh starts again from the first page.
         */
        override fun getRefreshKey(state: PagingState<Int, Booking>): Int? = null
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
