/*
 * Shows a list of channels in one of three row layouts, and the layout resource ID doubles as the
 * view type. onCreateViewHolder uses that ID to pick a holder, and each holder draws a channel in
 * four parts: name, image, unread counter and selection mark. A full bind draws all four parts. A
 * Bundle payload redraws only the parts its keys name. Regular and system rows mark selection from
 * each channel's own selected flag, while form rows compare against the single channel passed to
 * setSelectedChannel.
 */
package com.ixretec.ixretec.ui.messages

import adapters.AttachmentListAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.util.HtmlUtils.fromHtml
import com.chainelsbv.ixretec.heusden.R
import app.binding.ChannelFormItemBinding
import app.binding.ChannelItemBinding
import app.binding.ChannelSystemItemBinding
import images.ImageLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import views.hide
import views.show

/**
 * listener receives the clicked channel and its adapter position. When showFormItems is true,
 * every row uses the form layout whatever the channel is.
 */
internal class ChannelAdapter(
    context: Context,
    val listener: (Channel, Int) -> Unit,
    private val showFormItems: Boolean = false
) : AttachmentListAdapter<Channel, ChannelAdapter.ChannelViewHolder>(context) {

    /**
     * Only form rows read this. When it is null, no form row is highlighted.
     */
    private var selectedChannel: Channel? = null

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = getItem(position)
        holder.bind(channel)

        // Form rows ignore channel.selected in bindSelected, so their highlight must be set here
        // after bind, from the adapter-wide selection.
        if (holder is ChannelViewHolder.ChannelFormViewHolder) {
            holder.highlightIfActive(channel, selectedChannel)
        }
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list asks for a full redraw. Form rows always take the full path,
        // because their counter and selection parts do nothing and their highlight is refreshed
        // only in the full bind.
        if (payloads.isEmpty() || holder is ChannelViewHolder.ChannelFormViewHolder) {
            onBindViewHolder(holder, position)
        } else {
            val channel = getItem(position)
            // Every payload must be a Bundle or the cast fails. Their keys name the parts to redraw,
            // and unknown keys are ignored.
            for (key in payloads.flatMap { (it as Bundle).keySet() }) {
                // For example, a Bundle holding "name" and "counter" updates the text and the
                // badge but skips reloading the image.
                when (key) {
                    "image" -> holder.bindImage(channel)
                    "name" -> holder.bindName(channel)
                    "counter" -> holder.bindCounter(channel)
                    "is_selected" -> holder.bindSelected(channel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The item is looked up by position at click time, so the listener gets the channel that
        // is currently in that row. A row that has no position while the list updates is ignored.
        val bindClickListener: (Int) -> Unit = { position -> getMessageAt(position)?.let { listener(it, position) } }

        // Any view type other than the form or system layout ID gets the regular row.
        return when (viewType) {
            R.layout.channel_item_form -> ChannelViewHolder.ChannelFormViewHolder(
                ChannelFormItemBinding.inflate(inflater, parent, false),
                bindClickListener
            )
            R.layout.channel_item_system -> ChannelViewHolder.ChannelSystemViewHolder(
                ChannelSystemItemBinding.inflate(inflater, parent, false),
                bindClickListener
            )
            else -> ChannelViewHolder.ChannelItemViewHolder(
                ChannelItemBinding.inflate(inflater, parent, false),
                bindClickListener
            )
        }
    }

    fun setSelectedChannel(value: Channel?) {
        selectedChannel = value
        // This rebinds every row without payloads, so each visible form row runs the full bind and
        // checks its highlight again.
        notifyDataSetChanged()
    }

    /**
     * The order of these checks matters. showFormItems wins over everything. A system channel that
     * has an image still gets the regular layout, so its image is loaded.
     */
    override fun getItemViewType(position: Int): Int = when {
        showFormItems -> R.layout.channel_item_form
        getItem(position).let { it.isSystem && it.image == null } -> R.layout.channel_item_system
        else -> R.layout.channel_item
    }

    /**
     * The private constructor means only the subclasses nested here can extend this class.
     */
    abstract class ChannelViewHolder private constructor(
        itemView: View,
        clickListener: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            // The position is read when the click happens, not when the holder is created, because
            // holders are reused for different rows.
            itemView.setOnClickListener { clickListener(adapterPosition) }
        }

        fun bind(channel: Channel) {
            bindName(channel)
            bindImage(channel)
            bindCounter(channel)
            bindSelected(channel)
        }

        protected fun animateVisibility(view: View, visible: Boolean) {
            // Nothing to animate when the view is already in the requested state
            val alreadyVisible = view.visibility == View.VISIBLE && visible
            val alreadyGone = view.visibility == View.GONE && !visible

            // Only GONE counts as already hidden, so an INVISIBLE view asked to hide still plays
            // the shrink animation.
            if (alreadyVisible || alreadyGone) return

            // Showing scales the width from 0 to 1. Hiding scales it from 1 to 0.
            val animator = ObjectAnimator.ofFloat(
                view,
                "ScaleX",
                *FloatArray(2).apply { if (visible) { set(0, 0.0f); set(1, 1.0f) } else { set(0, 1.0f); set(1, 0.0f) } }
            )

            animator.apply {
                duration = 400
                // The listener makes the view visible when the animation starts, so the growth can
                // be seen. It hides the view only at the end, so the shrink finishes first.
                addListener(ViewVisibilityListener(visible, view))
                start()
            }
        }

        abstract fun bindCounter(channel: Channel)
        abstract fun bindImage(channel: Channel)
        abstract fun bindName(channel: Channel)
        abstract fun bindSelected(channel: Channel)

        class ChannelItemViewHolder(
            private val binding: ChannelItemBinding,
            clickListener: (Int) -> Unit
        ) : ChannelViewHolder(binding.root, clickListener) {

            override fun bindCounter(channel: Channel) {
                if (channel.newCount > 0) {
                    binding.counterBadge.show()
                    // The count is capped for display. For example, 150 new items shows "99", and
                    // a count of 0 or below hides the badge.
                    val count = if (channel.newCount <= 99) channel.newCount else 99
                    binding.counterBadge.text = count.toString()
                } else binding.counterBadge.hide()
            }

            override fun bindImage(channel: Channel) {
                // The same drawable stands in while the image loads and when loading fails. The
                // loaded image cross-fades in.
                binding.root.context.let { context ->
                    ImageLoader.with(context)
                        .load(channel.image)
                        .placeholderColor(R.color.gray_600, context)
                        .placeholder(R.drawable.service_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.service_placeholder)
                        .into(binding.channelImage)
                }
            }

            override fun bindName(channel: Channel) {
                // The name is parsed as HTML, so markup in it is rendered, not shown as text.
                binding.channelName.text = fromHtml(channel.name)
            }

            override fun bindSelected(channel: Channel) {
                animateVisibility(binding.activeLine, channel.selected)
            }
        }

        class ChannelFormViewHolder(
            private val binding: ChannelFormItemBinding,
            clickListener: (Int) -> Unit
        ) : ChannelViewHolder(binding.root, clickListener) {

            /**
             * Form rows have no counter, and their selection comes from highlightIfActive, so
             * these two parts do nothing.
             */
            override fun bindCounter(channel: Channel) = Unit

            override fun bindImage(channel: Channel) {
                binding.root.context.let { context ->
                    ImageLoader.with(context)
                        .load(channel.image)
                        .placeholderColor(R.color.gray_600, context)
                        .placeholder(R.drawable.service_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.service_placeholder)
                        .into(binding.channelImage)
                }
            }

            override fun bindName(channel: Channel) {
                binding.channelName.text = fromHtml(channel.name)
            }

            override fun bindSelected(channel: Channel) = Unit

            fun highlightIfActive(
                channel: Channel,
                selectedChannel: Channel?
            ) {
                // Matching relies on Channel's equality. A null selection never matches, so the
                // line is hidden.
                if (selectedChannel == channel) {
                    binding.activeLine.show()
                } else binding.activeLine.hide()
            }
        }

        class ChannelSystemViewHolder(
            private val binding: ChannelSystemItemBinding,
            clickListener: (Int) -> Unit
        ) : ChannelViewHolder(binding.root, clickListener) {

            override fun bindCounter(channel: Channel) {
                if (channel.newCount > 0) {
                    binding.counterBadge.show()
                    val count = if (channel.newCount <= 99) channel.newCount else 99
                    binding.counterBadge.text = count.toString()
                } else binding.counterBadge.hide()
            }

            override fun bindImage(channel: Channel) {
                @DrawableRes
                val icon = when (channel.id) {
                    "scheduled" -> R.drawable.sc_agenda
                    "all" -> R.drawable.sc_mail
                    else -> R.drawable.sc_mail
                }

                // System rows draw a local icon and never load channel.image, which fits
                // getItemViewType choosing this row only when image is null.
                binding.channelIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, icon))
            }

            override fun bindName(channel: Channel) {
                binding.channelName.text = fromHtml(channel.name)
            }

            override fun bindSelected(channel: Channel) {
                animateVisibility(binding.activeLine, channel.selected)
            }
        }
    }
}
