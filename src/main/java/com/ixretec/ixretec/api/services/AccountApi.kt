package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.AccountUpdate
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.PasswordForgetRequest
import com.ixretec.ixretec.api.model.PasswordResetRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Accounts of the community members, the signed-in account ("me") and its password.
 */
@JvmSuppressWildcards
interface AccountApi {

    @GET("accounts/{accountId}")
    fun getAccount(@Path("accountId") accountId: String, @Query("include") include: String?): Call<Account>

    /**
     * The signed-in account.
     */
    @GET("me")
    suspend fun getMyAccount(@Query("include") include: String?): Response<Account>

    /**
     * The community of the signed-in account's active company.
     */
    @GET("me/community")
    suspend fun getMyCommunity(@Query("include") include: String?): Response<CommunityEntity>

    /**
     * Makes one of the signed-in account's companies its active company; answers the account.
     */
    @PUT("me/active_company/{companyId}")
    suspend fun switchCompany(@Path("companyId") companyId: String): Response<Account>

    /**
     * Changes the signed-in account (name, visible contact fields, picture); answers the account.
     */
    @PUT("me")
    fun updateMyAccount(@Body update: AccountUpdate): Call<Account>

    /**
     * Sends a password reset e-mail to the account with the given address.
     */
    @POST("accounts/password_forget")
    fun requestPasswordReset(@Body request: PasswordForgetRequest): Call<Void>

    /**
     * Sets a new password with the token and account id of a reset e-mail.
     */
    @POST("accounts/password_reset")
    fun resetPassword(@Body request: PasswordResetRequest): Call<Void>
}
