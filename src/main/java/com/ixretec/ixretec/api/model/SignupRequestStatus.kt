/*
 * Stages of a sign-up request, from e-mail confirmation to its outcome.
 */
package com.ixretec.ixretec.api.model

enum class SignupRequestStatus {
    AWAITING_EMAIL_CONFIRM,
    AWAITING_REQUEST_ACCEPT,
    SIGNUP_COMPLETED,
    SIGNUP_REJECTED,
    SIGNUP_CANCELED
}
