package com.ixretec.ixretec.ui.turnover.reporting

/**
 * Names an open turnover report: the period [periodKey] of the scheme [schemeId].
 */
data class TurnoverIdentifier(val schemeId: String, val periodKey: String)
