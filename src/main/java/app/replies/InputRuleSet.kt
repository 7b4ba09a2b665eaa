/*
 * Validation rules for reply text: it must not be empty and must be at most 1000 characters long.
 */
package app.replies

import com.afollestad.vvalidator.field.input.InputField
import com.chainelsbv.ixretec.heusden.R

object InputRuleSet : (InputField) -> Unit {

    override fun invoke(field: InputField) {
        field.isNotEmpty().description(R.string.error_required_field)
        field.length().atMost(1000).description(R.string.error_input_too_long)
    }
}
