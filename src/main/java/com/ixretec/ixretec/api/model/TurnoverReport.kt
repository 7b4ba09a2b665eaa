package com.ixretec.ixretec.api.model

import androidx.room.Embedded
import androidx.room.Entity
import java.util.Date

/**
 * The turnover report of [company] for [period] of [scheme]. A report built from an
 * [OpenTurnoverReport] has no [id] and no answers yet. [companyId] copies `company.id` before
 * the report is stored, so the table can be queried by company.
 */
@Entity(tableName = "turnover_reports", primaryKeys = ["scheme_id", "period_id", "companyId"])
class TurnoverReport(
    @Embedded(prefix = "scheme_") val scheme: TurnoverScheme,
    @Embedded(prefix = "period_") val period: TurnoverPeriod,
    val company: Company,
    val deadline: Date?,
    val status: String?,
    val id: String? = null,
    val turnoverQuestionAnswers: List<QuestionAnswer>? = null
) {
    lateinit var companyId: String
}
