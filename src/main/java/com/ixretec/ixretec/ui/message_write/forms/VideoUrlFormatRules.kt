package com.ixretec.ixretec.ui.message_write.forms

import com.chainelsbv.ixretec.heusden.R
import fields.InputLayoutRules

/**
 * This is applied only to non-empty input, through VideoUrlRules, and requires a well-formed URL.
 */
internal object VideoUrlFormatRules : (InputLayoutRules) -> Unit {
    override fun invoke(config: InputLayoutRules) {
        config.url().withMessage(R.string.error_invalid_url)
    }
}
