package com.ixretec.ixretec.adapter

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.AccountSearchResult
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.CompanySearchResult
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.File

/**
 * One account, company or household in a member list: its [title] (the name), its [subtitle]
 * (an account's position, a company's address) and its [image]. [companyId] is the company an
 * account is shown with. When there is no [subtitle], [subtitleCreator] makes one when the row is
 * shown; it is not stored when the item is saved as JSON (issue filters keep items).
 */
class ProfileListItem(
    val id: String,
    name: String?,
    positionOrIndustries: String?,
    val image: File?,
    type: TYPE,
    val companyId: String? = null,
    @Transient val subtitleCreator: (() -> String?)? = null
) {
    val title: String? = name

    val subtitle: String? = positionOrIndustries

    val profileType: TYPE = type

    enum class TYPE {
        ACCOUNT,
        HOUSEHOLD,
        COMPANY
    }

    /**
     * The same member: same kind and same id.
     */
    fun areIdsEqual(other: ProfileListItem): Boolean = id == other.id && profileType == other.profileType

    /**
     * Shown the same: same member, name, subtitle, image and company.
     */
    fun areContentsEqual(other: ProfileListItem): Boolean = areIdsEqual(other) &&
            title == other.title &&
            subtitle == other.subtitle &&
            image?.url == other.image?.url &&
            companyId == other.companyId

    companion object {
        /**
         * An account, shown with [company] when it acts for one (an assignee, a like); without
         * it, the account's subtitle is its position or else the names of its companies.
         */
        fun fromAccount(account: Account, company: Company?): ProfileListItem = ProfileListItem(
            id = account.id,
            name = account.name,
            positionOrIndustries = account.function,
            image = account.image,
            type = TYPE.ACCOUNT,
            companyId = company?.id ?: account.companyId,
            subtitleCreator = {
                (if (company != null) listOf(company) else account.companies.orEmpty())
                    .joinToString { it.name }
                    .ifEmpty { null }
            }
        )

        /**
         * A company or household with its address; a company shows its square logo.
         */
        fun fromCompany(company: Company): ProfileListItem = ProfileListItem(
            id = company.id,
            name = company.name,
            positionOrIndustries = company.addressLine,
            image = company.logoResourceSquare ?: company.logoResource,
            type = if (company.entityType == EntityType.HOUSEHOLD) TYPE.HOUSEHOLD else TYPE.COMPANY,
            companyId = company.id
        )

        fun fromAccountSearchResult(result: AccountSearchResult): ProfileListItem = fromAccount(result.result, null)

        fun fromCompanySearchResult(result: CompanySearchResult): ProfileListItem = fromCompany(result.result)
    }
}
