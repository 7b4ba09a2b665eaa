package com.ixretec.ixretec.db

/**
 * How often [answer] was given to the survey question [questionId].
 */
data class QuestionSubmissions(
    val questionId: String,
    val answer: String?,
    val count: Int
)
