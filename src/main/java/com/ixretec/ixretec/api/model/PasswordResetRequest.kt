package com.ixretec.ixretec.api.model

/**
 * Request body that sets a new password with the token and account id from a reset e-mail.
 */
class PasswordResetRequest(
    val token: String,
    val aid: String,
    val password: String
)
