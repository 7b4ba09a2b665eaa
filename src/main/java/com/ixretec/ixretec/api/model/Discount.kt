package com.ixretec.ixretec.api.model

/**
 * A discount a member company offers to the other members of a community.
 */
data class Discount(
    val id: String,
    val communityId: String,
    val title: String,
    val description: String?,
    val company: Company?,
    val image: File?,
    val isFavorite: Boolean
) {

    /**
     * The order of a list of discounts.
     */
    enum class Sort {
        NEWEST,
        ALPHABETICAL
    }

    companion object {
        fun fromDTO(communityId: String, dto: DiscountDTO): Discount = Discount(
            id = dto.id,
            communityId = communityId,
            title = dto.title,
            description = dto.description,
            company = dto.company,
            image = dto.image,
            isFavorite = dto.isFavorite
        )
    }
}
