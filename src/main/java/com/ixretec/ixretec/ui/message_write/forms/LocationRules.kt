/*
 * Lets the location be at most 150 characters, blank included, and shows the too-long error
 * otherwise.
 */
package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import com.afollestad.vvalidator.field.input.InputLayoutField

internal object LocationRules : (InputLayoutField) -> Unit {
    override fun invoke(config: InputLayoutField) {
        config.length().atMost(150).description(R.string.error_input_too_long)
    }
}
