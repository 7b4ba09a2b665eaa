package com.ixretec.ixretec.api.model

/**
 * The answers to the questions of a booking's bookable.
 */
class BookingAnswers(val bookingAnswers: List<QuestionAnswer>)
