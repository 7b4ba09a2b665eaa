package com.ixretec.ixretec.ui.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.repository.BookingRepository
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.mvp.Resource

/**
 * One booking of the booking screen.
 */
class SingleBookingViewModel(private val bookingRepository: BookingRepository) : ViewModel() {

    private val bookingId = MutableLiveData<String>()

    /**
     * Null until [loadBooking] brought the booking; from then on its latest copy, also when
     * another screen changed it.
     */
    val booking: LiveData<Booking?> = MediatorLiveData<Booking?>().apply {
        value = null
        addSource(bookingId.switchMap { bookingRepository.booking(it) }) { booking ->
            if (booking != null) {
                value = booking
            }
        }
    }

    /**
     * What the account may do with the booking.
     */
    val permissions: LiveData<List<String>?> = booking.map { it?.permissions }

    fun loadBooking(id: String): LiveData<Resource<Booking>> {
        if (bookingId.value != id) {
            bookingId.value = id
        }
        return liveData {
            emit(Resource.loading(null))
            emit(bookingRepository.loadBooking(id))
        }
    }
}
