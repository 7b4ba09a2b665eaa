package items

import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.File

/**
 * A community on the sign-up's community list. [selected] is null while no community is chosen,
 * otherwise whether this is the chosen one.
 */
data class CommunityCardItem(
    val id: String,
    val name: String,
    val cover: File?,
    val logo: File?,
    val selected: Boolean?,
    val memberTypes: List<EntityType>,
    val additionalTerms: String?
)
