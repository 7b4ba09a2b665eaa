package com.ixretec.ixretec.db

import androidx.room.Entity

/**
 * One answer of a stored survey submission: the value given to question [questionId].
 */
@Entity(tableName = "survey_answers", primaryKeys = ["submissionId", "questionId"])
data class SurveyAnswer(
    val submissionId: String,
    val questionId: String,
    val value: String?
)
