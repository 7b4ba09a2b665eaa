package com.ixretec.ixretec.api.model

/**
 * The period keys chosen so far; null or empty when nothing is selected.
 */
class BookingSlotSelectionSelected(val selectedPeriods: List<String>?)
