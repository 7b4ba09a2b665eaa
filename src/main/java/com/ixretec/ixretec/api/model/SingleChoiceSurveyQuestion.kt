package com.ixretec.ixretec.api.model

/**
 * A survey question answered by picking one of [answerOptions].
 */
class SingleChoiceSurveyQuestion(
    type: SurveyQuestionType,
    content: String,
    val answerOptions: List<String>
) : SurveyQuestion(type, content)
