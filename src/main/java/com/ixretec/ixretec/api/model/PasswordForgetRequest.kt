/*
 * Request body that asks for a password reset e-mail to [email].
 */
package com.ixretec.ixretec.api.model

class PasswordForgetRequest(val email: String)
