package com.ixretec.ixretec.api.model

/**
 * Request body of a sign-up. [publicVisibility] holds one `{field, is_hidden}` entry per contact
 * field.
 */
class CreateAccount(
    val communityId: String,
    val roleId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val password: String,
    val passwordChanged: Boolean,
    val contact: Contact,
    val phone: String?,
    val publicVisibility: List<Map<String, Any>>
)
