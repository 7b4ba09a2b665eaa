package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An answer to the survey of a question message ([messageId]), by an account for its company.
 * [answers] holds the answer to each question, when the server was asked to include them.
 */
@Entity(tableName = "survey_submissions")
data class SurveySubmission(
    @PrimaryKey val id: String,
    val messageId: String,
    val account: Account,
    val company: Company,
    val answers: List<QuestionAnswer>? = null
)
