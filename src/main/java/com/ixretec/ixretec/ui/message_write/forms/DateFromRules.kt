package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import fields.InputLayoutRules

/**
 * The start date is required because collectEventData asserts that it parses.
 */
internal object DateFromRules : (InputLayoutRules) -> Unit {
    override fun invoke(config: InputLayoutRules) {
        config.notEmpty().withMessage(R.string.error_required_field)
    }
}
