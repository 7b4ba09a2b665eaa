package com.ixretec.ixretec.ui.uploader

import androidx.lifecycle.ViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import picker.SelectedFile
import upload.UploadedFile
import upload.Uploader

/**
 * Uploads picked files for a company.
 */
class UploaderViewModel(private val uploader: Uploader) : ViewModel() {

    /**
     * The files the server stored, in the order given; throws the error of the first upload that
     * fails.
     */
    suspend fun uploadFiles(files: List<SelectedFile>, companyId: String): List<UploadedFile> =
        suspendCancellableCoroutine { continuation ->
            uploader.upload(files, companyId, object : Uploader.UploadListener {
                override fun onError(message: String, error: Exception) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(files: List<UploadedFile>) {
                    continuation.resume(files)
                }

                override fun onProgress(progress: Int) {
                }
            })
        }
}
