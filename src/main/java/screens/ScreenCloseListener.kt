package screens

/**
 * A screen that can be closed or left with back from its content. As the [ImageCallback] of a
 * message list it needs nothing once the message is bound.
 */
interface ScreenCloseListener : ImageCallback {
    fun onCloseClick()

    fun onBackClick()

    override fun onBindComplete() {
    }
}
