package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import fields.InputLayoutRules

/**
 * The content is required and must be 1 to 3000 characters long.
 */
internal object MessageContentRules : (InputLayoutRules) -> Unit {
    override fun invoke(config: InputLayoutRules) {
        config.notEmpty().withMessage(R.string.error_required_field)
        config.length().min(1).max(3000).withMessage(R.string.error_input_too_long)
    }
}
