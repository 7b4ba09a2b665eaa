/*
 * Requires a title: empty text fails with the required error, and more than 100 characters fails
 * with the too-long error.
 */
package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import com.afollestad.vvalidator.field.input.InputLayoutField

internal object MessageTitleRules : (InputLayoutField) -> Unit {
    override fun invoke(config: InputLayoutField) {
        config.isNotEmpty().description(R.string.error_required_field)
        config.length().atLeast(1).atMost(100).description(R.string.error_input_too_long)
    }
}
