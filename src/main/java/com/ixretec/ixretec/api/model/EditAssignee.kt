/*
 * One entry of an EditAssignees list; companyId may be null.
 */
package com.ixretec.ixretec.api.model

class EditAssignee(
    val id: String,
    val companyId: String?
)
