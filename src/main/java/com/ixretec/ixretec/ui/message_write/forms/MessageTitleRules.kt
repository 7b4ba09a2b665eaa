package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import fields.InputLayoutRules

/**
 * The title is required and must be 1 to 100 characters long.
 */
internal object MessageTitleRules : (InputLayoutRules) -> Unit {
    override fun invoke(config: InputLayoutRules) {
        config.notEmpty().withMessage(R.string.error_required_field)
        config.length().min(1).max(100).withMessage(R.string.error_input_too_long)
    }
}
