package com.ixretec.ixretec.ui.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.AccountRepository
import app.repository.BookingRepository
import app.repository.ServicesRepository
import com.ixretec.ixretec.api.model.Bookable
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.BookingFormData
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * State of the booking screens, shared by all of them through the nav_booking graph: the
 * account's bookings, the bookable on show and the booking service.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class BookingViewModel(
    private val bookingRepository: BookingRepository,
    accountRepository: AccountRepository,
    private val servicesRepository: ServicesRepository
) : ViewModel() {

    /**
     * The bookings of the current community that have not ended yet, soonest first.
     */
    val upcomingBookings: Flow<PagingData<Booking>> = accountRepository.communityFlow()
        .flatMapLatest { bookingRepository.myBookings(it.id, upcoming = true) }
        .cachedIn(viewModelScope)

    /**
     * Every booking of the account in the current community, past ones included.
     */
    val allBookings: Flow<PagingData<Booking>> = accountRepository.communityFlow()
        .flatMapLatest { bookingRepository.myBookings(it.id, upcoming = false) }
        .cachedIn(viewModelScope)

    private var shownBookable: LiveData<Bookable?>? = null

    private val serviceRequest = MutableLiveData<ServiceRequest>()

    /**
     * The service last asked for with [loadService]; null while it loads.
     */
    val service: LiveData<Service?> = serviceRequest.switchMap { request ->
        servicesRepository.getService(request.communityId, request.serviceId, request.force).map { it.data }
    }

    /**
     * The bookable with this id, fetched on first use; it is the one [getFormData] starts from.
     */
    fun getBookable(id: String): LiveData<Bookable?> {
        val bookable = bookingRepository.bookable(id)
        shownBookable = bookable
        if (bookable.value == null) {
            refreshBookable(id)
        }
        return bookable
    }

    fun refreshBookable(id: String) {
        viewModelScope.launch { bookingRepository.loadBookable(id) }
    }

    /**
     * The booking form of the bookable on show opens on the day of its first free slot.
     */
    fun getFormData(): BookingFormData = BookingFormData(shownBookable?.value?.upcomingSlots?.firstOrNull()?.startDate)

    /**
     * Loads the service unless it is the one already loaded; [force] loads it again anyway.
     */
    fun loadService(communityId: String, serviceId: String, force: Boolean) {
        val current = serviceRequest.value
        if (force || current == null || current.communityId != communityId || current.serviceId != serviceId) {
            serviceRequest.value = ServiceRequest(communityId, serviceId, force)
        }
    }

    fun updateApprovalState(bookingId: String, state: Booking.ApprovalState, note: String?): LiveData<Resource<Booking>> =
        liveData {
            emit(Resource.loading(null))
            emit(bookingRepository.updateApprovalState(bookingId, state, note))
        }

    private class ServiceRequest(val communityId: String, val serviceId: String, val force: Boolean)
}
