/*
 * onViewCreated picks one of two paths from the arguments. With reportId, it observes the
 * handed-in report and redraws its answer rows on each update. Otherwise it observes the open
 * report twice: once for the header, and once in showQuestions, which builds an input field per
 * scheme question. questionFields links those fields to the submit button, which reads them at
 * click time and passes the answers to submit. submit hands them to the activity-scoped
 * TurnoverReportingViewModel and closes the sheet once the report is stored.
 */
package com.ixretec.ixretec.ui.turnover.reporting

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import databinding.ReportRowBinding
import java.text.DateFormat

/**
 * One turnover report of nav_turnover. Argument reportId shows a handed-in report with its
 * answers; schemeId and periodKey name an open report instead, whose questions are filled in and
 * handed in here.
 */
class TurnoverReportBottomSheetDialog : BottomSheetDialogFragment() {

    private val viewModel: TurnoverReportingViewModel by activityViewModels()

    /**
     * This holds each question id paired with its input. It stays empty until the first question
     * list arrives and is replaced whenever that list changes.
     */
    private var questionFields: List<Pair<String, TextInputLayout>> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_turnover_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val reportId = arguments.getString("reportId")
        if (reportId != null) {
            // Only updates that carry data are shown. A loading or error state without data leaves
            // the sheet as it is.
            viewModel.report(reportId).observe(viewLifecycleOwner) { resource -> resource.data?.let { showReport(view, it) } }
        } else {
            // Without reportId, both schemeId and periodKey must be present, or the non-null
            // assertions throw.
            val identifier = TurnoverIdentifier(arguments.getString("schemeId")!!, arguments.getString("periodKey")!!)
            val report = viewModel.openReport(identifier)
            report.observe(viewLifecycleOwner) { it?.let { showOpenReport(view, it) } }
            // The click handler reads report.value when it runs, so a click before the open report
            // has loaded does nothing.
            showQuestions(view, report) { answers -> report.value?.let { submit(view, it, answers) } }
        }
    }

    /**
     * The answers of [report], one table row each; the rows of an earlier update are taken out first.
     */
    private fun showReport(view: View, report: TurnoverReport) {
        view.findViewById<TextView>(R.id.report_title).text = getString(R.string.turnover_period, report.period.id)
        view.findViewById<TextView>(R.id.report_subtitle).text =
            getString(R.string.turnover_handed_in, report.deadline?.let { DateFormat.getDateInstance().format(it) }.orEmpty())
        val table = view.findViewById<TableLayout>(R.id.report_table)
        // The loop walks backwards so that removing a child does not shift the indexes of children
        // not yet visited. Only children with this tag are removed, and the rest of the table
        // stays.
        for (i in table.childCount - 1 downTo 0) {
            if (table.getChildAt(i).tag == "turnover_question_row") {
                table.removeViewAt(i)
            }
        }
        report.turnoverQuestionAnswers.orEmpty().forEach { answer ->
            val row = ReportRowBinding.inflate(layoutInflater)
            // The label comes from the scheme question with the same id. The raw question id is
            // shown when the scheme has no questions or none matches.
            row.fieldLabel.text = report.scheme.questions?.find { it.id == answer.questionId }?.label ?: answer.questionId
            row.fieldValue.text = answer.value
            table.addView(row.root)
        }
    }

    private fun showOpenReport(view: View, report: OpenTurnoverReport) {
        view.findViewById<TextView>(R.id.report_title).text = getString(R.string.turnover_period, report.period.id)
        view.findViewById<TextView>(R.id.report_subtitle).text =
            getString(R.string.turnover_deadline, report.deadline?.let { DateFormat.getDateInstance().format(it) }.orEmpty())
    }

    /**
     * A figure field for each question of the scheme of the open [report], and the button that
     * hands the answers to [onSubmit].
     */
    private fun showQuestions(view: View, report: LiveData<OpenTurnoverReport>, onSubmit: (List<QuestionAnswer>) -> Unit) {
        val submit = view.findViewById<Button>(R.id.report_submit)
        // distinctUntilChanged rebuilds the fields only when the question list really differs, so
        // an update with the same questions keeps the text already typed. A null report maps to an
        // empty list, which clears the fields.
        report.map { it?.scheme?.questions.orEmpty() }.distinctUntilChanged().observe(viewLifecycleOwner) { questions ->
            val fields = view.findViewById<LinearLayout>(R.id.report_fields)
            fields.removeAllViews()
            questionFields = questions.map { question ->
                val layout = TextInputLayout(requireContext())
                layout.hint = question.label
                layout.addView(TextInputEditText(layout.context).apply {
                    // The field is numeric with decimals allowed. The answer is still sent as raw
                    // text, and an empty field gives an empty string.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                })
                fields.addView(layout)
                question.id to layout
            }
            submit.visibility = View.VISIBLE
        }
        submit.setOnClickListener {
            // editText is never null here, because every layout in questionFields got its
            // TextInputEditText when it was built.
            onSubmit(questionFields.map { (question, layout) -> QuestionAnswer(question, layout.editText!!.text.toString()) })
        }
    }

    /**
     * Hands in [report] with [answers]; the sheet closes once it is stored.
     */
    private fun submit(view: View, report: OpenTurnoverReport, answers: List<QuestionAnswer>) {
        val submit = view.findViewById<Button>(R.id.report_submit)
        // The button stays disabled during the request so the report cannot be handed in twice.
        // Only the error path enables it again.
        submit.isEnabled = false
        // Each click starts a new request and a new observer, both tied to the view's lifecycle.
        viewModel.submit(report, answers).observe(viewLifecycleOwner, object : ResourceObserver<Resource<TurnoverReport>>() {
            override fun onLoading(resource: Resource<TurnoverReport>) {
                view.findViewById<View>(R.id.report_progress).visibility = View.VISIBLE
            }

            override fun onSuccess(resource: Resource<TurnoverReport>) {
                // On success the sheet simply closes, and the progress view is not hidden first.
                dismiss()
            }

            override fun onError(resource: Resource<TurnoverReport>) {
                // After a failure, the answers typed so far stay in the fields for another try.
                view.findViewById<View>(R.id.report_progress).visibility = View.GONE
                submit.isEnabled = true
                Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        })
    }
}
