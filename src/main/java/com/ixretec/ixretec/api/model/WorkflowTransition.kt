package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * A step an issue or a request submission can take from its current state. Serializable because
 * it travels as a navigation argument.
 */
data class WorkflowTransition(
    val id: String,
    val label: String,
    val isStatusChange: Boolean
) : Serializable
