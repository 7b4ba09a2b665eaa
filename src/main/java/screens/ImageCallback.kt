package screens

/**
 * Told when a message's content, with its first image, has been bound, so a screen that postponed
 * its enter transition can start it.
 */
interface ImageCallback {
    fun onBindComplete()
}
