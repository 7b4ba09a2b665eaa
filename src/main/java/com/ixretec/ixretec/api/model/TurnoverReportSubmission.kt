package com.ixretec.ixretec.api.model

/**
 * Request body that hands in a turnover report: the answers to the scheme's questions.
 */
class TurnoverReportSubmission(val answers: List<QuestionAnswer>)
