/*
 * Declares the callbacks a message view raises when the user acts on messages, questions, surveys,
 * events, issues, accounts and files. The first sixteen have no body, so every implementer must
 * supply them. The last four default to empty bodies, so calling them does nothing unless an
 * implementer overrides them.
 */
package com.ixretec.ixretec.ui.messages

import android.view.View
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.Status

interface MessageActionListener {

    fun onQuestionVote(question: Question, optionId: Int)

    fun onSurveyFillIn(question: Question)

    fun onEventUnattend(event: Event)

    fun onEventAttendeesClick(event: Event)

    fun onSurveyResults(question: Question)

    fun onMessageLike(message: Message)

    fun onSurveySubmissionsClick(question: Question)

    fun onLikeCountClick(message: Message)

    fun onMessageCompanyClick(message: Message)

    fun onReplyCountClick(message: Message)

    fun onEventAttend(event: Event)

    fun onMessageUnlike(message: Message)

    fun onMessageRead(message: Message)

    fun onAccountClick(account: Account)

    /**
     * IssueStatusSpinnerListener calls this only when the picked status differs from the issue's
     * current status.
     */
    fun onIssueStatusChanged(issue: Issue, status: Status.StatusEnum)

    fun onFileAction(file: File, container: View, action: String?)

    /**
     * The rest come from the full message view only; a list of messages may leave them out.
     */
    fun onTargetsClick(message: Message) {}

    /**
     * likeMessage, unlikeMessage and showLikes do nothing by default, as onTargetsClick does.
     */
    fun likeMessage(message: Message) {}

    fun unlikeMessage(message: Message) {}

    fun showLikes(message: Message) {}

}
