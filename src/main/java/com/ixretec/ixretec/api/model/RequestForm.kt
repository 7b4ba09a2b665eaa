package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A request form of a service, with the [questions] a submission answers. [serviceId] is set when
 * the forms of a service are stored.
 */
@Entity(tableName = "request_forms")
class RequestForm(
    @PrimaryKey val id: String,
    val name: String,
    var serviceId: String?,
    val questions: List<Question>?
) : Serializable {

    /**
     * A question of the form; a [required] one must be answered before the form is submitted.
     */
    class Question(val id: String, val question: String, val required: Boolean) : Serializable
}
