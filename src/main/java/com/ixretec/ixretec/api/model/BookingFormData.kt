package com.ixretec.ixretec.api.model

import java.io.Serializable
import java.util.Date

/**
 * What the booking form starts from: the day its slot picker opens on; today when [date] is null.
 */
class BookingFormData(val date: Date?) : Serializable
