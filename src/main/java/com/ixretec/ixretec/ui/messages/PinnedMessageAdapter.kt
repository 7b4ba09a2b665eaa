/*
 * Lists pinned messages, each showing who pinned it, its title and its HTML content. A tap first
 * hands the message and the tapped view to the caller. It then restyles the row's container: in
 * night mode it fades the tint and applies an elevation overlay, and in day mode it applies a
 * warning tint.
 */
package com.ixretec.ixretec.ui.messages

import adapters.AttachmentListAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.util.HtmlUtils.fromHtml
import com.ixretec.ixretec.util.resolveAttribute as getColorFromAttr
import com.ixretec.ixretec.util.getFormattedText
import com.ixretec.ixretec.util.isNightMode
import com.ixretec.ixretec.util.HtmlUtils.trimmed as trim
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.shape.MaterialShapeDrawable
import app.binding.PinnedMessageItemBinding

internal class PinnedMessageAdapter(
    context: Context,
    private val onClick: (Message, View) -> Unit
) : AttachmentListAdapter<Message, PinnedMessageAdapter.PinnedMessageViewHolder>(context) {

    override fun onBindViewHolder(holder: PinnedMessageViewHolder, position: Int) {
        // getItem may give null here, and then the row is left as it was.
        getItem(position)?.let(holder::bind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinnedMessageViewHolder {
        val binding = PinnedMessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder reports only a position, and the adapter turns it into the message shown
        // there at click time.
        return PinnedMessageViewHolder(binding) { position, view ->
            getItem(position)?.let { onClick(it, view) }
        }
    }

    class PinnedMessageViewHolder(
        private val binding: PinnedMessageItemBinding,
        private val onClick: (Int, View) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The caller is notified before the container is restyled.
                onClick(adapterPosition, it)

                if (binding.root.context.isNightMode()) {
                    // withAlpha sets the alpha to 20 out of 255 rather than scaling it, so
                    // repeated taps give the same tint. The container must already have a tint, or
                    // the !! throws.
                    binding.container.run { backgroundTintList = backgroundTintList!!.withAlpha(20) }
                    // The background is replaced by a shape drawable with the elevation overlay
                    // for elevation 4.
                    binding.container.background =
                        MaterialShapeDrawable.createWithElevationOverlay(binding.root.context, 4F)
                } else {
                    // The day-mode tint is resolved from the theme attribute, so it follows the
                    // active theme.
                    binding.container.backgroundTintList =
                        ColorStateList.valueOf(binding.root.context.getColorFromAttr(R.attr.colorWarningLighter))
                }
            }
        }

        fun bind(message: Message) {
            binding.pinnedBy.text = itemView.context.getFormattedText(R.string.pinned_message_by, fromHtml(message.company.name))
            binding.title.text = fromHtml(message.title)
            // The content is parsed from HTML first and then trimmed.
            binding.content.text = trim(fromHtml(message.content))
        }
    }
}
