package com.ixretec.ixretec.api.model

import androidx.room.Embedded
import java.util.Date

/**
 * A report [company] still has to hand in for [period] of [scheme]. Also read from the
 * turnover_reports table, whose scheme and period columns carry the same prefixes.
 */
class OpenTurnoverReport(
    @Embedded(prefix = "scheme_") val scheme: TurnoverScheme,
    @Embedded(prefix = "period_") val period: TurnoverPeriod,
    val company: Company,
    val deadline: Date?,
    val status: String?
)
