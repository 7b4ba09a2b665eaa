package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import fields.InputLayoutRules

/**
 * The location is optional, but it is capped at 150 characters.
 */
internal object LocationRules : (InputLayoutRules) -> Unit {
    override fun invoke(config: InputLayoutRules) {
        config.length().max(150).withMessage(R.string.error_input_too_long)
    }
}
