package com.ixretec.ixretec.ui.survey

import android.content.Context
import android.widget.TextView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Bookable
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.util.HtmlUtils

/**
 * Shows an answer the way its question asked for it: a yes/no answer ("true"/"false") as yes or
 * no, any other as its text.
 */
object SurveyAnswerRenderer {

    fun render(context: Context, question: Bookable.Question, answer: QuestionAnswer, target: TextView) {
        target.text = when (question.type) {
            Bookable.Question.Type.YES_NO ->
                context.getString(if (answer.value.toBoolean()) R.string.answer_yes else R.string.answer_no)
            Bookable.Question.Type.TEXT -> HtmlUtils.fromHtml(answer.value)
        }
    }
}
