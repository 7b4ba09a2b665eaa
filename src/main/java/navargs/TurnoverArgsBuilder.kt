package navargs

import android.os.Bundle

/**
 * The arguments of nav_turnover's report sheet: the report to fill in.
 */
class TurnoverArgsBuilder private constructor(private val reportId: String) {

    fun toBundle(): Bundle = Bundle().apply {
        putString("reportId", reportId)
    }

    companion object {
        fun forReport(reportId: String) = TurnoverArgsBuilder(reportId)
    }
}
