package com.ixretec.ixretec.ui.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.SurveySubmission
import com.ixretec.ixretec.api.model.SurveySubmissionRequest
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer
import com.ixretec.ixretec.db.QuestionSubmissions
import com.ixretec.ixretec.mvp.Resource
import app.repository.MessageRepository
import app.repository.SurveyRepository

/**
 * The survey of one question message (extra messageId): the answers chosen so far and their
 * submission, or (extra results) how often each answer was given.
 */
class SurveyViewModel(
    savedStateHandle: SavedStateHandle,
    messageRepository: MessageRepository,
    private val surveyRepository: SurveyRepository,
    private val msgTransformer: CompleteMessageTransformer
) : ViewModel() {

    private val messageId: String = checkNotNull(savedStateHandle["messageId"]) { "SurveyActivity needs a messageId" }

    val showResults: Boolean = savedStateHandle["results"] ?: false

    /**
     * The message is fetched again, so its survey is the current one; the stored copy shows
     * meanwhile. A message that is no question comes as null data.
     */
    val question: LiveData<Resource<Question>> = messageRepository.getMessage(messageId, true).map { resource ->
        val question = resource.data?.let { msgTransformer.fromCompleteMessage(it) } as? Question
        when (resource.status) {
            Resource.Status.SUCCESS -> Resource.success<Question>(question)
            Resource.Status.ERROR -> Resource.error<Question>(resource.error, question)
            else -> Resource.loading<Question>(question)
        }
    }

    /** The chosen answer of each question, by question id; kept while the screen turns. */
    private val answers = mutableMapOf<String, String>()

    fun answerOf(questionId: String): String? = answers[questionId]

    fun answer(questionId: String, answer: String) {
        answers[questionId] = answer
    }

    fun isComplete(question: Question): Boolean =
        question.survey.questions.all { it.id != null && answers.containsKey(it.id) }

    private val submission = MutableLiveData<Pair<Question, SurveySubmissionRequest>>()

    val submitted: LiveData<Resource<SurveySubmission>> = submission.switchMap { (question, request) ->
        surveyRepository.saveSurveySubmission(question, request)
    }

    /**
     * Sends one answer per question; call it only when [isComplete].
     */
    fun submit(question: Question) {
        submission.value = question to SurveySubmissionRequest(question.survey.questions.map {
            val questionId = it.id!!
            SurveySubmissionRequest.Answer(questionId, answers.getValue(questionId))
        })
    }

    private val resultsOf = MutableLiveData<Question>()

    /** How often each answer was given to each question, fetched once the survey is known. */
    val results: LiveData<Resource<List<QuestionSubmissions>>> = resultsOf.switchMap { question ->
        surveyRepository.getSubmissionsOfSurvey(question, question.survey.questions.mapNotNull { it.id }, true)
    }

    fun loadResults(question: Question) {
        if (resultsOf.value == null) {
            resultsOf.value = question
        }
    }
}
