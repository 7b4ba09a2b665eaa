/*
 * Provides the fragment form for writing a supply message. It links the start and end date and
 * time fields to picker dialogs and removes spaces from the three tag fields while they are typed.
 * It checks the form fields and, when all checks pass, reports success to the listener. It copies
 * the form into the message as a DynamicSupply. The binding-based methods work only after the view
 * has been created, and collectMessageData relies on the fields that validate has checked.
 */
package com.ixretec.ixretec.ui.message_write.forms

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.OnTextChanged

import com.afollestad.vvalidator.form
import com.ixretec.ixretec.api.model.DynamicSupply
import com.chainelsbv.ixretec.heusden.R
import com.mobsandgeeks.saripaar.Validator

import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import app.binding.SupplyWriteBinding

import java.util.Calendar
import java.util.LinkedList

import dates.DateTimeFormats

class SupplyWrite : HiltSupplyWriteFragment<SupplyWriteBinding>(R.layout.create_supply) {

    /**
     * Read from binding, which exists only once the view has been created.
     */
    override fun settingsBinding(): SettingsBinding = binding.advancedSettings

    override fun summaryBinding(): SummaryLineBinding = binding.summaryLine

    /**
     * Calls the superclass first, then overwrites title and content and adds the supply-specific
     * dates and tags; message must be a DynamicSupply or the casts throw.
     */
    override fun collectMessageData() {
        super.collectMessageData()

        message.title = binding.formBasic.editTextMessagTitle.editText!!.text.toString()
        message.content = binding.formBasic.editTextMessagContent.editText!!.text.toString()

        // If parseDate returns null, the !! throws; validate only checks that the date fields are
        // non-empty, not that they parse.
        val startDate = DateTimeFormats.parseDate(binding.formSupply.textViewDateFrom.editText!!.text.toString(), false)
        val startTime = DateTimeFormats.parseTime(binding.formSupply.textViewTimeFrom.editText!!.text.toString(), true)
        // Adds the parsed time to the date; a blank or unparsable time gives midnight, so a start
        // date with an empty time field is stored as 00:00 that day.
        startDate!!.set(
            Calendar.HOUR_OF_DAY,
            if (startTime != null) startTime.get(Calendar.HOUR_OF_DAY) else 0
        )
        startDate.set(
            Calendar.MINUTE,
            if (startTime != null) startTime.get(Calendar.MINUTE) else 0
        )
        (message as DynamicSupply).setStartDate(startDate.time)

        // Handled in the same way as the start date: an end date must parse, and an end time is
        // optional and defaults to 00:00.
        val endDate = DateTimeFormats.parseDate(binding.formSupply.textViewDateTill.editText!!.text.toString(), false)
        val endTime = DateTimeFormats.parseTime(binding.formSupply.textViewTimeTill.editText!!.text.toString(), true)
        endDate!!.set(
            Calendar.HOUR_OF_DAY,
            if (endTime != null) endTime.get(Calendar.HOUR_OF_DAY) else 0
        )
        endDate.set(
            Calendar.MINUTE, if (endTime != null) endTime.get(Calendar.MINUTE) else 0
        )
        (message as DynamicSupply).setEndDate(endDate.time)

        // Keeps only the non-empty tags, in field order, so tag1 "a", tag2 "", tag3 "c" gives
        // ["a", "c"]; duplicates are kept.
        val tags: MutableList<String> = LinkedList()
        if (binding.formSupply.editTextTag1.editText!!.text.toString().isNotEmpty()) tags.add(binding.formSupply.editTextTag1.editText!!.text.toString())
        if (binding.formSupply.editTextTag2.editText!!.text.toString().isNotEmpty()) tags.add(binding.formSupply.editTextTag2.editText!!.text.toString())
        if (binding.formSupply.editTextTag3.editText!!.text.toString().isNotEmpty()) tags.add(binding.formSupply.editTextTag3.editText!!.text.toString())
        (message as DynamicSupply).setTags(tags)
    }

    /**
     * A new form is built on every call; only success reaches the listener, so a failed check
     * leaves it uncalled.
     */
    override fun validate(listener: Validator.ValidationListener) {
        val validationResult = form {
            inputLayout(binding.formBasic.editTextMessagTitle) {
                isNotEmpty().description(R.string.error_required_field)
                // Title must be 1 to 100 characters; a 101-character title fails with the too-long
                // message.
                length().atLeast(1).atMost(100).description(R.string.error_input_too_long)
            }
            inputLayout(binding.formBasic.editTextMessagContent) {
                isNotEmpty().description(R.string.error_required_field)
                // Content allows up to 3000 characters, far more than the title.
                length().atLeast(1).atMost(3000).description(R.string.error_input_too_long)
            }

            // Date fields are only required to be non-empty; their format, and whether the start
            // comes before the end, are not checked, and the time fields are optional.
            inputLayout(binding.formSupply.textViewDateFrom) {
                isNotEmpty().description(R.string.error_required_field)
            }
            inputLayout(binding.formSupply.textViewDateTill) {
                isNotEmpty().description(R.string.error_required_field)
            }

            // Tags are optional, but a filled tag may hold at most 60 characters.
            inputLayout(binding.formSupply.editTextTag1) {
                isEmptyOr {
                    length().atMost(60).description(R.string.error_input_too_long)
                }
            }
            inputLayout(binding.formSupply.editTextTag2) {
                isEmptyOr {
                    length().atMost(60).description(R.string.error_input_too_long)
                }
            }
            inputLayout(binding.formSupply.editTextTag3) {
                isEmptyOr {
                    length().atMost(60).description(R.string.error_input_too_long)
                }
            }

        }.validate()

        if (validationResult.success()) {
            listener.onValidationSucceeded()
        }
    }

    //region Set Date/Time
    fun showEndDatePicker() {
        // The dialog opens on the current date, and the selected date is written into the end-date
        // field through formatDate.
        val calendar = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, monthOfYear, dayOfMonth ->
            binding.formSupply.textViewDateTill.editText!!.setText(DateTimeFormats.formatDate(year, monthOfYear, dayOfMonth))
        },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // minDate is set to the current moment, so days before today cannot be picked.
            datePicker.minDate = calendar.timeInMillis
        }
            .show()
    }

    fun showEndTimePicker() {
        // Opens at the current time in the device's 12- or 24-hour style; no lower limit is set,
        // so any time can be chosen.
        val calendar = Calendar.getInstance()
        TimePickerDialog(context, { _, hour, minute ->
            binding.formSupply.textViewTimeTill.editText!!.setText(DateTimeFormats.formatTime(hour, minute))
        },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(context)).show()
    }

    /**
     * Same as showEndDatePicker, but writes into the start-date field.
     */
    fun showStartDatePicker() {
        val calendar = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, monthOfYear, dayOfMonth ->
            binding.formSupply.textViewDateFrom.editText!!.setText(DateTimeFormats.formatDate(year, monthOfYear, dayOfMonth))
        },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).apply {
            datePicker.minDate = calendar.timeInMillis
        }
            .show()
    }

    /**
     * Same as showEndTimePicker, but writes into the start-time field.
     */
    fun showStartTimePicker() {
        val calendar = Calendar.getInstance()
        TimePickerDialog(context, { _, hour, minute ->
            binding.formSupply.textViewTimeFrom.editText!!.setText(DateTimeFormats.formatTime(hour, minute))
        },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(context)).show()
    }
    //endregion

    // Strips spaces from the tag text
    @OnTextChanged
    fun onTagTextChange(editable: Editable?) {
        // Matches only the plain space character, so "ab c" becomes "abc", while tabs are kept.
        val sanitizer = Regex(" ")
        // A null editable turns into "null", which has no spaces, so nothing is changed.
        val tagText = editable.toString()
        val sanitizedText = sanitizer.replace(tagText, "")
        // Rewriting the text causes afterTextChanged to run again; this check makes the second
        // pass do nothing and stops the loop.
        if (editable.toString() != sanitizedText) {
            editable?.clear()
            editable?.append(sanitizedText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called first so the binding is ready before listeners are attached to it.
        super.onViewCreated(view, savedInstanceState)
        // Listeners go on both the inner EditText and the surrounding layout, so tapping either
        // one opens the same picker.
        binding.formSupply.textViewDateTill.editText!!.setOnClickListener{
            showEndDatePicker()
        }
        binding.formSupply.textViewTimeTill.editText!!.setOnClickListener{
            showEndTimePicker()
        }
        binding.formSupply.textViewDateFrom.editText!!.setOnClickListener{
            showStartDatePicker()
        }
        binding.formSupply.textViewTimeFrom.editText!!.setOnClickListener{
            showStartTimePicker()
        }
        binding.formSupply.textViewDateFrom.setOnClickListener{
            showStartDatePicker()
        }
        binding.formSupply.textViewTimeFrom.setOnClickListener{
            showStartTimePicker()
        }
        binding.formSupply.textViewDateTill.setOnClickListener{
            showEndDatePicker()
        }
        binding.formSupply.textViewTimeTill.setOnClickListener{
            showEndTimePicker()
        }

        // Only afterTextChanged does any work: it sends the finished text to onTagTextChange so
        // spaces are removed after each edit.
        binding.formSupply.editTextTag1.editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                onTagTextChange(p0)
            }
        })


        binding.formSupply.editTextTag2.editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                onTagTextChange(p0)
            }
        })
        
        
        binding.formSupply.editTextTag3.editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                onTagTextChange(p0)
            }
        })
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): SupplyWriteBinding {
        // Passes false so the inflated view is not attached to the container; the container is
        // used only for layout parameters.
        return SupplyWriteBinding.inflate(inflater, container, false)
    }
}
