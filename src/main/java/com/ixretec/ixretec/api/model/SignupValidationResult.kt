package com.ixretec.ixretec.api.model

/**
 * Answer of the sign-up e-mail check. Callers only look at the request's outcome.
 */
class SignupValidationResult
