package com.ixretec.ixretec.api.model

/**
 * The answer given to the question [questionId] of a booking form, a turnover report or a survey.
 */
class QuestionAnswer(
    val questionId: String,
    val value: String?
)
