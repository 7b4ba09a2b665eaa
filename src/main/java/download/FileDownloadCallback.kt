package download

/**
 * The outcome of [FileDownloader.download], on the main thread.
 */
interface FileDownloadCallback {
    fun onSuccess(filePath: String)

    fun onError(e: Exception)
}
