package com.ixretec.ixretec.api.model

import java.util.Date

/**
 * Footfall counts of a community from [startDate] to [endDate] (yyyy-MM-dd, open when null), one
 * entry per [interval] ("day", "week", "month"), in total and per counting zone, with the
 * provider of the counts and when they were last synchronised.
 */
class FootfallChart(
    val interval: String?,
    val startDate: String?,
    val endDate: String?,
    val entries: List<Entry>,
    val zones: List<Zone>?,
    val provider: Provider?,
    val lastSync: Date?
) {

    /**
     * The count of one interval; [label] is the interval's first day (yyyy-MM-dd), or its month
     * (yyyy-MM).
     */
    class Entry(val label: String, val count: Long)

    class Zone(val name: String, val entries: List<Entry>)

    /**
     * Who counts; [logo] is the address of its logo.
     */
    class Provider(val name: String, val logo: String?)
}
