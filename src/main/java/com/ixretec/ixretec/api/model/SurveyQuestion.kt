package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * A question of a [Survey]; [type] says which subclass it is.
 */
open class SurveyQuestion(val type: SurveyQuestionType, val content: String) : Serializable {

    /** Given by the server; a question written in the app has none until it is sent. */
    var id: String? = null
}
