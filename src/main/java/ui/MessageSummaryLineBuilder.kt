package ui

import java.util.Date

/**
 * Collects what the summary line of a message is made of: its date, author, channel and summary
 * text. Each part is given as a function, so it is read only when the line is put together.
 */
class MessageSummaryLineBuilder {
    var dateProvider: (() -> Date)? = null
        private set
    var authorNameProvider: (() -> CharSequence)? = null
        private set
    var channelNameProvider: (() -> CharSequence)? = null
        private set
    var summaryTextProvider: (() -> CharSequence)? = null
        private set

    fun date(provider: () -> Date) {
        dateProvider = provider
    }

    fun authorName(provider: () -> CharSequence) {
        authorNameProvider = provider
    }

    fun channelName(provider: () -> CharSequence) {
        channelNameProvider = provider
    }

    fun summaryText(provider: () -> CharSequence) {
        summaryTextProvider = provider
    }
}
