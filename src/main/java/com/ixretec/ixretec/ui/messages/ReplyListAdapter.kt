/*
 * Shows a paged list of replies in one of two row layouts. System replies get an icon and a fixed
 * date pattern; normal replies get an avatar, names, likes, a nested-replies button and a reply
 * button. The DiffUtil callback hands identity, content and payload checks to Reply's own methods.
 * A Bundle payload lets the three-argument onBindViewHolder refresh only the like views. Every
 * click handler looks up the reply at the holder's current bindingAdapterPosition and forwards it
 * to replyListener, ignoring the click when no item is loaded there.
 */
package com.ixretec.ixretec.ui.messages

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.SpanUtils
import com.chainelsbv.ixretec.heusden.R
import app.binding.ReplySystemBinding
import app.binding.ReplyViewBinding
import dates.DateFormatter
import dates.DateTimeFormats
import views.hide
import views.show

class ReplyListAdapter(private val replyListener: MessageActionCallbacks, private val showAccounts: Boolean = false) :
    PagingDataAdapter<Reply, ReplyListAdapter.BaseReplyHolder>(
        object : DiffUtil.ItemCallback<Reply>() {

            override fun areItemsTheSame(old: Reply, new: Reply) = old.areIdsEqual(new)

            override fun areContentsTheSame(old: Reply, new: Reply) = old.areContentsEqual(new)

            /**
             * Whatever this returns arrives as payloads[0] in the three-argument onBindViewHolder,
             * where any non-Enum value is cast to Bundle.
             */
            override fun getChangePayload(old: Reply, new: Reply) = old.getChangePayload(new)
        }
    ) {

    // Lets onCreateViewHolder return either row type and onBindViewHolder call bind without
    // knowing which one it has.
    abstract inner class BaseReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(reply: Reply)

    }

    inner class SystemReplyHolder(private val binding: ReplySystemBinding) : BaseReplyHolder(binding.root) {

        init {
            // The whole system row is the click target and opens the reply's account.
            binding.root.setOnClickListener(::onAuthorClick)
        }

        private fun onAuthorClick(view: View) {
            // PagingDataAdapter.getItem gives null for a placeholder that is not loaded yet, so a
            // click on one does nothing.
            val reply = getItem(bindingAdapterPosition) ?: return
            replyListener.onAccountClick(reply.account)
        }

        override fun bind(reply: Reply) {
            // <strong> tags become <b> before parsing, so "<strong>Ann</strong> joined" is parsed
            // as "<b>Ann</b> joined"; the parsed text is then trimmed.
            binding.replyContent.text = HtmlUtils.trimmed(
                HtmlUtils.fromHtml(
                    reply.content.replace("<strong>", "<b>").replace("</strong>", "</b>")
                )
            )

            // System replies use this fixed hour:minute day-month-year pattern, unlike normal
            // replies, which use DateFormatter.
            binding.createdAt.text = DateTimeFormats.formatter("HH:mm dd-MM-yyyy").format(reply.createdAt)

            // Lets links in the parsed content respond to taps.
            binding.replyContent.movementMethod = LinkMovementMethod.getInstance()

            binding.icon.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(itemView.context, reply.iconRes))
        }

    }

    inner class ReplyHolder(private val binding: ReplyViewBinding) : BaseReplyHolder(binding.root) {

        init {
            // Listeners are set once per holder, not per bind, so each handler must fetch the
            // current item by position instead of capturing a reply.
            binding.userLogo.root.setOnClickListener(::onAuthorClick)
            binding.buttonReplyAction.setOnClickListener(::onReplyActionClick)
            binding.buttonViewReplies.setOnClickListener(::onViewRepliesClick)
            binding.buttonLikesCount.setOnClickListener(::onLikesCountClick)
            binding.buttonLikeAction.setOnClickListener(::onInterestToggle)
        }

        private fun onAuthorClick(view: View) {
            val reply = getItem(bindingAdapterPosition) ?: return
            replyListener.onAccountClick(reply.account)
        }

        private fun onReplyActionClick(view: View) {
            val reply = getItem(bindingAdapterPosition) ?: return
            // Makes the same call as onViewRepliesClick but passes true; the view-replies button
            // passes false.
            replyListener.onOpenNestedReplies(reply, true)
        }

        private fun onViewRepliesClick(view: View) {
            val reply = getItem(bindingAdapterPosition) ?: return
            replyListener.onOpenNestedReplies(reply, false)
        }

        private fun onLikesCountClick(view: View) {
            val reply = getItem(bindingAdapterPosition) ?: return
            replyListener.onReplyLikesClick(reply)
        }

        private fun onInterestToggle(view: View) {
            val reply = getItem(bindingAdapterPosition) ?: return
            // A null interested counts as not liked, as bind shows it.
            val interested = reply.isInterested == true
            if (interested) {
                replyListener.onReplyUnlike(reply)
            } else {
                replyListener.onReplyLike(reply)
            }
        }


        override fun bind(reply: Reply) {
            binding.replyContent.text = HtmlUtils.trimmed(HtmlUtils.fromHtml(reply.content))

            Profile.loadBindingAvatarsReversed(binding.userLogo, reply.account, reply.company, Profile.Size.SMALL)

            // Without an account name the company name is shown instead
            val userName = if (reply.account.name.isNotBlank()) {
                // The name itself is clickable and opens the account, in addition to the avatar.
                // The company-name fallback is plain text.
                SpanUtils.makeClickable(HtmlUtils.fromHtml(reply.account.name)) {
                    replyListener.onAccountClick(reply.account)
                }
            } else HtmlUtils.fromHtml(reply.company.name)

            val createdAt = DateFormatter().format(reply.createdAt)
            // This is always the company name. So with a blank account name, the company name
            // shows in both userName and entityName.
            val entityName: CharSequence = HtmlUtils.fromHtml(reply.company.name)
            binding.createdAt.text = createdAt
            binding.userName.text = userName
            binding.entityName.text = entityName

            binding.replyContent.movementMethod = LinkMovementMethod.getInstance()

            // A null replyCount counts as 0, which hides the button.
            (reply.replyCount ?: 0).let {
                if (it > 0) {
                    // The count picks the plural form and also fills its number. For example, 3
                    // gives the plural text for three replies.
                    val text = binding.root.context.resources.getQuantityString(R.plurals.replies, it, it)
                    binding.buttonViewReplies.show()
                    binding.buttonViewReplies.text = text
                } else {
                    binding.buttonViewReplies.hide()
                }
            }

            val interested: Boolean = reply.isInterested == true
            // A null interestCount counts as 0, which hides the likes-count button.
            updateLikes(interested, reply.interestCount ?: 0)

            // The reply button shows only when permissions contain "replyowner.post.reply". An
            // empty permission list hides it.
            binding.buttonReplyAction.visibility = if (!reply.permissions.contains("replyowner.post.reply")) View.GONE else View.VISIBLE

            // Each label overwrites the one before, so only the last is shown; with no labels the
            // view is hidden.
            binding.authorLabel.hide()
            for (label in reply.labels) {
                binding.authorLabel.text = label
                binding.authorLabel.show()
            }
        }

        /**
         * Used both by bind and by the Bundle payload path, so a full bind and a partial update
         * show likes the same way. A count of 0 hides the count button; the like button's checked
         * state follows liked.
         */
        fun updateLikes(liked: Boolean, likeCount: Int) {
            if (likeCount > 0) {
                binding.buttonLikesCount.show()
                binding.buttonLikesCount.text =
                    binding.root.context.resources.getQuantityString(R.plurals.likes, likeCount, likeCount)
            } else {
                binding.buttonLikesCount.hide()
            }
            binding.buttonLikeAction.isChecked = liked
        }
    }

    override fun onBindViewHolder(holder: BaseReplyHolder, position: Int) {
        // A null placeholder binds nothing, so the holder keeps whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onBindViewHolder(holder: BaseReplyHolder, position: Int, payloads: MutableList<Any>) {
        // A Bundle payload carries a partial update of the like state only
        if (payloads.isNotEmpty() && payloads[0] !is Enum<*>) {
            // Only the first payload is read. getChangePayload must return an Enum or a Bundle,
            // because any other non-Enum value fails this cast.
            val changes = payloads[0] as Bundle
            // A Bundle without "liked", or one aimed at a system row, leads to no rebind at all.
            if (changes.containsKey("liked") && holder is ReplyHolder) {

                val liked = changes.getBoolean("liked")
                // Bundle.getInt returns 0 when "likeCount" is absent, which hides the count
                // button.
                val likeCount = changes.getInt("likeCount")
                holder.updateLikes(liked, likeCount)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseReplyHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so only these two values reach here; anything else
        // throws.
        return when (viewType) {
            ITEM_TYPE_DEFAULT -> {
                val itemBinding = ReplyViewBinding.inflate(inflater, parent, false)
                ReplyHolder(itemBinding)
            }
            ITEM_TYPE_SYSTEM -> {
                val itemBinding = ReplySystemBinding.inflate(inflater, parent, false)
                SystemReplyHolder(itemBinding)
            }
            else -> throw Exception("Invalid view type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A placeholder not yet loaded gets the default layout type.
        val reply = getItem(position) ?: return ITEM_TYPE_DEFAULT
        return if (reply.isSystemReply) ITEM_TYPE_SYSTEM else ITEM_TYPE_DEFAULT
    }

    companion object {
        private const val ITEM_TYPE_DEFAULT = 0
        private const val ITEM_TYPE_SYSTEM = 1
    }

}
