package com.ixretec.ixretec.api.model

/**
 * The body of an error response. A request refused for the active company lists the companies of
 * the account that may make it ([allowedCompanies]).
 */
data class HttpError(val message: String, val allowedCompanies: List<Company>? = null)
