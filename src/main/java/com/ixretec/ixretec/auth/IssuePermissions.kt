package com.ixretec.ixretec.auth

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Service

/**
 * Decides from the permissions the server sent with an issue what the user may do with it. Who
 * handles an issue (its assignees and the service's managers) gets "issue.status.resolve".
 */
object IssuePermissions {

    private const val REPLY = "replyowner.post.reply"
    private const val HANDLE = "issue.status.resolve"

    /**
     * Replying needs the reply permission; assigning needs the issue to be handled by the user and
     * the service to name the group assignees come from; attaching files is for the reporting
     * company and those who handle the issue, who also see the issue's external reference.
     */
    fun isAllowed(action: IssueAction, service: Service?, account: Account?, issue: IssueV2): Boolean {
        val permissions = issue.permissions.orEmpty()
        return when (action) {
            IssueAction.REPLY -> REPLY in permissions
            IssueAction.ASSIGN -> HANDLE in permissions && service?.config?.assigneeGroup != null
            IssueAction.ADD_ATTACHMENT -> HANDLE in permissions ||
                (account != null && issue.company?.id == account.activeCompany)
            IssueAction.VIEW_EXTERNAL -> HANDLE in permissions
        }
    }
}
