package com.ixretec.ixretec.api.model

/**
 * Request body that creates or edits a request submission: the answer to each question of its
 * form.
 */
class CreateRequestSubmission(val answers: List<QuestionAnswer>)
