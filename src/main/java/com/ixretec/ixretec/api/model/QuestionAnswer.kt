package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * The answer given to the question [questionId] of a booking form, a request form, a turnover
 * report or a survey. Serializable because a request submission, which holds its answers, is passed
 * in fragment arguments.
 */
class QuestionAnswer(
    val questionId: String,
    val value: String?
) : Serializable
