package thumbnails

/** Told how loading a profile image ended. */
interface LoadCallback {
    fun onLoaded()

    fun onFailed()
}
