/*
 * Runs the write wizard as two step fragments in step_container, tagged step_0 for the type's form
 * and step_1 for the targeting. startSteps builds them when the type changes, and showStep shows
 * one and hides the other. Next, draft and publish all go through validateStep, which copies the
 * step's fields into the draft before going on. MessageWriteViewModel holds the draft,
 * TargetingViewModel the channel and group, and UploaderViewModel uploads the attachments. Only
 * stepIndex is saved across recreation; the fragment manager restores the steps, which are found
 * again by tag.
 */
package com.ixretec.ixretec.ui.message_write

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.alert.AlertStepFragment
import app.alert.BaseStepFragment
import app.alert.MessageDetailsStepFragment
import app.alert.MessageWriteStepFragment
import app.alert.SurveyQuestionStepFragment
import app.alert.TargetingStepFragment
import app.widget.onItemSelected
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.targeting.TargetingViewModel
import com.ixretec.ixretec.ui.uploader.UploaderViewModel
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The write wizard. The user picks the type of the message, fills in its form (title and content,
 * the event or offer form, the survey question, or the alert form), then chooses its channel and target group and
 * the files to attach, and publishes it or keeps it as a draft. Extra "channel" preselects the
 * channel; the result (RESULT_OK) carries the channel of the stored message as extra "channel".
 */
class MessageWriteActivity : MessageWriteBaseActivity() {

    /**
     * Read only when targeting is first accessed, because the lambda passed to viewModels runs
     * lazily.
     */
    @Inject
    lateinit var targetingViewModelFactory: TargetingViewModel.Factory

    private val viewModel: MessageWriteViewModel by viewModels()

    private val uploaderViewModel: UploaderViewModel by viewModels()

    /**
     * Activity-scoped, so step fragments that ask the activity's ViewModelProvider for
     * TargetingViewModel, as MessageForms.bind does, get this instance once it exists.
     */
    private val targeting: TargetingViewModel by viewModels { targetingViewModelFactory }

    /**
     * 0 is the form step and 1 the targeting step.
     */
    private var stepIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_write)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The channel is preselected only on a fresh start; on recreation only the step index is
        // read back here.
        if (savedInstanceState == null) {
            (intent.getSerializableExtra("channel") as Channel?)?.let { targeting.selectChannel(it) }
        } else {
            stepIndex = savedInstanceState.getInt(STATE_STEP)
        }

        // Restoring the spinner selects the type the draft has already, which keeps the steps.
        val typeSpinner = findViewById<Spinner>(R.id.message_type)
        // Row i of the spinner is TYPES[i], so the order of TYPES is the order of the rows.
        typeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, TYPES.map { getString(it.second) }).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        // A changed type rebuilds the steps from the first one. The same type only shows stepIndex
        // again, which is how a restored step comes back.
        typeSpinner.onItemSelected { position ->
            val type = TYPES[position].first
            if (viewModel.theMessage.value?.msgType != type) {
                viewModel.setMessageType(type)
                startSteps(type)
            } else {
                showStep(stepIndex)
            }
        }

        // Going back skips validation; going forward validates the current step first.
        findViewById<Button>(R.id.step_back).setOnClickListener { showStep(stepIndex - 1) }
        findViewById<Button>(R.id.step_next).setOnClickListener {
            validateStep { showStep(stepIndex + 1) }
        }
        // Both buttons appear only on the targeting step, so this is the step they validate.
        findViewById<Button>(R.id.save_draft).setOnClickListener { validateStep { send(false) } }
        findViewById<Button>(R.id.publish).setOnClickListener { validateStep { send(true) } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_STEP, stepIndex)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * The cast throws when no fragment has that tag, so startSteps must have added the steps
     * first.
     */
    private fun step(index: Int): BaseStepFragment =
        supportFragmentManager.findFragmentByTag(STEP_TAG + index) as BaseStepFragment

    /**
     * Replaces the steps with those of [type]: its form, then the targeting.
     */
    private fun startSteps(type: MsgTypeEnum) {
        val form = when (type) {
            // Events and supply offers share one form, which receives the activity's extras; a
            // plain message, and any other type, gets the details form.
            MsgTypeEnum.EVENT, MsgTypeEnum.DYNAMICSUPPLY -> MessageWriteStepFragment.newInstance(intent.extras)
            MsgTypeEnum.QUESTION -> SurveyQuestionStepFragment()
            MsgTypeEnum.ISSUE -> AlertStepFragment()
            else -> MessageDetailsStepFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        // The old steps, of whatever type, go in the same transaction, so the tags step_0 and
        // step_1 stay unique.
        supportFragmentManager.fragments.filterIsInstance<BaseStepFragment>().forEach { transaction.remove(it) }
        listOf(form, TargetingStepFragment()).forEachIndexed { index, step ->
            transaction.add(R.id.step_container, step, STEP_TAG + index)
        }
        // Committing now lets showStep find the new fragments by tag straight away.
        transaction.commitNow()
        showStep(0)
    }

    /**
     * Shows step [index] alone; the type can be changed on the first step only, and the last step
     * sends the message.
     */
    private fun showStep(index: Int) {
        // There is no range check. Callers pass only 0 or 1, because back is hidden on step 0 and
        // next is hidden on the last step.
        stepIndex = index
        val current = step(index)
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filterIsInstance<BaseStepFragment>().forEach {
            if (it === current) transaction.show(it) else transaction.hide(it)
        }
        // Committed before onStepSelected, so the step is already visible when it is told it was
        // selected.
        transaction.commitNow()
        current.onStepSelected()
        // getSummaryTitle returns a function of a context, which is called here with the activity.
        findViewById<TextView>(R.id.step_title).text = current.getSummaryTitle()(this)
        // The last step is known by its class, not by its index.
        val last = current is TargetingStepFragment
        findViewById<View>(R.id.message_type).visibility = if (index == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.step_back).visibility = if (index > 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.step_next).visibility = if (last) View.GONE else View.VISIBLE
        findViewById<View>(R.id.save_draft).visibility = if (last) View.VISIBLE else View.GONE
        findViewById<View>(R.id.publish).visibility = if (last) View.VISIBLE else View.GONE
    }

    /**
     * Checks the current step; when it passes, the step and the write form it holds copy their
     * fields into the draft, and [then] runs.
     */
    private fun validateStep(then: () -> Unit) {
        val current = step(stepIndex)
        current.validate(object : Validator.ValidationListener {
            override fun onValidationSucceeded() {
                current.onValidationSucceeded()
                // The write forms sit inside a step as child fragments, so they are reached
                // through its childFragmentManager.
                current.childFragmentManager.fragments.filterIsInstance<MessageWriteFragment<*>>().forEach {
                    it.collectMessageData()
                }
                then()
            }

            // A failed check does nothing here: the step stays and then does not run.
            override fun onValidationFailed(errors: MutableList<ValidationError>) {
            }
        })
    }

    /**
     * Uploads the picked files, then stores the draft in the chosen channel, published when
     * [publish] is set.
     */
    private fun send(publish: Boolean) {
        // The cast holds because send is reachable only from buttons shown on the targeting step.
        val files = (step(stepIndex) as TargetingStepFragment).getSelectedFiles()
        // Needs a channel to have been chosen by now.
        val channel = targeting.selectedChannel.value!!
        // Disables both send buttons at once, so a second press cannot start another upload.
        setSending(true)
        lifecycleScope.launch {
            val attachments = try {
                // Uploads only when files were picked, and needs the view model's company id. Any
                // exception resets the buttons and stops before the message is stored.
                if (files.isEmpty()) emptyList() else uploaderViewModel.uploadFiles(files, viewModel.companyId()!!).map { it.file }
            } catch (e: Exception) {
                setSending(false)
                showError(getString(R.string.snackbar_upload_error))
                return@launch
            }
            // The group may be null, meaning no target group was chosen.
            viewModel.send(channel, targeting.selectedGroup.value, attachments, publish)
                .observe(this@MessageWriteActivity, object : ResourceObserver<Resource<Message>>() {
                    override fun onSuccess(resource: Resource<Message>) {
                        // Falls back to the chosen channel when the stored message carries none.
                        setResult(RESULT_OK, Intent().putExtra("channel", resource.data?.channel ?: channel))
                        finishAfterTransition()
                    }

                    override fun onError(resource: Resource<Message>) {
                        setSending(false)
                        showError(resource.error?.errorBody?.message ?: getString(R.string.error_network))
                    }

                    // Loading needs nothing here, because setSending already shows the progress.
                    override fun onLoading(resource: Resource<Message>) {
                    }
                })
        }
    }

    private fun setSending(sending: Boolean) {
        findViewById<View>(R.id.send_progress).visibility = if (sending) View.VISIBLE else View.GONE
        findViewById<View>(R.id.publish).isEnabled = !sending
        findViewById<View>(R.id.save_draft).isEnabled = !sending
    }

    private fun showError(message: CharSequence) {
        // Anchored to the step container, so the bar shows over the wizard.
        Snackbar.make(findViewById(R.id.step_container), message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * STEP_TAG plus an index gives the tags step_0 and step_1, and STATE_STEP is the bundle key
     * under which stepIndex is saved.
     */
    companion object {
        private const val STEP_TAG = "step_"
        private const val STATE_STEP = "step"

        /**
         * The types a message can be written as, with their names.
         */
        private val TYPES = listOf(
            MsgTypeEnum.MESSAGE to R.string.msg_type_message,
            MsgTypeEnum.EVENT to R.string.msg_type_event,
            MsgTypeEnum.DYNAMICSUPPLY to R.string.msg_type_supply,
            MsgTypeEnum.QUESTION to R.string.msg_type_question,
            MsgTypeEnum.ISSUE to R.string.msg_type_issue
        )
    }
}
