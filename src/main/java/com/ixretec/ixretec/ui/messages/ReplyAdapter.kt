/*
 * Binds Reply items into a RecyclerView with two layouts: items flagged isSystemReply get view
 * type 1 and a system layout, and all others get type 0 and a user layout. onCreateViewHolder maps
 * that type to a binding and holder, and onBindViewHolder hands a non-null item to the holder's
 * bind. The holders are inner classes, so they reach the adapter's listener, item lookup and
 * context. User holders wire click callbacks once and rebuild text, counts and visibility on every
 * bind. System holders show only content, an absolute time and an icon.
 */
package com.ixretec.ixretec.ui.messages

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReplySystemBinding
import app.binding.ReplyViewBinding
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.SpanUtils
import views.ViewUtils
import com.chainelsbv.ixretec.heusden.R
import adapters.AttachmentListAdapter
import dates.DateTimeFormats
import androidx.appcompat.content.res.AppCompatResources
import dates.DateFormatter as RelativeTimeFormatter

/**
 * A list adapter for reply models.
 * This adapter two view types for showing either system replies or
 * regular replies.
 */
class ReplyAdapter(
    context: Context,
    private val replyListener: MessageActionCallbacks,
    private val showAccounts: Boolean
) : AttachmentListAdapter<Reply, ReplyAdapter.ReplyViewHolder>(context) {

    /**
     * The item at this position must be present, as the !! throws otherwise; the returned type is
     * what onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int) =
        if (getItem(position)!!.isSystemReply) 1 else 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReplyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context);
        // Any view type other than 0 gets the system layout.
        return if (viewType == 0) {
            val userBinding = ReplyViewBinding.inflate(layoutInflater, parent, false)
            UserReplyViewHolder(userBinding)
        } else {
            val systemBinding = ReplySystemBinding.inflate(layoutInflater, parent, false)
            SystemReplyViewHolder(systemBinding)
        }
    }

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        val reply: Reply? = getItem(position)
        reply?.let { holder.bind(it) }
    }

    abstract inner class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(reply: Reply)
    }

    inner class UserReplyViewHolder(private val binding: ReplyViewBinding) :
        ReplyViewHolder(binding.root) {

        init {
            // Each holder is reused for many rows, so these listeners, set once, look up the reply
            // at adapterPosition when clicked instead of capturing one; a null result skips the
            // callback.
            binding.userLogo.root.setOnClickListener {
                getMessageAt(adapterPosition)?.let { reply ->
                    replyListener.onCompanyClick(reply.company)
                }
            }
            binding.buttonReplyAction.setOnClickListener {
                getMessageAt(adapterPosition)?.let {
                    replyListener.onOpenNestedReplies(it, true)
                }
            }
            binding.buttonLikesCount.setOnClickListener {
                getMessageAt(adapterPosition)?.let {
                    replyListener.onReplyLikesClick(it)
                }
            }
        }

        override fun bind(reply: Reply) {
            binding.replyContent.text =
                HtmlUtils.trimmed(HtmlUtils.fromHtml(reply.content))
            val userLogo = binding.userLogo
            Profile.loadBindingAvatarsReversed(
                userLogo,
                reply.account,
                reply.company,
                Profile.Size.SMALL
            )
            // A non-blank account name becomes a clickable span that opens that account; otherwise
            // the company name is shown as plain text, so the user and entity lines then show the
            // same name.
            val userName =
                if (reply.account.name.isNotBlank()) {
                    val fromHtml = HtmlUtils.fromHtml(reply.account.name)
                    SpanUtils.makeClickable(
                        fromHtml
                    ) { replyListener.onAccountClick(reply.account) }
                } else {
                    HtmlUtils.fromHtml(reply.company.name)
                }
            val createdAt = RelativeTimeFormatter().format(reply.createdAt)
            val entityName = HtmlUtils.fromHtml(reply.company.name)
            binding.createdAt.text = createdAt
            binding.userName.text = userName
            binding.entityName.text = entityName

            // Without this movement method, link spans in the content would not react to taps.
            binding.replyContent.movementMethod = LinkMovementMethod.getInstance()

            /* The like action is hidden. */
            ViewUtils.hide(binding.buttonLikeAction)
            // This listener is replaced on every bind so it acts on the reply now shown; a null
            // isInterested counts as not liked and sends a like.
            binding.buttonLikeAction.setOnClickListener {
                if (reply.isInterested == true) {
                    replyListener.onReplyUnlike(reply)
                } else {
                    replyListener.onReplyLike(reply)
                }
            }

            // A null count counts as 0, which hides the button. For a count of 3, 3 selects the
            // plural form and also fills its placeholder.
            (reply.replyCount ?: 0).let {
                if (it > 0) {
                    val text = binding.root.context.resources.getQuantityString(
                            R.plurals.replies,
                            it,
                            it
                        )
                    ViewUtils.show(binding.buttonViewReplies)
                    binding.buttonViewReplies.text = text
                } else {
                    ViewUtils.hide(binding.buttonViewReplies)
                }
            }

            reply.interestCount?.let {
                if (it > 0) {
                    ViewUtils.show(binding.buttonLikesCount)
                    val likes = binding.root.context.resources.getQuantityString(
                        R.plurals.likes,
                        it,
                        it
                    )
                    binding.buttonLikesCount.text = likes
                } else {
                    ViewUtils.hide(binding.buttonLikesCount)
                }
            }
            // The reply action shows only when the permissions contain this exact string, and GONE
            // also takes the button out of the layout.
            binding.buttonReplyAction.visibility =
                if (reply.permissions.contains("replyowner.post.reply")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Each label overwrites the previous one, so only the last is shown. An empty list
            // hides the label view.
            ViewUtils.hide(binding.authorLabel)
            reply.labels.forEach { label ->
                ViewUtils.show(binding.authorLabel)
                binding.authorLabel.text = label
            }
        }
    }

    inner class SystemReplyViewHolder(private val binding: ReplySystemBinding) :
        ReplyViewHolder(binding.root) {

        override fun bind(reply: Reply) {
            // strong tags are rewritten to b before parsing, so bold markup reaches
            // HtmlUtils.fromHtml in that form.
            val contentHtml = reply.content
                .replace("<strong>", "<b>")
                .replace("</strong>", "</b>")
            binding.replyContent.text =
                HtmlUtils.trimmed(HtmlUtils.fromHtml(contentHtml))
            // Formats an absolute time, hours and minutes and then day, month and four-digit year,
            // unlike the relative time of user replies.
            binding.createdAt.text = DateTimeFormats
                .formatter("HH:mm dd-MM-yyyy")
                .format(reply.createdAt)
            // The drawable comes from the reply's iconRes, resolved through AppCompatResources
            // against the context reached from the adapter.
            binding.icon.setImageDrawable(AppCompatResources.getDrawable(context, reply.iconRes))
        }
    }

}
