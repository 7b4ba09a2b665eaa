/*
 * Pages community member companies or households from the member search endpoint into the local
 * search table, supplying the fetch, mapping, store and cache-clearing steps that
 * PagedResponseResource runs. The resource name includes query.type, so each member type gets its
 * own paging resource.
 */
package app.repository

import com.ixretec.ixretec.api.model.CompanySearchResult
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.api.model.SearchResult
import com.ixretec.ixretec.api.services.CommunityApi
import com.ixretec.ixretec.db.IxretecDatabase
import app.paging.PagedResponseResource
import retrofit2.Response

class MemberCompanyPager(
    private val query: MembersRepository.MemberListQuery,
    private val searchApi: CommunityApi,
    db: IxretecDatabase
) : PagedResponseResource<SearchResult, CompanySearchResult>(db = db, resourceName = "members_entities_${query.type}") {
    override suspend fun fetchPage(page: Int, itemsPerPage: Int): Response<SearchResult> {
        return searchApi.searchMembers(
            id = query.communityId, query = query.query ?: mapOf(),
            page = page, itemsPerPage = itemsPerPage, include = query.include,
            type = query.type.toString()
        )
    }

    override suspend fun clearCache() {
        // Deletes only cached rows of the entity type matching query.type, so other types' results
        // stay. When EntityType.fromValue finds no match, it falls back to COMPANY.
        db.searchDao().deleteByType(EntityType.fromValue(query.type.value) ?: EntityType.COMPANY)
    }

    override suspend fun storePage(items: List<CompanySearchResult>) {
        db.searchDao().insertCompanies(items)
    }

    override fun mapResponse(items: SearchResult): List<CompanySearchResult> {
        // HOUSEHOLD queries read the households list; every other type reads companies.
        val responses =
            if (query.type == SearchResponseType.HOUSEHOLD) items.households else items.companies
        // Rank is the position within this page, so it restarts at 0 on each page (page 2 ranks
        // again 0, 1, 2…); a null score becomes 0.0.
        return responses.mapIndexed { index, it ->
            CompanySearchResult(
                score = it.score ?: 0.0f,
                rank = index,
                communityId = query.communityId,
                result = it.obj
            )
        }
    }

}
