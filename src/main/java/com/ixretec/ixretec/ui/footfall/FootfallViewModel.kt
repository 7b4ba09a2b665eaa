/*
 * Combines three inputs, the community id, the day count and the interval, into one chart request,
 * and uses the community id alone for a paged report stream. The chart waits until all three are
 * known and requests again whenever any of them changes. switchMap drops the previous result
 * source each time. If the account has no community, no id is emitted, and neither chart nor
 * reports load.
 */
package com.ixretec.ixretec.ui.footfall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.AccountRepository
import app.repository.FootfallRepository
import com.ixretec.ixretec.api.model.FootfallChart
import com.ixretec.ixretec.api.model.FootfallReport
import com.ixretec.ixretec.mvp.Resource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The footfall counts of the community of the active company: the chart over the chosen number
 * of days up to today per chosen interval, and the paged reports.
 */
class FootfallViewModel(
    private val footfallRepository: FootfallRepository,
    accountRepository: AccountRepository
) : ViewModel() {

    private val communityId: LiveData<String> = liveData {
        accountRepository.getCommunity()?.let { emit(it.id) }
    }

    private val days = MutableLiveData<Int>()

    private val interval = MutableLiveData<String>()

    val chart: LiveData<Resource<FootfallChart>> = MediatorLiveData<Triple<String?, Int?, String?>>().apply {
        // Any source change rebuilds the triple from the current values of all three, so the order
        // in which they arrive does not matter.
        val update = { _: Any? -> value = Triple(communityId.value, days.value, interval.value) }
        addSource(communityId, update)
        addSource(days, update)
        addSource(interval, update)
    }.switchMap { (community, days, interval) ->
        if (community == null || days == null || interval == null) {
            // Until all three inputs are known, an empty LiveData stands in, and it emits nothing.
            MutableLiveData()
        } else {
            // Locale.US keeps the digits of the date strings ASCII whatever the device language.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val end = Calendar.getInstance()
            // Today counts as one of the days. For 7 days, start is today minus 6 and end is
            // today, both formatted as yyyy-MM-dd in the device's time zone.
            val start = (end.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1 - days) }
            footfallRepository.getFootfallChart(community, format.format(start.time), format.format(end.time), interval)
        }
    }

    /**
     * cachedIn holds the loaded pages in viewModelScope, so a recreated activity gets them back
     * without loading again.
     */
    val reports: LiveData<PagingData<FootfallReport>> = communityId.switchMap {
        footfallRepository.getFootfallReports(it)
    }.cachedIn(viewModelScope)

    /**
     * The chart covers the last [count] days, today included.
     */
    fun setDays(count: Int) {
        days.value = count
    }

    /**
     * The chart counts per "day", "week" or "month".
     */
    fun setInterval(value: String) {
        interval.value = value
    }
}
