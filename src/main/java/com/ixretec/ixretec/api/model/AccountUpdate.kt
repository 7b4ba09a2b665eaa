package com.ixretec.ixretec.api.model

/**
 * Request body of a change of the signed-in account: the fields that are set change, the others
 * stay. [publicVisibility] holds one `{field, is_hidden}` entry per contact field, as in
 * [CreateAccount]; [image] is the id of an uploaded file that becomes the account's picture.
 */
class AccountUpdate(
    val firstName: String? = null,
    val lastName: String? = null,
    val publicVisibility: List<Map<String, Any>>? = null,
    val image: String? = null
)
