package com.ixretec.ixretec.api.services

import com.ixretec.ixretec.api.model.File
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Files uploaded for a company, to be attached to what it posts.
 */
@JvmSuppressWildcards
interface FilesApi {

    /**
     * Stores one file (multipart part "file", with its file name and type) and answers it with
     * its id and address.
     */
    @Multipart
    @POST("companies/{companyId}/files")
    fun uploadFile(@Path("companyId") companyId: String, @Part file: MultipartBody.Part): Call<File>
}
