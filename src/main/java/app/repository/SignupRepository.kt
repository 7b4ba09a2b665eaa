/*
 * Groups signup operations around SignupApi and stores only the open signup requests in SignupDao.
 * getOpenSignupRequests is the one NetworkBoundResource, and it reads stored requests back through
 * a filter by company id. The other Resource-returning methods are plain NetworkResource requests
 * with no local storage, and the suspend functions call the DAO or API directly. Accepting or
 * denying a request also removes its stored copy once the server call succeeds.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.di.AppExecutors
import app.issue.db.SignupDao
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.CreateAccount
import com.ixretec.ixretec.api.model.EditSignupRequest
import com.ixretec.ixretec.api.model.EmailConfirmToken
import com.ixretec.ixretec.api.model.Role
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.api.model.SignupValidationRequest
import com.ixretec.ixretec.api.model.SignupValidationResult
import com.ixretec.ixretec.api.services.SignupApi
import com.ixretec.ixretec.mvp.Resource
import retrofit2.Call
import retrofit2.Response

/**
 * Repository responsible for signup requests, accounts and e-mail confirmation.
 */
class SignupRepository(private val signupApi: SignupApi,
                            private val signupDao: SignupDao,
                            private val appExecutors: AppExecutors) {

    fun getOpenSignupRequests(id: String, reload: Boolean): LiveData<Resource<List<SignupRequest>>> {

        return object : NetworkBoundResource<List<SignupRequest>, List<SignupRequest>>(appExecutors) {

            /**
             * Refetches when the stored list is null or empty, or whenever reload is true.
             */
            override fun shouldFetch(data: List<SignupRequest>?): Boolean = data.isNullOrEmpty() || reload
            /**
             * The fetched list goes to insertAll with no company id, so the store can hold
             * requests to several companies; with stored requests to companies a and b and id a,
             * loadFromDb reads back only those to a.
             */
            override fun saveCallResult(item: List<SignupRequest>) = signupDao.insertAll(item)
            /**
             * getAll takes no id, so the stored requests are narrowed here to those to company id.
             */
            override fun loadFromDb(): LiveData<List<SignupRequest>> = signupDao.getAll().map { all -> all.filter { it.toCompany.id == id } }

            override fun createCall(): Call<List<SignupRequest>> {
                return signupApi.getOpenSignupRequests(id, "account.contact")
            }
        }.asLiveData()
    }

    /**
     * Reads the stored request and makes no network request.
     */
    suspend fun getSignupRequest(id: String): SignupRequest {
        return signupDao.getSignupRequest(id)
    }

    fun createAccount(account: CreateAccount): LiveData<Resource<Void?>> {

        return object : NetworkResource<Void?>() {

             override fun createCall(): Call<Void> {
                return signupApi.createAccount(account)
            }
        }.asLiveData()
    }

    fun acceptOrDenySignupRequest(originalSignupRequest: SignupRequest,
                                  editedSignupRequest: EditSignupRequest): LiveData<Resource<Void>> {

        return object : NetworkResource<Void>() {

            /**
             * Calls super first so the base success handling runs, then deletes the local copy of
             * the original request on the disk I/O executor rather than on the thread onSuccess
             * runs on; the delete happens only on success, so a failed edit leaves the request
             * stored.
             */
            override fun onSuccess(v: Void?) {
                super.onSuccess(v)
                appExecutors.diskIO().execute{removeSignupRequest(originalSignupRequest)}
            }

            override fun createCall(): Call<Void> {
                return signupApi.editSignupRequest(originalSignupRequest.id, editedSignupRequest)
            }

            private fun removeSignupRequest(originalSignupRequest: SignupRequest) {
                signupDao.delete(originalSignupRequest)
            }
        }.asLiveData()
    }

    /**
     * Calls the API directly and suspends until the roles arrive; nothing is stored.
     */
    suspend fun getRoles(communityId: String): List<Role> {
        return signupApi.getRoles(communityId, true)
    }

    suspend fun deleteSignupRequest(reqId: String): Response<Void> {
        return signupApi.deleteSignupRequest(reqId)
    }

    fun verifyEmail(request: SignupValidationRequest): LiveData<Resource<SignupValidationResult?>> {
        return object : NetworkResource<SignupValidationResult?> () {
            override fun createCall(): Call<SignupValidationResult> {
                return signupApi.verifyEmailExists(request)
            }
        }.asLiveData()
    }

    fun confirmEmailToken(token: EmailConfirmToken): LiveData<Resource<Void>> {
        return object : NetworkResource<Void> () {
            override fun createCall(): Call<Void> {
                return signupApi.confirmEmailToken(token)
            }
        }.asLiveData()
    }

    fun resendEmailConfirmation(): LiveData<Resource<Void>> {
        return object : NetworkResource<Void> () {
            override fun createCall(): Call<Void> {
                return signupApi.resendEmailConfirmation()
            }
        }.asLiveData()
    }
}
