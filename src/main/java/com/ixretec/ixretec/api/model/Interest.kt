package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * A like of a message or a reply, by an account for its company.
 */
data class Interest(val account: Account?, val company: Company?) : Serializable
