/*
 * Lets the video URL be left empty, and applies VideoUrlFormatRules only when text is present.
 */
package com.ixretec.ixretec.ui.message_write.forms

import com.afollestad.vvalidator.field.input.InputLayoutField

internal object VideoUrlRules : (InputLayoutField) -> Unit {
    override fun invoke(config: InputLayoutField) {
        config.isEmptyOr(VideoUrlFormatRules)
    }
}
