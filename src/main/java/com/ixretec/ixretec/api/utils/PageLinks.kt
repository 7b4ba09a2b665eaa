package com.ixretec.ixretec.api.utils

/**
 * The links of a paged response's Link header, e.g.
 * `<https://host/api/items?page=2>; rel="next", <https://host/api/items?page=5>; rel="last"`.
 */
class PageLinks(linkHeader: String?) {

    /**
     * The link to the next page, or null on the last page or without a Link header.
     */
    val next: String? = linkHeader?.let { header ->
        LINK.findAll(header).firstOrNull { link ->
            REL.find(link.groupValues[2])?.groupValues?.get(1)?.split(' ')?.contains("next") == true
        }?.groupValues?.get(1)
    }

    companion object {
        private val LINK = Regex("<([^>]*)>([^<]*)")
        private val REL = Regex("rel\\s*=\\s*\"?([^\";,]+)\"?")
    }
}
