package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * A role an account can have in a community, chosen when signing up.
 */
data class Role(val id: String, val name: String) : Serializable
