package com.ixretec.ixretec.api.model

/**
 * A reporting period of a [TurnoverScheme]; [id] is the period key.
 */
class TurnoverPeriod(val id: String)
