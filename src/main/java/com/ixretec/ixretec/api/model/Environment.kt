package com.ixretec.ixretec.api.model

/**
 * Where the signed-in account works: the community it has chosen, if any.
 */
data class Environment(val communityId: String?)
