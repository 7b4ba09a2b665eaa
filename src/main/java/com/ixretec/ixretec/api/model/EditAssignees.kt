package com.ixretec.ixretec.api.model

/**
 * Request body holding the complete new assignee list of an issue.
 */
class EditAssignees(val assignees: List<EditAssignee>)
