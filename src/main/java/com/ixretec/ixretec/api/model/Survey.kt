package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * The survey of a question message. [userType] says whether each company or each account
 * answers it.
 */
class Survey(val userType: SurveyUserType, val isActive: Boolean) : Serializable {

    var questions: List<SurveyQuestion> = emptyList()

    var submissionCount: Int = 0
}
