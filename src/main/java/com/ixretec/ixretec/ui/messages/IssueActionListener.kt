package com.ixretec.ixretec.ui.messages

import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.ui.issuereporting.actions.QuickReplyDialog

/**
 * Callbacks for actions on an issue.
 */
interface IssueActionListener: MessageActionListener{
    /**
     * Each call carries the issue with the chosen transition, quick-reply answer or rating.
     * Nothing is returned.
     */
    fun transitionIssue(issue: IssueV2, target: WorkflowTransition)
    fun answerQuickReply(issueV2: IssueV2, answer: QuickReplyDialog.QuickReplyAnswer)
    fun rateIssue(issue: IssueV2, rating: Int)
}
