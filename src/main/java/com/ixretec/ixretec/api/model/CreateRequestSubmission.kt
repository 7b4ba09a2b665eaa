package com.ixretec.ixretec.api.model

/**
 * Request body that creates or edits a request submission.
 */
class CreateRequestSubmission
