package upload

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.services.FilesApi
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import picker.SelectedFile
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Uploads picked files for a company through the files endpoint, one after the other; the
 * listener hears on the main thread.
 */
class Uploader(private val context: Context, private val filesApi: FilesApi) {

    interface UploadListener {
        fun onError(message: String, error: Exception)

        fun onSuccess(files: List<UploadedFile>)

        /** The share of the files uploaded so far, in percent. */
        fun onProgress(progress: Int)
    }

    fun upload(files: List<SelectedFile>, companyId: String, listener: UploadListener) {
        uploadFrom(0, files, companyId, ArrayList(), listener)
    }

    private fun uploadFrom(index: Int, files: List<SelectedFile>, companyId: String, uploaded: MutableList<UploadedFile>, listener: UploadListener) {
        if (index == files.size) {
            listener.onSuccess(uploaded)
            return
        }
        val selected = files[index]
        val part = MultipartBody.Part.createFormData(
            "file",
            selected.name,
            ContentBody(context.contentResolver, Uri.parse(selected.uri), selected.mimeType.toMediaTypeOrNull())
        )
        filesApi.uploadFile(companyId, part).enqueue(object : Callback<File> {
            override fun onResponse(call: Call<File>, response: Response<File>) {
                val file = response.body()
                if (!response.isSuccessful || file == null) {
                    listener.onError("Upload of " + selected.name + " failed: " + response.code(), HttpException(response))
                    return
                }
                uploaded.add(UploadedFile(file))
                listener.onProgress(uploaded.size * 100 / files.size)
                uploadFrom(index + 1, files, companyId, uploaded, listener)
            }

            override fun onFailure(call: Call<File>, t: Throwable) {
                listener.onError("Upload of " + selected.name + " failed: " + t.message, t as? Exception ?: Exception(t))
            }
        })
    }

    /**
     * Streams the picked file's content while the request is sent, so it is read off the main
     * thread; a file that cannot be opened fails the upload.
     */
    private class ContentBody(
        private val resolver: ContentResolver,
        private val uri: Uri,
        private val type: MediaType?
    ) : RequestBody() {

        override fun contentType(): MediaType? = type

        override fun writeTo(sink: BufferedSink) {
            val input = resolver.openInputStream(uri) ?: throw IOException("Cannot open " + uri)
            input.use { sink.writeAll(it.source()) }
        }
    }
}
