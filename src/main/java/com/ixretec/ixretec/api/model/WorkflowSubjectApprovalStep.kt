package com.ixretec.ixretec.api.model

import java.io.Serializable
import java.util.Date

/**
 * One step of a request submission's approval flow: who took it ([account] for [company]), the
 * [status] it gave the submission, its optional [message] and when it was taken.
 */
class WorkflowSubjectApprovalStep(
    val account: Account?,
    val company: Company?,
    val status: String?,
    val message: String?,
    val createdAt: Date?
) : Serializable
