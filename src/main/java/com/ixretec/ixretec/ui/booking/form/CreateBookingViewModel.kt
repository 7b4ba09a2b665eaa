package com.ixretec.ixretec.ui.booking.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.repository.BookingRepository
import com.ixretec.ixretec.api.model.Booking
import com.ixretec.ixretec.api.model.BookingFormData
import com.ixretec.ixretec.api.model.BookingScheme
import com.ixretec.ixretec.api.model.BookingSlotRowSlot
import com.ixretec.ixretec.api.model.BookingSlotSelectionForm
import com.ixretec.ixretec.api.model.BookingSlotSelectionSelected
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

/**
 * The slots chosen in the booking form of one bookable (the arguments bookableId and formData).
 * The slots are shown a day at a time; a first tap picks the first slot, a tap on a later slot of
 * the same day extends the choice up to it, any other tap starts again.
 */
class CreateBookingViewModel(
    savedStateHandle: SavedStateHandle,
    private val bookingRepository: BookingRepository
) : ViewModel() {

    private val bookableId: String = savedStateHandle["bookableId"]!!

    private val _selection = MutableLiveData<Resource<BookingSlotSelectionForm?>>()

    /**
     * The day on show with its slots and what is chosen.
     */
    val selection: LiveData<Resource<BookingSlotSelectionForm?>> = _selection

    private val _selected = MutableLiveData<BookingSlotSelectionSelected?>(null)

    /**
     * The period keys chosen, in order.
     */
    val selected: LiveData<BookingSlotSelectionSelected?> = _selected

    /**
     * How many slots one booking of the bookable takes.
     */
    val scheme: LiveData<BookingScheme> = MediatorLiveData<BookingScheme>().apply {
        addSource(bookingRepository.bookable(bookableId)) { bookable ->
            bookable?.let { value = it.bookingScheme }
        }
    }

    /**
     * The day last picked; the form starts on the day of its form data.
     */
    var selectedDate: Date? = savedStateHandle.get<BookingFormData>("formData")?.date
        private set

    private var day: Date = startOfDay(selectedDate ?: Date())

    private var loading: Job? = null

    init {
        if (bookingRepository.bookable(bookableId).value == null) {
            viewModelScope.launch { bookingRepository.loadBookable(bookableId) }
        }
        load()
    }

    fun goToNextPage() {
        day = addDays(day, 1)
        load()
    }

    fun goToPreviousPage() {
        day = addDays(day, -1)
        load()
    }

    fun setDate(date: Date) {
        selectedDate = date
        day = startOfDay(date)
        load()
    }

    fun selectSlot(slot: BookingSlotRowSlot) {
        val slots = _selection.value?.data?.slots ?: return
        if (!slot.isAvailable) {
            return
        }
        val chosen = _selected.value?.selectedPeriods.orEmpty()
        val start = if (chosen.size == 1) slots.indexOfFirst { it.periodKey == chosen[0] } else -1
        // By key: the list shown may still hold the rows of the load before this one.
        val end = slots.indexOfFirst { it.periodKey == slot.periodKey }
        val maxSlots = scheme.value?.maxSlots
        val range = if (start != -1 && end > start) slots.subList(start, end + 1) else emptyList()
        val periods = if (range.isNotEmpty() && range.all { it.isAvailable } && (maxSlots == null || range.size <= maxSlots)) {
            range.map { it.periodKey }
        } else {
            listOf(slot.periodKey)
        }
        _selected.value = BookingSlotSelectionSelected(periods)
        load()
    }

    fun reset() {
        _selected.value = null
        load()
    }

    /**
     * Books the chosen slots.
     */
    fun createBooking(): LiveData<Resource<Booking>> = liveData {
        val periods = _selected.value?.selectedPeriods.orEmpty()
        emit(Resource.loading(null))
        emit(bookingRepository.createBooking(bookableId, periods.first(), periods.last()))
    }

    /**
     * Fetches the day on show with the current choice; a newer request replaces one still going.
     */
    private fun load() {
        val periods = _selected.value?.selectedPeriods
        loading?.cancel()
        _selection.value = Resource.loading(_selection.value?.data)
        loading = viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            _selection.value = bookingRepository.slots(bookableId, day, periods?.firstOrNull(), periods?.lastOrNull())
                as Resource<BookingSlotSelectionForm?>
        }
    }

    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    private fun addDays(date: Date, days: Int): Date = Calendar.getInstance().apply {
        time = date
        add(Calendar.DAY_OF_MONTH, days)
    }.time
}
