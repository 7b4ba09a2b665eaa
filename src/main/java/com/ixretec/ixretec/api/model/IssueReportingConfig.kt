package com.ixretec.ixretec.api.model

/**
 * Settings of the issue reporting service: the working group whose members issues can be
 * assigned to.
 */
class IssueReportingConfig(val assigneeGroup: QuickList?)
