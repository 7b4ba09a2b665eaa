package com.ixretec.ixretec.api.model

/**
 * A page of a member search, by kind of member.
 */
data class SearchResult(
    val accounts: List<SearchResultHolder<Account>>,
    val companies: List<SearchResultHolder<Company>>,
    val households: List<SearchResultHolder<Company>>
)
