package items

import com.ixretec.ixretec.api.model.EntityType

/**
 * A way to join the community [communityName] (as a company, as a household). [selected] is null
 * while no type is chosen, otherwise whether this is the chosen one.
 */
data class EntityTypeOption(
    val type: EntityType,
    val communityName: String,
    val selected: Boolean?
)
