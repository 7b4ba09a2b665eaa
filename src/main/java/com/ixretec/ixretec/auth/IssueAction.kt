package com.ixretec.ixretec.auth

/**
 * What a user may or may not do with an issue; [IssuePermissions] decides.
 */
enum class IssueAction {
    ADD_ATTACHMENT,
    ASSIGN,
    REPLY,
    VIEW_EXTERNAL
}
