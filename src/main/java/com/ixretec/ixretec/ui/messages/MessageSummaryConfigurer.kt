/*
 * Fills a MessageSummaryLineBuilder with a message's date, author name, channel name and summary
 * text, passing each as a lambda rather than a value. Names are parsed from HTML. The channel name
 * is colored with the theme's colorAccent, resolved from the adapter's context.
 */
package com.ixretec.ixretec.ui.messages

import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.SpanUtils
import com.ixretec.ixretec.util.resolveAttribute
import com.chainelsbv.ixretec.heusden.R
import kotlin.jvm.internal.Ref
import ui.MessageSummaryLineBuilder

internal class MessageSummaryConfigurer(private val message: Message, private val adapter: MessageListAdapter, private val text: Ref.ObjectRef<CharSequence>) : Function1<MessageSummaryLineBuilder, Unit> {
    private fun configure(messageSummaryLine: MessageSummaryLineBuilder) {
        messageSummaryLine.date { message.createdAt }
        messageSummaryLine.authorName { HtmlUtils.fromHtml(message.account.name) }
        messageSummaryLine.channelName {
            val context = adapter.context
            SpanUtils.colorize(HtmlUtils.fromHtml(message.channel.name), context.resolveAttribute(R.attr.colorAccent))
        }
        // Reads the shared reference when the lambda runs, not when configure runs.
        messageSummaryLine.summaryText { text.element }
    }
    override fun invoke(messageSummaryLine: MessageSummaryLineBuilder): Unit = configure(messageSummaryLine)
}
