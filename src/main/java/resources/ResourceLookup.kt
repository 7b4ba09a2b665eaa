package resources

import android.content.res.Resources
import androidx.annotation.StringRes

/** Looks up texts that may be given or not. */
class ResourceLookup(private val resources: Resources) {

    /** The text of [id]; null when there is no id. */
    fun getString(@StringRes id: Int?): String? = id?.let(resources::getString)
}
