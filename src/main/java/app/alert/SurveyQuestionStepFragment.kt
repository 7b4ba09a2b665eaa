/*
 * Wizard step for composing a survey message: title and body fields plus an editable list of
 * answer options that together become a single-choice question. The inner adapter owns the answer
 * strings; each row's text watcher writes edits back into that list, and the list is saved to and
 * restored from instance state under one key. onViewCreated must run before any other use of the
 * adapter, since every access asserts it is non-null. When the step completes, pushFieldsToModel
 * copies the text fields and, if any answer rows exist, attaches a company survey holding one
 * question.
 */
package app.alert

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.ixretec.ixretec.api.model.SingleChoiceSurveyQuestion
import com.ixretec.ixretec.api.model.Survey
import com.ixretec.ixretec.api.model.SurveyQuestion
import com.ixretec.ixretec.api.model.SurveyQuestionType
import com.ixretec.ixretec.api.model.SurveyUserType
import com.afollestad.vvalidator.form
import com.chainelsbv.ixretec.heusden.R
import com.mobsandgeeks.saripaar.Validator
import app.binding.AnswerItemBinding
import app.binding.CreateSurveyStepBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding

class SurveyQuestionStepFragment : BaseQuestionStepFragment(R.layout.create_question) {

    /**
     * Created in onViewCreated and null until then.
     */
    private var answerAdapter: AnswerOptionsAdapter? = null

    private val advancedSettings: SettingsBinding by lazy { bindingOf(this).advancedSettings }

    private val summaryLine: SummaryLineBinding by lazy { bindingOf(this).summaryLine }

    fun addAnswerOption() {
        // The position is taken before adding, so with two answers the new row is at index 2 and
        // exactly that index is announced.
        val insertPosition = answerAdapter!!.itemCount
        answerAdapter!!.addAnswer()
        answerAdapter!!.notifyItemInserted(insertPosition)
    }

    override fun getAdvancedSettingsBinding(): SettingsBinding = advancedSettings

    override fun getSummaryLineBinding(): SummaryLineBinding = summaryLine

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CreateSurveyStepBinding {
        return CreateSurveyStepBinding.inflate(inflater, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onViewCreated.
        outState.putSerializable("answers", answerAdapter!!.getAnswers())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingOf(this).formSurvey.surveyInfo.setCompoundDrawablesWithIntrinsicBounds(
                androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.sc_information_circle), null, null, null)
        answerAdapter = AnswerOptionsAdapter()
        with(bindingOf(this).formSurvey) {
            answersList.layoutManager = LinearLayoutManager(context)
            answersList.adapter = answerAdapter
            answersList.isNestedScrollingEnabled = false
            answersList.setHasFixedSize(false)
        }
        when {
            // A fresh screen starts with two blank answers; after recreation the saved list
            // replaces them and keeps what was typed.
            savedInstanceState == null -> repeat(DEFAULT_ANSWER_COUNT) {
                answerAdapter!!.addAnswer()
            }
            else -> answerAdapter!!.restoreAnswers(
                    savedInstanceState.getSerializable("answers") as ArrayList<String>
            )
        }
        // One full refresh covers both branches, since rows were added without per-item
        // notifications.
        answerAdapter!!.notifyDataSetChanged()
        bindingOf(this).formSurvey.addAnswerButton.setOnClickListener { addAnswerOption() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun pushFieldsToModel() {
        super.pushFieldsToModel()

        // The title is used both as the message title and as the question text.
        val title = bindingOf(this).formSurvey.editTextMessagTitle.editText!!.text.toString()
        message.setTitle(title)
        message.setContent(bindingOf(this).formSurvey.editTextMessagContent.editText!!.text.toString())

        val surveySettings = Survey(userType = SurveyUserType.COMPANY, isActive = true)
        // Blank answer rows are passed along as empty strings.
        val answers = answerAdapter!!.getAnswers()
        val surveyQuestion = SingleChoiceSurveyQuestion(
                type = SurveyQuestionType.SINGLECHOICESURVEYQUESTION,
                content = title,
                answerOptions = answers
        )
        // With zero rows the survey is not attached, and any survey already on the message is left
        // as it was.
        if (answerAdapter!!.itemCount > 0) {
            surveySettings.questions = listOf<SurveyQuestion>(surveyQuestion)
            message.survey = surveySettings
        }
    }

    /**
     * Only the title and body are checked; answer texts have no rules here, and on failure the
     * listener receives no call.
     */
    override fun validateForm(listener: Validator.ValidationListener) {
        if (form {
                    with(bindingOf(this@SurveyQuestionStepFragment).formSurvey) {
                        inputLayout(editTextMessagTitle) {
                            isNotEmpty().description(R.string.error_required_field)
                            length().atLeast(1).atMost(100).description(R.string.error_input_too_long)
                        }
                        inputLayout(editTextMessagContent) {
                            isNotEmpty().description(R.string.error_required_field)
                            length().atLeast(1).atMost(3000).description(R.string.error_input_too_long)
                        }
                    }
                }.validate().success())
            listener.onValidationSucceeded()
    }

    private fun bindingOf(surveyQuestionStepFragment: SurveyQuestionStepFragment): CreateSurveyStepBinding {
        return surveyQuestionStepFragment.binding as CreateSurveyStepBinding
    }

    inner class AnswerOptionsAdapter : RecyclerView.Adapter<AnswerViewHolder>() {

        /**
         * Index order is the display order; position i is labelled with the (i+1)th letter.
         */
        private var answers = ArrayList<String>()

        /** Returns the uppercase letter (A-Z) for position [i] (1-based), or null if unsupported. */
        private fun letterFor(i: Int): String? = if (i in 1..26) (64 + i).toChar().toString() else null

        fun addAnswer() {
            answers.add("")
        }

        fun getAnswers(): ArrayList<String> = answers

        fun restoreAnswers(savedAnswers: ArrayList<String>) {
            // The saved list becomes the live list rather than being merged into the current one.
            answers = savedAnswers
        }

        override fun getItemCount(): Int {
            return answers.size
        }

        override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
            val item = answers[position]
            // Position 0 gives letterFor(1), code 65, so "A"; position 26 gives null, so the
            // letter label shows nothing.
            holder.getBinding().answerLetter.text = letterFor(position + 1)
            holder.getBinding().answerText.setText(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
            val holder = AnswerViewHolder(
                    AnswerItemBinding.inflate(LayoutInflater.from(context), parent, false)
            )
            // The watcher is attached once per holder and looks up the holder's current adapter
            // position at edit time, so a recycled row writes into the answer it now displays.
            holder.getBinding().answerText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    getAnswers()[holder.adapterPosition] = s.toString()
                }
            })
            return holder
        }
    }

    class AnswerViewHolder(private val binding: AnswerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            ButterKnife.bind(this, itemView)
        }

        fun getBinding(): AnswerItemBinding = binding
    }

    companion object {
        /**
         * Number of blank answer rows on a screen with no saved state.
         */
        private const val DEFAULT_ANSWER_COUNT = 2
    }
}
