package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import com.afollestad.vvalidator.field.input.InputLayoutField

/**
 * The start date is required because collectMessageData asserts that it parses.
 */
internal object DateFromRules : (InputLayoutField) -> Unit {
    override fun invoke(config: InputLayoutField) {
        config.isNotEmpty().description(R.string.error_required_field)
    }
}
