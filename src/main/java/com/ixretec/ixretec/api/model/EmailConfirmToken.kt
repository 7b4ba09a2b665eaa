package com.ixretec.ixretec.api.model

/**
 * Request body that confirms a sign-up e-mail address.
 */
class EmailConfirmToken
