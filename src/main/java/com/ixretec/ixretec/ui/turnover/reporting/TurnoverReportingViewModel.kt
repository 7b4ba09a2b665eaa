package com.ixretec.ixretec.ui.turnover.reporting

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.TurnoverRepository
import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReportSubmission
import com.ixretec.ixretec.mvp.Resource

/**
 * One turnover report of the active company: a handed-in report with its answers, or an open one
 * to fill in and hand in. An open report asks the questions of its scheme.
 */
class TurnoverReportingViewModel(
    private val turnoverRepository: TurnoverRepository
) : ViewModel() {

    /**
     * A screen title, as a string resource.
     */
    data class Title(@StringRes val resId: Int)

    /**
     * The report [reportId], fetched again unless it is stored with its answers.
     */
    fun report(reportId: String): LiveData<Resource<TurnoverReport>> =
        turnoverRepository.getTurnoverReport(reportId, false)

    fun openReport(identifier: TurnoverIdentifier): LiveData<OpenTurnoverReport> =
        turnoverRepository.getOpenTurnoverReport(identifier)

    /**
     * Hands in [report] with [answers]; the result holds the stored report.
     */
    fun submit(report: OpenTurnoverReport, answers: List<QuestionAnswer>): LiveData<Resource<TurnoverReport>> =
        turnoverRepository.saveReport(report.scheme, report.period, TurnoverReportSubmission(answers))
}
