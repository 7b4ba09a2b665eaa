package com.ixretec.ixretec.api.model

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The value an issue holds for one of its category's custom fields. Dates are sent as
 * `yyyy-MM-dd`, booleans as `true`/`false`.
 */
class CustomFieldEntry(
    val value: String?,
    val definition: Definition
) {
    class Definition(
        val name: String,
        val type: Type?
    )

    enum class Type {
        TEXT,
        NUMBER,
        DATE,
        BOOLEAN
    }
}

/**
 * The entry's value as shown to the user: dates in the device's date format, booleans as yes or
 * no, anything else as sent.
 */
fun getValueOfCustomField(entry: CustomFieldEntry, context: Context): String {
    val value = entry.value ?: return ""
    return when (entry.definition.type) {
        CustomFieldEntry.Type.DATE -> try {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
            if (date != null) android.text.format.DateFormat.getDateFormat(context).format(date) else value
        } catch (e: ParseException) {
            value
        }
        CustomFieldEntry.Type.BOOLEAN ->
            context.getString(if (value.toBoolean()) android.R.string.yes else android.R.string.no)
        else -> value
    }
}
