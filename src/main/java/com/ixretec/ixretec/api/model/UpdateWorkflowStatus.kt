package com.ixretec.ixretec.api.model

/**
 * Request body that applies the transition with id [transition], with an optional note.
 */
class UpdateWorkflowStatus(
    val transition: String,
    val message: String?
)
