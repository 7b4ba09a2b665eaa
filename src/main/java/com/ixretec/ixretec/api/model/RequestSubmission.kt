package com.ixretec.ixretec.api.model

import androidx.room.Entity
import java.io.Serializable

/**
 * A submission of [requestForm] by [company], in [status], with the [answers] to the form's
 * questions. It is stored once as a general row and, when it belongs to the active company, once
 * more with [mySubmission] set. Rows found by a search of a service's submissions are kept apart
 * from its list, with [searchResult] set. Serializable because it is passed in fragment arguments.
 */
@Entity(tableName = "request_submissions", primaryKeys = ["id", "mySubmission", "searchResult"])
data class RequestSubmission(
    val id: String,
    val serviceId: String,
    val requestForm: RequestForm,
    val company: Company,
    val transitions: List<WorkflowTransition>,
    val permissions: List<String>,
    val approvalFlow: List<WorkflowSubjectApprovalStep>,
    val status: String?,
    val answers: List<QuestionAnswer>?,
    var mySubmission: Boolean = false,
    var searchResult: Boolean = false
) : Serializable
