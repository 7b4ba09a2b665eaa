/*
 * Retrofit declarations for sign-up: creating an account, checking an e-mail, confirming it with a
 * token, and handling a company's sign-up requests, plus reading a community's roles. Calls that
 * need only a status return Call<Void> or Response<Void>; deleteSignupRequest and getRoles are
 * suspend calls, and the rest return a Call the caller runs.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.CreateAccount
import com.ixretec.ixretec.api.model.EditSignupRequest
import com.ixretec.ixretec.api.model.EmailConfirmToken
import com.ixretec.ixretec.api.model.Role
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.api.model.SignupValidationRequest
import com.ixretec.ixretec.api.model.SignupValidationResult
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Signing up: new accounts, e-mail confirmation, and the sign-up requests a company admin accepts
 * or denies.
 */
@JvmSuppressWildcards
interface SignupApi {

    @POST("signup/accounts")
    fun createAccount(@Body account: CreateAccount): Call<Void>

    /**
     * The answer body is a SignupValidationResult, so the caller reads the outcome from the body,
     * not only from the status code.
     */
    @POST("signup/validate")
    fun verifyEmailExists(@Body request: SignupValidationRequest): Call<SignupValidationResult>

    @POST("signup/confirm_email")
    fun confirmEmailToken(@Body token: EmailConfirmToken): Call<Void>

    /**
     * Sends the confirmation mail again to the signed-in account.
     */
    @POST("signup/resend_confirmation")
    fun resendEmailConfirmation(): Call<Void>

    /**
     * The sign-up requests of the company that are still open.
     */
    @GET("companies/{companyId}/signup_requests")
    fun getOpenSignupRequests(@Path("companyId") id: String, @Query("include") include: String?): Call<List<SignupRequest>>

    @PUT("signup_requests/{id}")
    fun editSignupRequest(@Path("id") id: String, @Body request: EditSignupRequest): Call<Void>

    @DELETE("signup_requests/{id}")
    suspend fun deleteSignupRequest(@Path("id") id: String): Response<Void>

    /**
     * Returns the list itself, so a non-2xx answer throws HttpException; assignable is always
     * sent, as true or false.
     */
    @GET("communities/{communityId}/roles")
    suspend fun getRoles(@Path("communityId") communityId: String, @Query("assignable") assignable: Boolean): List<Role>
}
