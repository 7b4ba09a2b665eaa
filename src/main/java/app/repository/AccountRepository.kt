package app.repository

import androidx.lifecycle.LiveData
import app.issue.db.AccountDao
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.Environment
import com.ixretec.ixretec.api.model.PasswordForgetRequest
import com.ixretec.ixretec.api.model.PasswordResetRequest
import com.ixretec.ixretec.api.services.AccountApi
import com.ixretec.ixretec.db.MyAccount
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * The signed-in account and the community of its active company. The account is kept in the
 * database; the community only while the app runs, so this repository must be a single instance.
 * Each is fetched from the server the first time it is observed while none is known.
 */
class AccountRepository(
    private val accountApi: AccountApi,
    private val accountDao: AccountDao
) {

    private val community = MutableStateFlow<CommunityEntity?>(null)

    private val fetchLock = Mutex()

    /**
     * The stored account; null while none is stored, also after a failed first fetch.
     */
    fun observeAccount(): Flow<Account?> = flow {
        fetchIfUnknown()
        emitAll(accountDao.observeMyAccount())
    }

    fun currentAccountFlow(): Flow<Account> = observeAccount().filterNotNull()

    suspend fun currentAccount(): Account? = accountDao.getMyAccount()

    /**
     * The community of the active company; null while it is not known.
     */
    fun observeCommunity(): Flow<CommunityEntity?> = flow {
        fetchIfUnknown()
        emitAll(community)
    }

    fun communityFlow(): Flow<CommunityEntity> = observeCommunity().filterNotNull()

    suspend fun getCommunity(): CommunityEntity? {
        fetchIfUnknown()
        return community.value
    }

    /**
     * Null while no account is stored; the environment has no community while none is known.
     */
    fun observeActiveState(): Flow<ActiveState?> =
        combine(observeAccount(), observeCommunity()) { account, community ->
            account?.let { ActiveState(it.id, Environment(community?.id)) }
        }

    /**
     * Fetches the account and its community and stores them; throws when a request fails.
     */
    suspend fun refreshAccount() {
        saveAccount(accountApi.getMyAccount(ACCOUNT_INCLUDE).bodyOrThrow())
        community.value = accountApi.getMyCommunity(COMMUNITY_INCLUDE).bodyOrThrow()
    }

    /**
     * Makes [companyId] the active company; the community is fetched again for it. Throws when a
     * request fails.
     */
    suspend fun switchCompany(companyId: String) {
        accountApi.switchCompany(companyId).bodyOrThrow()
        refreshAccount()
    }

    fun requestPasswordReset(request: PasswordForgetRequest): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return accountApi.requestPasswordReset(request)
            }
        }.asLiveData()
    }

    fun resetPassword(request: PasswordResetRequest): LiveData<Resource<Void>> {
        return object : NetworkResource<Void>() {
            override fun createCall(): Call<Void> {
                return accountApi.resetPassword(request)
            }
        }.asLiveData()
    }

    private suspend fun saveAccount(account: Account) {
        accountDao.saveMyAccount(MyAccount(account))
    }

    /**
     * Fetches the account and community unless both are known. One fetch runs at a time, so a
     * caller that waited finds what the other one fetched. A failed fetch leaves what is known:
     * nothing, or the stored account without its community.
     */
    private suspend fun fetchIfUnknown() = fetchLock.withLock {
        if (community.value == null || accountDao.getMyAccount() == null) {
            try {
                refreshAccount()
            } catch (e: IOException) {
            } catch (e: HttpException) {
            }
        }
    }

    private fun <T> Response<T>.bodyOrThrow(): T {
        if (!isSuccessful) {
            throw HttpException(this)
        }
        return body() ?: throw HttpException(this)
    }

    private companion object {
        const val ACCOUNT_INCLUDE = "companies,roles"
        const val COMMUNITY_INCLUDE = "contact,covers,community_meta_data"
    }
}
