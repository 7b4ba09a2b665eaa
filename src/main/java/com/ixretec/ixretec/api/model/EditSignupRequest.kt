package com.ixretec.ixretec.api.model

/**
 * Request body that accepts (SIGNUP_COMPLETED, with the right given to the new member) or denies
 * (SIGNUP_REJECTED) a sign-up request.
 */
class EditSignupRequest(val status: SignupRequestStatus, val right: String?)
