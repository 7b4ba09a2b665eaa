package com.ixretec.ixretec.ui.booking.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.repository.BookingRepository
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.mvp.Resource

/**
 * The booking form of the nav_booking graph: hands each booking just made to the bookable
 * screen, which then asks its questions in [BookingFormFragment].
 */
class FormViewModel(private val bookingRepository: BookingRepository) : ViewModel() {

    private val bookings = MutableLiveData<BookingEvent>()

    /**
     * Each booking made, once: a later observer (a view made again) does not get it a second time.
     */
    fun bookingEvent(): LiveData<Booking> = MediatorLiveData<Booking>().apply {
        addSource(bookings) { event -> event.take()?.let { value = it } }
    }

    fun onBooked(booking: Booking) {
        bookings.value = BookingEvent(booking)
    }

    fun getBooking(id: String): LiveData<Booking?> = bookingRepository.booking(id)

    fun saveAnswers(bookingId: String, answers: List<QuestionAnswer>): LiveData<Resource<Booking>> = liveData {
        emit(Resource.loading(null))
        emit(bookingRepository.saveAnswers(bookingId, answers))
    }

    private class BookingEvent(private var booking: Booking?) {
        fun take(): Booking? = booking.also { booking = null }
    }
}
