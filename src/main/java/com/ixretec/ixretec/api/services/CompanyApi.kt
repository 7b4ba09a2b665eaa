/*
 * Declares two Retrofit calls on one company, its accounts and its profile; each returns a Call
 * the caller runs, and a null include drops that query parameter.
 */
package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.FullCompany
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Company profiles and their accounts.
 */
@JvmSuppressWildcards
interface CompanyApi {

    @GET("companies/{companyId}/accounts")
    fun getAccounts(@Path("companyId") companyId: String, @Query("include") include: String?): Call<List<Account>>

    @GET("companies/{companyId}")
    fun getCompany(@Path("companyId") companyId: String, @Query("include") include: String?): Call<FullCompany>
}
