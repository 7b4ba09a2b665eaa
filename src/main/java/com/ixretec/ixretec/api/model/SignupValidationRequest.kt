package com.ixretec.ixretec.api.model

/**
 * Asks whether [email] can sign up with role [roleId] in community [communityId].
 */
class SignupValidationRequest(
    val communityId: String,
    val roleId: String,
    val email: String
)
