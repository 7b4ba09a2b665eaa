package app.alert

import androidx.annotation.LayoutRes
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Question

/**
 * The form step of the write wizard for a question, whose draft [message] is a [Question].
 */
abstract class BaseQuestionStepFragment(@LayoutRes contentLayoutId: Int) : BaseFormStepFragment(contentLayoutId) {

    override val titleResId: Int = R.string.step_survey_question

    override val message: Question
        get() = super.message as Question
}
