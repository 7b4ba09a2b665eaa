package survey

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Question
import views.hide
import views.show

/**
 * Builds the survey part of a question message into [container]: how many questions it has, a
 * button to fill it in while it is open, and for the company that sent it a button to its results.
 */
class SurveyView(
    question: Question,
    container: FrameLayout,
    context: Context,
    account: Account,
    listener: SurveyListener
) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.survey_view, container, false)
        val survey = question.survey
        view.findViewById<TextView>(R.id.survey_questions).text = context.resources.getQuantityString(
            R.plurals.msgs_survey_questions, survey.questions.size, survey.questions.size
        )
        val fillIn = view.findViewById<Button>(R.id.survey_fill_in)
        if (survey.isActive) {
            fillIn.show()
            fillIn.setOnClickListener { listener.onFillIn() }
        } else {
            fillIn.hide()
        }
        val results = view.findViewById<Button>(R.id.survey_results)
        if (question.company.id == account.activeCompany) {
            results.show()
            results.setOnClickListener { listener.onResults() }
        } else {
            results.hide()
        }
        container.addView(view)
    }
}
