package com.ixretec.ixretec.api.model

/**
 * A turnover reporting scheme of a community, with the [questions] each of its reports answers.
 */
class TurnoverScheme(
    val id: String,
    val communityId: String,
    val questions: List<Question>? = null
) {

    /**
     * A figure a report gives, shown as [label].
     */
    data class Question(val id: String, val label: String)
}
