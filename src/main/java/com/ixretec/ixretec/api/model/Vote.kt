package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * A vote on a poll, by an account for its company.
 */
data class Vote(val account: Account?, val company: Company?) : Serializable
