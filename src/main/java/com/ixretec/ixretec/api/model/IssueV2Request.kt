package com.ixretec.ixretec.api.model

/**
 * Request body that reports a new issue.
 */
class IssueV2Request
