package com.ixretec.ixretec.api.model

/**
 * The answers to send for a survey, one per question.
 */
data class SurveySubmissionRequest(val answers: List<Answer>) {

    data class Answer(val questionId: String, val answer: String)
}
