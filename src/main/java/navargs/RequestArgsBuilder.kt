package navargs

import android.os.Bundle

/**
 * The arguments of nav_forms' submission screen: the submission and where it was opened from.
 */
class RequestArgsBuilder private constructor(private val submissionId: String) {
    private var origin: String? = null

    fun setOrigin(origin: String) = apply { this.origin = origin }

    fun toBundle(): Bundle = Bundle().apply {
        putString("submissionId", submissionId)
        origin?.let { putString("origin", it) }
    }

    companion object {
        fun forSubmission(submissionId: String) = RequestArgsBuilder(submissionId)
    }
}
