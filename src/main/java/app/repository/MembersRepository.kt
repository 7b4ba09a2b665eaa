/*
 * Serves community member data to the UI: groups from the API, some cached through QuickListDao,
 * and paged lists of member companies and accounts. The company and account lists use cachedPager,
 * which pairs a mediator built from the API and database with a paging source that reads stored
 * results from searchDao. Free-text searches page straight from the API through QueryPagingSource
 * and keep nothing locally. Each paged result is mapped into ProfileListItem or
 * AlarmRecipientCompany before it reaches the caller.
 */
package app.repository

import app.paging.cachedPager
import androidx.lifecycle.LiveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import app.di.AppExecutors
import app.issue.db.QuickListDao
import app.issue.db.SearchDao
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.CompanySearchResult
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.api.model.SearchResultHolder
import com.ixretec.ixretec.api.services.CommunityApi
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.mvp.Resource
import java.io.InvalidObjectException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.Call

class MembersRepository(
    private val appExecutors: AppExecutors,
    private val communityApi: CommunityApi,
    private val quicklistDao: QuickListDao,
    private val db: IxretecDatabase,
    private val searchDao: SearchDao
) {

    /**
     * Page size shared by every pager below; where initialLoadSize is 3 * pageSize, the first load
     * asks for 60 items.
     */
    private val pageSize = 20

    /**
     * Bundles the parameters of one member listing or search; include defaults to accounts with
     * their companies unless a caller overrides it.
     */
    data class MemberListQuery(
        val communityId: String,
        val type: SearchResponseType,
        val query: Map<String, String>? = null,
        val loggedIn: Boolean = true,
        val initialItems: List<SearchResultHolder<*>>? = null,
        val include: String = "accounts.object.companies"
    )

    /**
     * Fetches the favourite groups of the community and stores them locally.
     * Any failure is ignored.
     */
    suspend fun updateFavoriteGroups(communityId: String) {
        /**
         * Any exception, from either the request or the upsert, is swallowed, so callers never see
         * a failure; if the request fails, upsert is not reached and the stored groups stay as
         * they were.
         */
        try {
            communityApi.getFavoriteGroups(communityId, "image,company.address")
                .also { quicklistDao.upsert(it) }
        } catch (ex: Throwable) {

        }
    }

    fun getGroups(
        communityId: String,
        channelId: String
    ): LiveData<Resource<List<QuickList>>> {
        // Only createCall is supplied, so these groups go straight from the network to the
        // LiveData and are not written to QuickListDao.
        return object : NetworkResource<List<QuickList>>() {
            override fun createCall(): Call<List<QuickList>> {
                return communityApi.getGroups(communityId, null, channelId)
            }
        }.asLiveData()
    }

    fun getGroup(communityId: String, groupId: String, forceRefresh: Boolean):
            LiveData<Resource<QuickList>> {

        return object : NetworkBoundResource<QuickList, QuickList>(appExecutors) {

            override fun saveCallResult(item: QuickList) {
                // Stores the fetched group so the LiveData from loadFromDb delivers it.
                quicklistDao.save(item)
            }

            /**
             * Fetches when nothing is stored for groupId or the caller forces a refresh; otherwise
             * the stored group is served without a request.
             */
            override fun shouldFetch(list: QuickList?): Boolean {
                return list == null || forceRefresh
            }

            override fun loadFromDb(): LiveData<QuickList> {
                return quicklistDao.getGroup(groupId)
            }

            override fun createCall(): Call<QuickList> {
                return communityApi.getGroup(
                    communityId = communityId,
                    groupId = groupId,
                    include = "image, company.address"
                )
            }
        }.asLiveData()
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getCompanyMembers(communityId: String):
            Flow<PagingData<CompanySearchResult>> {

        // Overrides the default include so that companies come back with their app users rather
        // than accounts with their companies.
        val query = MemberListQuery(
            communityId = communityId,
            type = SearchResponseType.COMPANIES,
            include = "companies.object.app_users"
        )

        return cachedPager(
                config = PagingConfig(
                    pageSize = pageSize,
                    enablePlaceholders = false,
                    initialLoadSize = pageSize * 3
                ),
                mediator = MemberCompanyPager(query, communityApi, db),
                source = { searchDao.searchCompanies(communityId)}

            ).flow
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getAccountMembers(communityId: String): Flow<PagingData<ProfileListItem>> {

        val query = MemberListQuery(
            communityId = communityId,
            type = SearchResponseType.ACCOUNTS
        )

        return cachedPager(
            config = PagingConfig(
                pageSize = pageSize,
                enablePlaceholders = false
            ),
            mediator = MemberAccountPager(query, communityApi, db),
            source = { searchDao.searchAccounts(communityId) }
        ).flow.map { pagingData ->
            pagingData.map { ProfileListItem.fromAccountSearchResult(it) }
        }
    }


    @OptIn(ExperimentalPagingApi::class)
    fun getMembersByType(
        communityId: String,
        entityType: SearchResponseType
    ): Flow<PagingData<ProfileListItem>> {

        val query = MemberListQuery(
            communityId = communityId,
            type = entityType
        )

        return cachedPager(
            config = PagingConfig(
                pageSize = pageSize,
                enablePlaceholders = false,
                initialLoadSize = 3 * pageSize
            ),
            mediator = MemberCompanyPager(query, communityApi, db),
            source = {
                val type = EntityType.fromValue(entityType.value) ?: EntityType.COMPANY
                searchDao.searchByType(communityId, type)
            }
        ).flow.map { pagingData ->
            pagingData.map { ProfileListItem.fromCompanySearchResult(it) }
        }
    }

    fun searchMembers(query: MemberListQuery): Flow<PagingData<ProfileListItem>> {

        // A plain Pager with no mediator or database: each new paging source queries the API
        // directly, and nothing is stored locally.
        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { QueryPagingSource(communityApi, query) }
        ).flow.map { pagingData ->
            pagingData.map { searchResult ->
                when (val item = searchResult.obj) {
                    is Company -> ProfileListItem.fromCompany(item)
                    is Account -> ProfileListItem.fromAccount(item, null)
                    else -> throw InvalidObjectException("Given search result object is invalid")
                }
            }
        }
    }

    fun searchAlarmRecipients(query: MemberListQuery): Flow<PagingData<AlarmRecipientCompany>> {

        return Pager(
            config = PagingConfig(
                pageSize = pageSize,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { QueryPagingSource(communityApi, query) }

        ).flow.map { pagingData ->
            pagingData.filter { it.obj is Company }
                .map { searchResult -> AlarmRecipientCompany(searchResult.obj as Company) }
        }
    }

    /**
     * Returns all quick lists for the given community
     */
    fun getQuickLists(communityId: String): Flow<List<QuickList>> {
        // Reads from QuickListDao only; no network request is made here.
        return quicklistDao.quickLists(communityId)
    }
}
