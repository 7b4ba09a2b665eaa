/*
 * Loads member accounts and company profiles, each through a NetworkBoundResource whose
 * loadFromDb, shouldFetch, createCall and saveCallResult hooks tie one DAO query to one API call.
 * Each shouldFetch asks for the API when the cached value is null or forceRefresh is true. Each
 * saveCallResult maps the API model to a database entity and writes it back. The
 * Account-to-MemberAccount mapping appears in saveAccount, getAccount and getAccountsOfCompany, so
 * a change to MemberAccount must be made in all three. saveAccount stores an Account directly,
 * with no network call.
 */
package app.repository

import androidx.lifecycle.LiveData

import app.di.AppExecutors

import app.issue.db.AccountDao
import app.issue.db.MembersDao

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.FullCompany
import com.ixretec.ixretec.api.model.MemberAccount
import com.ixretec.ixretec.api.model.MemberCompanyEntity
import com.ixretec.ixretec.api.services.AccountApi
import com.ixretec.ixretec.api.services.CompanyApi
import com.ixretec.ixretec.mvp.Resource

import app.resource.NetworkBoundResource

import retrofit2.Call

class MemberRepository(
    private val appExecutors: AppExecutors,
    private val membersDao: MembersDao,
    private val companyApi: CompanyApi,
    private val accountApi: AccountApi,
    private val accountDao: AccountDao
) {
    /**
     * Converts an Account already in hand and stores it through accountDao.save in the caller's
     * coroutine, without appExecutors. A null companies list is stored as an empty list.
     */
    suspend fun saveAccount(account: Account) {
         val memberAccount = MemberAccount(
             id = account.id,
             activeCompanyId = account.activeCompany,
             name = account.name,
             email = account.email,
             contact = account.contact,
             function = account.function,
             functions = account.functions,
             image = account.image,
             companies = account.companies ?: arrayListOf(),
             roles = account.roles
         )

         accountDao.save(memberAccount)
    }

    fun getAccount(accountId: String, forceRefresh: Boolean): LiveData<Resource<MemberAccount>> {
        return object : NetworkBoundResource<MemberAccount, Account>(appExecutors) {
            /**
             * Uses the same field mapping as saveAccount but writes through accountDao.insert
             * instead of save, so the two write paths can behave differently.
             */
            override fun saveCallResult(item: Account) {
                val memberAccount = MemberAccount(
                    id = item.id,
                    activeCompanyId = item.activeCompany,
                    name = item.name,
                    email = item.email,
                    contact = item.contact,
                    function = item.function,
                    functions = item.functions,
                    image = item.image,
                    companies = item.companies ?: arrayListOf(),
                    roles = item.roles
                )

                accountDao.insert(memberAccount)
            }

            override fun shouldFetch(data: MemberAccount?): Boolean {
                // Example: with a cached account and forceRefresh false this returns false and no
                // request is made. With forceRefresh true a request is made even when a row is
                // cached.
                return data == null || forceRefresh
            }

            override fun loadFromDb(): LiveData<MemberAccount> {
                return accountDao.getAccount(accountId)
            }

            override fun createCall(): Call<Account> {
                return accountApi.getAccount(accountId, "roles")
            }
        }.asLiveData()
    }

    fun getAccountsOfCompany(
        companyId: String,
        forceRefresh: Boolean
    ): LiveData<Resource<List<MemberAccount>>> {
        return object : NetworkBoundResource<List<MemberAccount>, List<Account>>(appExecutors) {
            override fun saveCallResult(item: List<Account>) {
                // Each account is built with companyId as its second constructor argument and with
                // a null companies list replaced by an empty one. replaceMembers then receives the
                // whole mapped list together with companyId.
                accountDao.replaceMembers(companyId, item.map {
                    MemberAccount(
                        it.id, companyId, it.name,
                        it.email, it.contact, it.function,
                        it.functions, it.image, it.companies ?: arrayListOf(), it.roles
                    )
                })
            }

            override fun shouldFetch(data: List<MemberAccount>?): Boolean {
                return data == null || forceRefresh
            }

            override fun loadFromDb(): LiveData<List<MemberAccount>> {
                return accountDao.getMembers(companyId)
            }

            override fun createCall(): Call<List<Account>> {
                return companyApi.getAccounts(companyId, "roles")
            }
        }.asLiveData()
    }

    fun getProfile(companyId: String, forceRefresh:Boolean): LiveData<Resource<MemberCompanyEntity>> {
       return object : NetworkBoundResource<MemberCompanyEntity,FullCompany>(appExecutors) {
           override fun saveCallResult(item: FullCompany) {
               // The stored chainId is looked up before saving so it can be carried onto the
               // entity built from the API result.
               val chainId = membersDao.getChainId(companyId)

               if (chainId != null) {
                   val data = MemberCompanyEntity(item)
                   // Without this assignment the update would write the entity as built from
                   // FullCompany, without the chainId read above.
                   data.chainId = chainId
                   membersDao.update(data)
               } else {
                   // When no chainId is stored, the entity built from the API result is inserted
                   // as is.
                   membersDao.insert(MemberCompanyEntity(item))
               }
           }

           override fun shouldFetch(data: MemberCompanyEntity?): Boolean {
                return data == null || forceRefresh;
           }

           override fun loadFromDb(): LiveData<MemberCompanyEntity> {
                return membersDao.getMember(companyId)
           }

           override fun createCall(): Call<FullCompany> {
                // Passes null as the second argument, whereas the account calls pass "roles".
                return companyApi.getCompany(companyId,null);
           }

       }.asLiveData()
    }

}
