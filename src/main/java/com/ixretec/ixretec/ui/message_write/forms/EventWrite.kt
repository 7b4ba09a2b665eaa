/*
 * Edits an event in a fragment form whose date and time fields open platform picker dialogs, which
 * write formatted text back into those fields. collectMessageData later parses that text, copies
 * title and content onto the shared message, then casts it to Event and stores dates as yyyy-MM-dd
 * and times as HH:mm:ss. validate runs the rule objects from this package over the title, content,
 * location, start date and video URL inputs. The start date is the one date that must parse, so
 * validate should pass before collectMessageData runs. The summary and settings bindings are
 * handed to the base class through summaryBinding and settingsBinding.
 */
package com.ixretec.ixretec.ui.message_write.forms

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import databinding.CreateEventBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import butterknife.BindView
import com.ixretec.ixretec.api.model.Event
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.Length
import com.mobsandgeeks.saripaar.annotation.NotEmpty
import com.mobsandgeeks.saripaar.annotation.Url
import dates.DateTimeFormats
import com.afollestad.vvalidator.form

/**
 * Form for writing an event. It copies the inputs into the shared Event in collectMessageData, and
 * validate checks them with the rule objects in this package.
 */
class EventWrite : HiltEventWriteFragment<CreateEventBinding>(R.layout.create_event) {
    @BindView(R.id.textViewTimeFrom)
    lateinit var timeFromPicker: TextInputLayout

    @BindView(R.id.textViewTimeTo)
    lateinit var timeToPicker: TextInputLayout

    /**
     * The Saripaar annotations state the same limits as the rule objects, but validate checks the
     * fields with the vvalidator form only.
     */
    @BindView(R.id.textViewDateFrom)
    @NotEmpty(messageResId = R.string.error_required_field)
    lateinit var dateFromPicker: TextInputLayout

    @BindView(R.id.textViewDateTo)
    lateinit var dateToPicker: TextInputLayout

    /**
     * The 100-character cap here matches MessageTitleRules.
     */
    @BindView(R.id.editTextMessagTitle)
    @Length(max = 100, messageResId = R.string.error_input_too_long)
    @NotEmpty(messageResId = R.string.error_required_field)
    lateinit var messageTitle: TextInputLayout

    @BindView(R.id.editTextVideoUrl)
    @Url(messageResId = R.string.error_invalid_url)
    @Length(max = 250, messageResId = R.string.error_input_too_long)
    lateinit var videoUrlText: TextInputLayout

    @BindView(R.id.editTextLocation)
    @Length(max = 150, messageResId = R.string.error_input_too_long)
    lateinit var locationText: TextInputLayout

    /**
     * Narrows the base class binding to this form's generated type so the nested includes below
     * can be reached.
     */
    private val viewBinding: CreateEventBinding
        get() = binding
    private val advancedSettings: SettingsBinding get() = viewBinding.advancedSettings
    private val summaryLine: SummaryLineBinding get() = viewBinding.summaryLine

    /**
     * Opens on today's date; picking a date writes it as formatted text, which the end-date picker
     * and collectMessageData parse back later.
     */
    private fun showDateFromPicker() {
        val c = java.util.Calendar.getInstance()
        // Calendar months count from zero, as the dialog's month argument does, so the value is
        // passed through unchanged.
        val mDatePicker = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                viewBinding.formDate.textViewDateFrom.editText!!.setText(
                    DateTimeFormats.formatDate(year, month, day)
                )
                // A new start date resets the end date and end time
                viewBinding.formDate.textViewDateTo.editText!!.setText("")
                viewBinding.formDate.textViewTimeTo.editText!!.setText("")
            },
            c[java.util.Calendar.YEAR],
            c[java.util.Calendar.MONTH],
            c[java.util.Calendar.DAY_OF_MONTH]
        )
        mDatePicker.show()
    }


    private fun showDateToPicker() {
        // The end-date picker opens on the chosen start date, or on today while none is chosen.
        val date = DateTimeFormats.parseDate(
            viewBinding.formDate.textViewDateFrom.editText!!.text.toString(), false
        ) ?: java.util.Calendar.getInstance()
        // The callback only fills the end date, so the start date, start time and end time are
        // left as they are.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                viewBinding.formDate.textViewDateTo.editText!!.setText(
                    DateTimeFormats.formatDate(year, month, day)
                )
            },
            date[java.util.Calendar.YEAR],
            date[java.util.Calendar.MONTH],
            date[java.util.Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.show()
    }

    /**
     * Writes the chosen time into whichever field was tapped, opens on the current time, and
     * follows the device's 12- or 24-hour setting.
     */
    private fun showTimePicker(view: View) {
        val c = java.util.Calendar.getInstance()
        val mTimePicker = TimePickerDialog(
            context,
            { _, hour, minute -> (view as EditText).setText(DateTimeFormats.formatTime(hour, minute)) },
            c[java.util.Calendar.HOUR_OF_DAY],
            c[java.util.Calendar.MINUTE],
            DateFormat.is24HourFormat(context)
        )
        mTimePicker.show()
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): CreateEventBinding {
        return CreateEventBinding.inflate(inflater, container, false)
    }

    /**
     * The time listeners pass the tapped view along, which is why showTimePicker can cast it to
     * EditText.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.formDate.textViewDateFrom.editText!!.setOnClickListener {
            showDateFromPicker()
        }
        viewBinding.formDate.textViewTimeFrom.editText!!.setOnClickListener {
            showTimePicker(it)
        }
        viewBinding.formDate.textViewDateTo.editText!!.setOnClickListener { showDateToPicker() }
        viewBinding.formDate.textViewTimeTo.editText!!.setOnClickListener { showTimePicker(it) }
    }

    /**
     * The base class runs first, and then this form fills the title, content and event fields on
     * the same message object.
     */
    override fun collectMessageData() {
        super.collectMessageData()
        message.title = viewBinding.formBasic.editTextMessagTitle.editText!!.text.toString()
        message.content = viewBinding.formBasic.editTextMessagContent.editText!!.text.toString()
        // The patterns give the strings the event stores; for example hour 9 and minute 5 from the
        // picker become "09:05:00".
        val sdfDate = java.text.SimpleDateFormat("yyyy-MM-dd")
        val sdfTime = java.text.SimpleDateFormat("HH:mm:ss")
        val validDateFrom = DateTimeFormats.parseDate(
            viewBinding.formDate.textViewDateFrom.editText!!.text.toString(), true
        )
        // This throws if the start date does not parse, which is why DateFromRules makes the field
        // required.
        val date = sdfDate.format(validDateFrom!!.time)
        val validTimeFrom = DateTimeFormats.parseTime(
            viewBinding.formDate.textViewTimeFrom.editText!!.text.toString(), true
        )
        // An empty or unparsable start time is stored as null rather than an empty string; the end
        // date and end time work the same way.
        val startTime = if (validTimeFrom != null) sdfTime.format(validTimeFrom.time) else null
        val validDateTo = DateTimeFormats.parseDate(
            viewBinding.formDate.textViewDateTo.editText!!.text.toString(), true
        )
        val endDate = if (validDateTo != null) sdfDate.format(validDateTo.time) else null
        val validTimeTo = DateTimeFormats.parseTime(
            viewBinding.formDate.textViewTimeTo.editText!!.text.toString(), true
        )
        val endTime = if (validTimeTo != null) sdfTime.format(validTimeTo.time) else null

        // This cast only works when the shared message was created as an Event, and it throws
        // otherwise.
        val event = message as Event
        event.date = date
        event.endDate = endDate
        event.place = viewBinding.editTextLocation.editTextLocation.editText!!.text.toString()
        event.videoUrl = viewBinding.editTextVideoUrl.editText!!.text.toString()
        event.startTime = startTime
        event.endTime = endTime
        // Both switches are found through the fragment's view, so this must run while the view
        // exists.
        event.calendarOnly = view!!.findViewById<SwitchMaterial>(R.id.setting_calendar_only).isChecked
        event.canRegister = view!!.findViewById<SwitchMaterial>(R.id.setting_can_register).isChecked
    }

    override fun summaryBinding() = summaryLine
    override fun settingsBinding() = advancedSettings

    /**
     * A new vvalidator form is built on each call; success() is true only when every field's rules
     * pass.
     */
    override fun validate(callback: Validator.ValidationListener) {
        val valid = form {
            inputLayout(viewBinding.formBasic.editTextMessagTitle, builder = MessageTitleRules)
            inputLayout(viewBinding.formBasic.editTextMessagContent, builder = MessageContentRules)
            inputLayout(viewBinding.editTextLocation.editTextLocation, builder = LocationRules)
            inputLayout(viewBinding.formDate.textViewDateFrom, builder = DateFromRules)
            inputLayout(viewBinding.editTextVideoUrl, builder = VideoUrlRules)
        }
            .validate()
            .success()

        // The callback is told only on success, and a failing field shows its own error text.
        if (valid) callback.onValidationSucceeded()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
