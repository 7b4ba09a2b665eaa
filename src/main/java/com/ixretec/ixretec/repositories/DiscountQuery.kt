package com.ixretec.ixretec.repositories

import com.ixretec.ixretec.api.model.Discount

/**
 * Which discounts of a community to list: those matching [searchQuery] (all when null), in the
 * order [sort].
 */
data class DiscountQuery(
    val communityId: String,
    val searchQuery: String?,
    val sort: Discount.Sort
) {

    /**
     * All discounts or only the favourite ones; [key] names the paged list of each.
     */
    enum class DiscountsType(val key: String) {
        ALL("discounts_all"),
        FAVORITE("discounts_favorite")
    }
}
