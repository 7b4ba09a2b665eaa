/*
 * Turns a list of messages into feed rows, picking a layout for each kind of message and filling
 * in its header, details, attachments, likes and replies. getItemViewType maps each message
 * subclass to a number, and onCreateViewHolder turns that number into one of three layouts.
 * onBindViewHolder usually runs bindHeader first, then layers the event, issue, alert, question or
 * supply details on top. Calendar-only events and non-alert issues skip the header and use their
 * own compact binders. Taps are never handled here: each handler finds its message and passes it
 * to the ExtendedMessageActionListener. A cache of attachment pager adapters, keyed by message id,
 * is shared by binding, recycling and the pause and resume calls.
 */
package com.ixretec.ixretec.ui.messages

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Alert
import com.ixretec.ixretec.api.model.Directory
import com.ixretec.ixretec.api.model.DynamicSupply
import com.ixretec.ixretec.api.model.EmbedItem
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.api.model.Poll
import com.ixretec.ixretec.api.model.PublishStatus
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.auth.Permissions
import com.ixretec.ixretec.util.getFormattedText
import com.ixretec.ixretec.util.resolveAttribute
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.SpanUtils
import com.ixretec.ixretec.view.FavoriteButton
import com.ixretec.ixretec.view.NoticeView
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable

import adapters.AttachmentListAdapter
import adapters.AttachmentPagerAdapter
import adapters.FileAdapter

import app.binding.UserLogoBinding

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import me.relex.circleindicator.CircleIndicator

import dates.DateFormatter
import dates.DateTimeFormats

import com.bumptech.glide.Glide

import survey.SurveyListener
import survey.SurveyView

import views.ViewUtils

import files.FileSelectionListener

/**
 * The item list and the context come from the AttachmentListAdapter base. This class adds the
 * view-type mapping, the binding of every row kind and the routing of taps to actionListener.
 */
class MessageAdapter(
        context: Context,
        private val actionListener: ExtendedMessageActionListener
) : AttachmentListAdapter<Message, MessageAdapter.MessageViewHolder>(context) {

    /**
     * Filled lazily by bindAttachments, one pager adapter per message id. pauseAttachments,
     * resumeAttachments and onViewRecycled all read from it, and LinkedHashMap keeps the entries
     * in insertion order.
     */
    private val attachmentAdapters = LinkedHashMap<String, AttachmentPagerAdapter>()
    var account: Account? = null
        set(value) {
            field = value
            // Every row is rebound because the vote and register permission checks, the survey
            // binding and the attachment adapters created afterwards all read account.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // Types 0 to 4 (alert, plain message, event, supply, question) share the journal layout,
        // as do 7 (alert issue) and any unknown type. Only 5 (calendar-only event) and 6
        // (non-alert issue) get layouts of their own.
        val holder = when (viewType) {
            0, 1, 2, 3, 4 -> createViewHolder(R.layout.message_journal_view, parent)
            5 -> createViewHolder(R.layout.message_event_calendar_only, parent)
            6 -> createViewHolder(R.layout.message_incident_view, parent)
            7 -> createViewHolder(R.layout.message_journal_view ,parent)
            else -> createViewHolder(R.layout.message_journal_view, parent)
        }
        return holder
    }

    private fun bindEmbed(item: EmbedItem, view: View) {
        val embedThumbnail: ImageView = view.findViewById(R.id.embedThumbnail)
        val embedTitle: TextView = view.findViewById(R.id.embedTitle)
        val embedProvider: TextView = view.findViewById(R.id.embedProvider)
        val embedDescription: TextView = view.findViewById(R.id.embedDescription)
        embedTitle.text = item.title
        // Embeds from the app's own provider show the provider name as HTML. Any other embed shows
        // its domain, or its raw URL when there is no domain.
        if(item.isProviderIxretec){
            embedProvider.text = HtmlUtils.fromHtml(item.providerName)
        }else {
            embedProvider.text = item.providerDomain ?: item.providerUrl
        }
        // apply returns the non-null description, so the run branch is reached only when
        // description is null, and then the description view is hidden.
        item.description?.apply {
            embedDescription.text = HtmlUtils.fromHtml(item.description)
        } ?: run { ViewUtils.hide(embedDescription) }
        // Glide shows the link icon while the thumbnail loads.
        Glide.with(context)
                .load(item.thumbnailUrl)
                .placeholder(R.drawable.sc_link)
                .into(embedThumbnail)
        // Tapping anywhere on the embed card opens its URL.
        view.setOnClickListener { openEmbedUrl(item, it) }
    }

    private fun openEmbedUrl(item: EmbedItem, view: View) {
        // ACTION_VIEW with the parsed URL lets the system choose which app handles the link.
        val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        context.startActivity(openUrlIntent)
    }

    private fun bindEvent(event: Event, holder: MessageViewHolder, position: Int) {
        holder.detailsFrame.visibility = View.VISIBLE
        // Passing detailsFrame as the root attaches the inflated layout to it. That is why
        // bindHeader must clear the frame before this runs.
        val eventView = LayoutInflater.from(context)
                .inflate(R.layout.message_details_event, holder.detailsFrame)
        val locationView = eventView.findViewById<TextView>(R.id.textViewLocation)
        val videoUrlView = eventView.findViewById<TextView>(R.id.textViewVideoUrl)
        val dateTimeView = eventView.findViewById<TextView>(R.id.textViewDateTime)
        val date = DateTimeFormats.parse(event.date)
        val endDate = DateTimeFormats.parse(event.endDate)
        // The start date, start time, end date and end time are combined into one range string by
        // formatEventRange.
        dateTimeView.text = DateTimeFormats.formatEventRange(date, event.startTime, endDate, event.endTime, context)
        if (event.place.isNullOrEmpty()) {
            ViewUtils.hide(locationView)
        } else {
            ViewUtils.show(locationView)
            locationView.text = HtmlUtils.fromHtml(event.place)
        }

        if (event.videoUrl.isNullOrEmpty()) {
            ViewUtils.hide(videoUrlView)
        } else {
            ViewUtils.show(videoUrlView)
            // An anchor is built with the video URL as its href and the localized join label as
            // its text.
            videoUrlView.text = HtmlUtils.fromHtml("<a href=\"${event.videoUrl}\">"
                    + context.getString(R.string.video_call_join) + "</a>")
        }

        holder.typeImage.setImageResource(R.drawable.sc_calendar)


        val registerButton: MaterialButton = eventView.findViewById(R.id.buttonSignUp)
        val unregisterButton: MaterialButton = eventView.findViewById(R.id.buttonSignedUp)
        // Four outcomes. If registration is closed, both buttons are hidden. If the user is
        // already present, only the signed-up button shows, and it unregisters. If the user is not
        // present but the account may register, only the sign-up button shows. Otherwise both stay
        // hidden.
        if (event.canRegister) {
            if (event.isPresent) {
                ViewUtils.hide(registerButton)
                ViewUtils.show(unregisterButton)
                // The click captures the adapter position from bind time, not the holder's live
                // position.
                unregisterButton.setOnClickListener { onUnregisterClick(position, it) }
            } else if (Permissions.canPerform(Permissions.MessageAction.REGISTER_FOR_EVENT, event, account)) {
                ViewUtils.hide(unregisterButton)
                ViewUtils.show(registerButton)
                registerButton.setOnClickListener { onRegisterClick(position, it) }
            } else {
                ViewUtils.hide(registerButton)
                ViewUtils.hide(unregisterButton)
            }
        } else {
            ViewUtils.hide(registerButton)
            ViewUtils.hide(unregisterButton)
        }

        // The count button, which bindHeader hides, is only shown when someone is present.
        if (event.presentCount > 0) {
            holder.lastCountButton?.let { ViewUtils.show(it) }
            holder.lastCountButton?.icon = AppCompatResources.getDrawable(context, R.drawable.sc_calendar)
            holder.lastCountButton?.text = event.presentCount.toString()
            holder.lastCountButton?.setOnClickListener { onPresentCountClick(event, it) }
        }
    }

    private fun onUnregisterClick(position: Int, view: View) {
        // Reads whatever item sits at the position captured at bind time and casts it to Event.
        val event = getItem(position) as Event
        actionListener.onEventUnattend(event)
    }

    private fun onRegisterClick(position: Int, view: View) {
        val event = getItem(position) as Event
        actionListener.onEventAttend(event)
    }

    private fun onPresentCountClick(event: Event, view: View) {
        // The event object from bind time is passed on directly; no position lookup is made.
        actionListener.onEventAttendeesClick(event)
    }

    private fun bindIssue(issue: Issue, holder: MessageViewHolder) {
        holder.detailsFrame.visibility = View.VISIBLE
        // Alert issues show the alert bar as well as the details frame.
        holder.alertBar.visibility = View.VISIBLE
        val issueView = LayoutInflater.from(context).inflate(R.layout.message_details_issue, holder.detailsFrame)
        // Replaces the title that bindHeader set with the issue type name and category, joined by
        // " | ".
        holder.titleView.text = HtmlUtils.fromHtml(issue.type.name + " | " + issue.type.category)
        holder.typeImage.setImageResource(R.drawable.sc_exclamation)
        val locationView = issueView.findViewById<TextView>(R.id.textViewLocation)
        val dateTimeView = issueView.findViewById<TextView>(R.id.textViewDateTime)
        if (issue.locationString != null) {
            locationView.visibility = View.VISIBLE
            locationView.text = HtmlUtils.fromHtml(issue.locationString)
        } else {
            locationView.visibility = View.GONE
        }
        // The pattern gives an abbreviated month, a two-digit day and a 24-hour time.
        val format = DateTimeFormats.formatter("MMM dd HH:mm")
        if (issue.issueTime != null) {
            ViewUtils.show(dateTimeView)
            dateTimeView.text = HtmlUtils.fromHtml(format.format(issue.issueTime))
        } else {
            ViewUtils.hide(dateTimeView)
        }
    }

    private fun bindQuestion(question: Question, holder: MessageViewHolder) {
        holder.detailsFrame.visibility = View.VISIBLE

        // Inside run, poll and survey refer to the question's own properties. A question with both
        // a poll and a survey renders both into detailsFrame.
        question.run {
            if (poll != null) {
                val messageDetails = LayoutInflater.from(context).inflate(R.layout.message_details_question, holder.detailsFrame)
                bindPoll(question, messageDetails, poll)
            }
            if (survey != null) {
                bindSurvey(question, holder)
            }
        }

        holder.typeImage.setImageResource(R.drawable.sc_clipboard_checklist)
        // The count button that bindHeader hid is shown again only when the survey has at least
        // one submission.
        question.survey?.apply {
            if (submissionCount > 0) {
                holder.lastCountButton?.let { ViewUtils.show(it) }
                holder.lastCountButton?.icon = AppCompatResources.getDrawable(context, R.drawable.sc_clipboard_checkmark)
                holder.lastCountButton?.text = submissionCount.toString()
                holder.lastCountButton?.setOnClickListener { onSubmissionCountClick(question, it) }
            }
        }
    }

    private fun onSubmissionCountClick(question: Question, view: View) {
        actionListener.onSurveySubmissionsClick(question)
    }

    private fun bindCalendarOnlyEvent(event: Event, holder: MessageViewHolder){
        // The event date is parsed into a Calendar. The weekday and the day-month text are then
        // upper-cased separately into the day and date views.
        val cal = Calendar.getInstance()
        cal.time = DateTimeFormats.parse(event.date)
        // SimpleDateFormat without a locale uses the default locale, so weekday and month names
        // follow the device language.
        val formatDay = SimpleDateFormat("E")
        val formatDate = SimpleDateFormat("dd MMM")
        var day = formatDay.format(cal.time)
        day = day.uppercase(Locale.getDefault())
        var date = formatDate.format(cal.time)
        date = date.uppercase(Locale.getDefault())

        holder.dayView.text = day
        holder.dateView.text = date

        holder.titleView.text = HtmlUtils.fromHtml(event.title)

        // As with incident rows, the message is looked up at tap time from the holder's current
        // position.
        holder.wrapperLayout.setOnClickListener { onCalendarEventClick(holder, it) }
    }

    private fun onCalendarEventClick(holder: MessageViewHolder, view: View) {
        // If the holder has no valid position, getMessageAt yields null and the tap is ignored.
        val message = getMessageAt(holder.bindingAdapterPosition) ?: return
        actionListener.onOpenMessage(message, view)
    }

    private fun bindIncidentIssue(issue: Issue, holder: MessageViewHolder, position: Int) {
        holder.titleView.text = HtmlUtils.fromHtml(issue.type.name)
        // If there is no location, let yields null, which clears text left over from a recycled
        // row.
        holder.locationView.text = issue.locationString?.let { HtmlUtils.fromHtml(it) }

        // The position is read at click time, so the click follows moves made after binding.
        holder.wrapperLayout.setOnClickListener { onIncidentClick(holder, it) }
    }

    private fun onIncidentClick(holder: MessageViewHolder, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition) ?: return
        actionListener.onOpenMessage(message, view)
    }

    private fun bindLikes(isLiked: Boolean, count: Int, holder: MessageViewHolder) {
        // A count of zero or less hides the count button. The like button's checked state is set
        // in every case.
        if (count > 0) {
            holder.likeCountButton?.let { ViewUtils.show(it) }
            holder.likeCountButton?.text = count.toString()
        } else {
            holder.likeCountButton?.let { ViewUtils.hide(it) }
        }
        holder.likeButton?.isChecked = isLiked
    }

    private fun bindPoll(question: Question, questionView: View, poll: Poll?) {
        // Each answer becomes one inflated vote row inside this container, labelled with a letter
        // from formatLetter.
        val answers = questionView.findViewById<LinearLayout>(R.id.linearLayoutAnswers)


        if (poll != null) {
            answers.visibility = View.VISIBLE
            val list = poll.answers
            // The container is cleared first so that rebinding a recycled row does not add the
            // answers twice.
            answers.removeAllViews()
            for (answerIndex in list.indices) {
                // The letter index is 1-based, so answer 0 is labelled "A" and answer 1 is
                // labelled "B".
                val index = answerIndex + 1
                val vote = LayoutInflater.from(context).inflate(R.layout.vote_view, null)
                // minimumHeight is in pixels here, not dp.
                vote.minimumHeight = 100
                val answerText = vote.findViewById<TextView>(R.id.textViewAnswer)
                val button = vote.findViewById<Button>(R.id.buttonVote)
                button.text = formatLetter(index)
                // Three states. The user's own choice gets white text and a filled border. Once a
                // vote has been cast, the other answers are disabled. Before any vote, rows keep
                // their default look.
                if (list[answerIndex].isMyChoice!!) {
                    answerText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    button.setTextColor(ContextCompat.getColor(context, R.color.white))
                    val view = vote.findViewById<View>(R.id.linearLayoutVoteView)
                    view.setBackgroundResource(R.drawable.question_border_filled)
                } else if (poll.hasVoted!!) {
                    // Disable voting
                    val view = vote.findViewById<View>(R.id.linearLayoutVoteView)
                    view.isEnabled = false
                }
                // The label is converted to plain text, then the vote count is appended. For
                // example, "Yes" with 3 votes reads "Yes  (3)", with two spaces from the two
                // joined pieces.
                answerText.text = HtmlUtils.fromHtml(list[answerIndex].label).toString() + " " + " (" + list[answerIndex].voteCount + ")"
                answers.addView(vote)
                // Tapping an answer votes only when the account has VOTE permission and no vote
                // has been cast yet. Otherwise the row gets no click listener.
                if (Permissions.canPerform(Permissions.MessageAction.VOTE, question, account) && !question.poll.hasVoted) {
                    vote.setOnClickListener { onVoteClick(question, answerIndex, it) }
                }
            }
        } else {
            answers.visibility = View.GONE
            answers.removeAllViews()
        }
    }

    private fun onVoteClick(question: Question, answerIndex: Int, answer: View) {
        actionListener.onQuestionVote(question, answerIndex)
    }

    private fun bindSurvey(question: Question, holder: MessageViewHolder) {
        // Nothing is drawn without an account. The SurveyView instance is not kept; it receives
        // detailsFrame and a listener that forwards fill-in and results taps.
        account?.run {
            SurveyView(question, holder.detailsFrame, context, this, object : SurveyListener {
                override fun onFillIn() {
                    actionListener.onSurveyFillIn(question)
                }

                override fun onResults() {
                    actionListener.onSurveyResults(question)
                }
            })
        }
    }

    private fun bindAlert(alert: Alert, holder: MessageViewHolder) {
        // Alerts only add the alert bar and icon on top of the standard header.
        holder.alertBar.visibility = View.VISIBLE
        holder.typeImage.setImageResource(R.drawable.sc_exclamation)
    }

    private fun bindAttachments(message: Message, holder: MessageViewHolder, view: View) {

        val attachments = message.attachments
        val embeds = message.embeds
        var alert = false
        // Both Alert messages and issues whose type is flagged as an alert mark the pager adapter
        // as alert.
        if ((message is Alert) || (message is Issue && message.type.isAlert)) {
            alert = true
        }
        var attachmentAdapter = attachmentAdapters[message.id]
        if (attachmentAdapter == null) {
            // Created once per message id and then reused, so alert, account and the click
            // callback (with its view) are the ones from the first bind of that message, which
            // the callback opens.
            attachmentAdapter = AttachmentPagerAdapter(context, alert, account, true) { _, _, _ ->
                actionListener.onOpenMessage(message, view)
            }.also { attachmentAdapters[message.id] = it }
        }
        val attachmentPager = holder.attachmentPager
        attachmentPager.adapter = attachmentAdapter
        // Hidden up front, then shown again further down only if the pager ends up with at least
        // one item.
        holder.messageImageWrapper.visibility = View.GONE
        val files = ArrayList<File>()
        // A new file adapter is built on every bind. Tapping a file or a directory opens the whole
        // message, looked up at tap time.
        val fileAdapter = FileAdapter(context, object : FileSelectionListener {
            override fun onFileSelected(file: File) {
                getMessageAt(holder.bindingAdapterPosition)?.let { actionListener.onOpenMessage(it, view) }
            }

            override fun onDirectorySelected(dir: Directory) {
                getMessageAt(holder.bindingAdapterPosition)?.let { actionListener.onOpenMessage(it, view) }
            }
        }, false)

        val aAttachments = mutableListOf<Any>()

        // Images and videos go into the swipeable pager list. Every other attachment goes into the
        // files list.
        if (attachments.size > 0) {

            holder.filesRecyclerView.adapter = fileAdapter
            holder.filesRecyclerView.layoutManager = LinearLayoutManager(context)

            attachments.forEach { attachment ->
                if (attachment.isImage || attachment.isVideo) {
                    aAttachments.add(attachment)
                } else {
                    files.add(attachment)
                }
            }
        }
        // The embed frame is cleared on every bind so that a recycled row never keeps the previous
        // message's embed card.
        holder.embedFrame?.removeAllViews()
        if (embeds.size > 0) {
            // Only the first embed is used. A provider name containing "youtube", in any case,
            // puts the embed into the pager; any other embed is shown as a link card.
            val domain = embeds[0].providerName.lowercase(Locale.getDefault())
            if (domain.contains("youtube")) {
                holder.embedFrame?.let { ViewUtils.hide(it) }
                aAttachments.add(embeds[0])
            } else {
                // The link card appears only when the message has no images or videos for the
                // pager.
                if (aAttachments.isEmpty()) {
                    holder.embedFrame?.let {
                        it.removeAllViews()
                        ViewUtils.show(it)
                        val embedView = LayoutInflater.from(it.context).inflate(R.layout.embed_item, it)
                        val item = embeds[0]
                        bindEmbed(item, embedView)
                    }
                }
            }
        } else {
            holder.embedFrame?.let { ViewUtils.hide(it) }
        }

        // The pager list contains the images and videos, followed by a YouTube embed when there is
        // one.
        attachmentAdapter.setItems(aAttachments)

        holder.leftNavButton.setOnClickListener { onPreviousClick(holder, it) }
        holder.rightNavButton.setOnClickListener { onNextClick(holder, it) }

        // With 0 items the image area is hidden. With 1 item it is shown without arrows or
        // indicator. With 2 or more, the arrows and the dot indicator appear, and the indicator is
        // attached to this row's pager.
        if (attachmentAdapter.count == 0) {
            holder.messageImageWrapper.visibility = View.GONE
        } else {
            holder.messageImageWrapper.visibility = View.VISIBLE
            val attachmentPagerIndicator = holder.itemView.findViewById<CircleIndicator>(R.id.attachmentPagerIndicator)
            if (attachmentAdapter.count > 1) {
                holder.leftNavButton.visibility = View.VISIBLE
                holder.rightNavButton.visibility = View.VISIBLE
                attachmentPagerIndicator.visibility = View.VISIBLE
                attachmentPagerIndicator.setViewPager(holder.attachmentPager)
            } else {
                holder.leftNavButton.visibility = View.GONE
                holder.rightNavButton.visibility = View.GONE
                attachmentPagerIndicator.visibility = View.GONE
            }
        }
        // The file list is filled only when at least one attachment is neither an image nor a
        // video.
        if (files.size == 0) {
            holder.filesContainer.visibility = View.GONE
        } else {
            fileAdapter.setItems(files)
            holder.filesContainer.visibility = View.VISIBLE
        }
    }

    private fun onPreviousClick(holder: MessageViewHolder, view: View) {
        val attachmentPager = holder.attachmentPager
        var currentItem = attachmentPager.currentItem
        // Moves back one page. On the first page, index 0 is simply set again.
        if (currentItem > 0) {
            currentItem -= 1
            attachmentPager.setCurrentItem(currentItem)
        } else if (currentItem == 0) {
            attachmentPager.setCurrentItem(currentItem)
        }
    }

    private fun onNextClick(holder: MessageViewHolder, view: View) {
        val attachmentPager = holder.attachmentPager
        // ViewPager clamps an index past the end to the last page. So on the last of 3 pages,
        // index 3 leaves the pager on page 2.
        val currentItem = attachmentPager.currentItem + 1
        attachmentPager.setCurrentItem(currentItem)
    }

    /**
     * Resets detailsFrame, alertBar and the count button for the recycled row. bindEvent,
     * bindIssue, bindQuestion and bindSupply add into detailsFrame and show it, so they must run
     * after this; otherwise their views pile up on top of the last row's views.
     */
    private fun bindHeader(message: Message, holder: MessageViewHolder, position: Int) {

        // The avatar binding wraps the profile container of this row.
        val binding = UserLogoBinding.bind(holder.profileImageContainer)
        holder.detailsFrame.removeAllViews()
        holder.detailsFrame.visibility = View.GONE
        holder.alertBar.visibility = View.GONE
        holder.lastCountButton?.let { ViewUtils.hide(it) }

        // For household senders, the account name is the headline and the company appears in the
        // subtitle. For other senders the two swap places, and the avatar order is reversed to
        // match.
        if (message.company.entityType == EntityType.HOUSEHOLD) {
            holder.companyNameView.text = HtmlUtils.fromHtml(message.account.name)
            // The subtitle reads date | channel | company, with the channel name in the accent
            // color.
            var subtitle = TextUtils.concat(
                    DateFormatter().format(message.createdAt),
                    " | ",
                    SpanUtils.colorize(HtmlUtils.fromHtml(message.channel.name), context.resolveAttribute(R.attr.colorAccent)),
                    " | ",
                    message.company.name
            )
            // Public messages get an extra " | " segment with the public label in the secondary
            // color.
            if (!message.isPrivate) {
                subtitle = TextUtils.concat(
                        subtitle,
                        " | ",
                        SpanUtils.colorize(context.getString(R.string.msg_public), context.resolveAttribute(R.attr.colorSecondary)))
            }

            holder.createdAtView.setText(subtitle)
            Profile.loadBindingAvatarsReversed(binding, message.account, message.company, Profile.Size.SMALL)
        } else {
            holder.companyNameView.text = HtmlUtils.fromHtml(message.company.name)
            var subtitle: CharSequence = TextUtils.concat(
                    DateFormatter().format(message.createdAt),
                    " | ",
                    SpanUtils.colorize(HtmlUtils.fromHtml(message.channel.name), context.resolveAttribute(R.attr.colorAccent)),
                    " | ",
                    message.account.name
            )
            if (!message.isPrivate) {
                subtitle = TextUtils.concat(
                        subtitle,
                        " | ",
                        SpanUtils.colorize(context.getString(R.string.msg_public), context.resolveAttribute(R.attr.colorSecondary)))
            }

            holder.createdAtView.setText(subtitle)
            Profile.loadBindingAvatars(binding, message.account, message.company, Profile.Size.SMALL)
        }

        holder.titleView.text = HtmlUtils.fromHtml(message.title)
        var content = message.content
        // Content that does not end with a closing paragraph or list tag gets an empty paragraph
        // appended before it is parsed and trimmed. For example, "Hello" becomes "Hello<p></p>".
        if (!(content.endsWith("</p>") || content.endsWith("</ul>"))) {
            content += "<p></p>"
        }

        val text = HtmlUtils.trimmed(HtmlUtils.fromHtml(content))
        holder.contentView.text = text
        // Attachment and file taps report mainLayout as the view they came from.
        bindAttachments(message, holder, holder.mainLayout)
        // The main layout's view id is overwritten with the row position.
        holder.mainLayout.id = position
        holder.mainLayout.setOnClickListener { onMessageClick(holder, it) }

        // Three outcomes. Replies exist: the count and divider show. No replies but the user may
        // post one: the "be first" comment button shows. Otherwise the count, the comment button
        // and the divider are all hidden.
        val isEmpty = message.replyCount == 0
        // Posting a reply depends on the "replyowner.post.reply" entry in the message's permission
        // list.
        val canPostReply = message.permissions!!.contains("replyowner.post.reply")
        when {
            message.replyCount > 0 -> {
                holder.replyCountButton?.let { ViewUtils.show(it) }
                holder.dividerView?.let { ViewUtils.show(it) }
                holder.replyCountButton?.text = message.replyCount.toString()
                holder.commentButton?.let { ViewUtils.hide(it) }
            }
            isEmpty && canPostReply -> {
                holder.dividerView?.let { ViewUtils.show(it) }
                holder.replyCountButton?.let { ViewUtils.hide(it) }
                holder.commentButton?.let { ViewUtils.show(it) }
                holder.commentButton?.text = context.resources.getString(R.string.be_first_comment)
            }
            else -> {
                holder.replyCountButton?.let { ViewUtils.hide(it) }
                holder.commentButton?.let { ViewUtils.hide(it) }
                holder.dividerView?.let { ViewUtils.hide(it) }
            }
        }

        // A missing like state counts as not liked, and a missing count counts as 0.
        val isLiked = message.isInterested ?: false
        val likeCount = message.interestCount ?: 0
        bindLikes(isLiked, likeCount, holder)
        holder.likeButton?.text = context.resources.getString(R.string.like)
        holder.likeButton?.setOnClickListener { onLikeClick(holder, it) }
        holder.likeCountButton?.setOnClickListener { onLikeCountClick(holder, it) }
        holder.replyCountButton?.setOnClickListener { onReplyCountClick(holder, it) }
        // Captured at bind time and passed to onOpenReplies when the comment button is tapped.
        val isZero = message.replyCount?.equals(0) ?: false
        holder.commentButton?.setOnClickListener { onCommentClick(holder, isZero, it) }

        // Only the first of the latest replies is previewed, with its author's avatar and trimmed
        // text.
        if (message.latestReplies.isNotEmpty()) {
            ViewUtils.show(holder.latestReplyGroup)
            val reply = message.latestReplies.first()
            Profile.loadAccountAvatar(context, reply.account, holder.userImage, Profile.Size.SMALL)
            val latestReplyText = HtmlUtils.trimmed(HtmlUtils.fromHtml(reply.content))
            holder.latestReplyView.text = latestReplyText
            holder.latestReplyView.setOnClickListener { onLatestReplyClick(holder, it) }
        } else {
            ViewUtils.hide(holder.latestReplyGroup)
        }
        // Runs only for layouts that include the notice. The notice shows only for scheduled
        // messages that have a time, formatted with a medium date and a short time.
        holder.scheduledNotice?.apply {
            if (message.publishStatus == PublishStatus.SCHEDULED && message.scheduledAt != null) {
                val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                findViewById<TextView>(R.id.scheduled_notice_text).text = this@MessageAdapter.context.getFormattedText(R.string.scheduled_at,
                        format.format(message.scheduledAt!!))
                ViewUtils.show(this)
            } else {
                ViewUtils.hide(this)
            }
        }
    }

    private fun onMessageClick(holder: MessageViewHolder, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition) ?: return
        actionListener.onOpenMessage(message, view)
    }

    private fun onLatestReplyClick(holder: MessageViewHolder, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition) ?: return
        // A tap on the reply preview opens the replies with false. The comment button instead
        // passes whether the reply count was zero.
        actionListener.onOpenReplies(message, false)
    }

    /**
     * The row is updated before the listener is told, and the message's own fields are not changed
     * here. Example: liked with interestCount 5 shows 4 and unliked. A null like state is not
     * liked, with count 0, as bindHeader shows it.
     */
    private fun onLikeClick(holder: MessageViewHolder, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition)
        if (message != null) {
            if (message.isInterested == true) {
                bindLikes(false, (message.interestCount ?: 0) - 1, holder)
                actionListener.onMessageUnlike(message)
            } else {
                bindLikes(true, (message.interestCount ?: 0) + 1, holder)
                actionListener.onMessageLike(message)
            }
        }
    }

    private fun onLikeCountClick(holder: MessageViewHolder, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition)
        if (message != null) {
            actionListener.onLikeCountClick(message)
        }
    }

    private fun onReplyCountClick(holder: MessageViewHolder, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition)
        if (message != null) {
            actionListener.onReplyCountClick(message)
        }
    }

    private fun onCommentClick(holder: MessageViewHolder, isZero: Boolean, view: View) {
        val message = getMessageAt(holder.bindingAdapterPosition)
        if (message != null) {
            actionListener.onOpenReplies(message, isZero)
        }
    }

    private fun bindSupply(supply: DynamicSupply, holder: MessageViewHolder) {
        // bindHeader has already cleared detailsFrame, so the supply layout is the only content in
        // it.
        ViewUtils.show(holder.detailsFrame)
        val item = LayoutInflater.from(context).inflate(R.layout.message_details_supply, holder.detailsFrame)
        val dateTimeView = item.findViewById<TextView>(R.id.textViewDateTime)
        val labelView = item.findViewById<TextView>(R.id.textViewLabel)

        // The date line needs an end date. With a start date it shows a range from
        // formatSupplyRange. Without one it shows only the end as day-month-year and 24-hour time.
        if (supply.endDate != null) {
            ViewUtils.show(dateTimeView)
            val text = if (supply.startDate != null) {
               DateTimeFormats.formatSupplyRange(context, supply.startDate!!, supply.endDate!!)
            } else {
                DateTimeFormats.formatter("dd-MM-yyyy HH:mm").format(supply.endDate!!)
            }

            dateTimeView.text = text
        } else {
            ViewUtils.hide(dateTimeView)
        }

        val tags = supply.tags

        if (tags.isEmpty()) {
            ViewUtils.hide(labelView)
        } else {
            ViewUtils.show(labelView)
            // Tags are joined with ", ", so ["a", "b"] reads "a, b" before HTML parsing.
            labelView.text = HtmlUtils.fromHtml(tags.joinToString(", "))
        }

        val typeImage = holder.typeImage
        typeImage.setImageResource(R.drawable.sc_label)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        // The transition name is made unique per message by embedding its id.
        holder.itemView.transitionName = "message_${message.id}"
        // Calendar-only events and non-alert issues bind without bindHeader. Every other type
        // calls bindHeader first, so the type-specific binders below add to a frame that was just
        // cleared.
        if (message.msgType == MsgTypeEnum.EVENT) {
            val event = getItem(position) as Event
            if (event.calendarOnly){
                bindCalendarOnlyEvent(event, holder)
            }else {
                bindHeader(message, holder, position)
                bindEvent(event, holder, position)
            }
        }else if (message.msgType == MsgTypeEnum.ISSUE){
            val issue = message as Issue
            if (issue.type.isAlert){
                bindHeader(message, holder, position)
                bindIssue(issue, holder)
            } else {
                bindIncidentIssue(issue, holder, position)
            }
        }else{
            bindHeader(message, holder, position)
        }
        // These checks run after the header bind. Alerts, questions and supplies add their details
        // on top of it.
        if (message.msgType == MsgTypeEnum.ALERT) {
            bindAlert(getItem(position) as Alert, holder)
        }

        if (message.msgType == MsgTypeEnum.QUESTION) {
            bindQuestion(getItem(position) as Question, holder)
        }

        if (message.msgType == MsgTypeEnum.DYNAMICSUPPLY) {
            bindSupply(getItem(position) as DynamicSupply, holder)
        }

        // A new elevation-overlay background is created and set on every full bind.
        val background = MaterialShapeDrawable.createWithElevationOverlay(context, 4f)
        holder.itemView.background = background
    }

    /**
     * An empty payload list, or a Paging enum as the first payload, triggers a full bind. Otherwise Int 0
     * rebinds only the attachments, and a Bundle with "changed_liked" rebinds only the likes. Any
     * other payload is ignored.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty() || payloads[0] is Enum<*>) {
            onBindViewHolder(holder, position)
        } else {
            val message = getItem(position)
            for (payload in payloads) {
                // Payload 0 rebinds the attachments only
                if (payload is Int && payload == 0) {
                    // A payload of Int 0 rebinds the attachments only. Taps from this bind report
                    // itemView, whereas a full bind reports mainLayout.
                    bindAttachments(message, holder, holder.itemView)
                    continue
                }
                if (payload is Bundle) {
                    val bundle = payload
                    if (bundle.containsKey("changed_liked")) {
                        // Bundle.getInt returns 0 when "changed_likedCount" is absent, so a bundle
                        // carrying only the liked flag hides the count.
                        val isLiked = bundle.getBoolean("changed_liked")
                        val likedCount = bundle.getInt("changed_likedCount")
                        bindLikes(isLiked, likedCount, holder)
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: MessageViewHolder) {
        super.onViewRecycled(holder)
        // -1 is RecyclerView.NO_POSITION. When the position is valid, only the cached pager
        // adapter for that row's message is paused.
        if (holder.bindingAdapterPosition > -1) {
            val message = getMessageAt(holder.bindingAdapterPosition)
            val attachmentAdapter = attachmentAdapters[message.id]
            attachmentAdapter?.pause()
        }
    }

    /**
     * Acts on every cached adapter, including those for rows that are no longer on screen.
     */
    fun pauseAttachments() {
        for (attachmentAdapter in attachmentAdapters.values) {
            attachmentAdapter.pause()
        }
    }

    fun resumeAttachments() {
        for (attachmentAdapter in attachmentAdapters.values) {
            attachmentAdapter.resume()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Order matters: each message is tested against Alert, Event, DynamicSupply, Question and
        // Issue in turn, and anything else is type 1. Events split into 5 (calendar only) and 2.
        // Issues split into 7 (alert) and 6.
        val message = getMessageAt(position)
        if (message is Alert) {
            return 0
        } else if (message is Event) {
            if (message.calendarOnly) {
                return 5;
            }
            return 2
        } else if (message is DynamicSupply) {
            return 3
        } else if (message is Question) {
            return 4
        } else if (message is Issue) {
            return if (message.type.isAlert) 7 else 6
        } else {
            return 1
        }
    }

    /**
     * Looks up every view once per row. The fields typed as nullable are always read with safe
     * calls in the binders.
     */
    class MessageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.textViewTitle)
        val contentView = v.findViewById<TextView>(R.id.textViewContent)
        val companyNameView = v.findViewById<TextView>(R.id.textViewCompanyName)
        val createdAtView = v.findViewById<TextView>(R.id.textViewCreatedAt)
        val locationView = v.findViewById<TextView>(R.id.textViewLocation)
        val dayView = v.findViewById<TextView>(R.id.textViewDay)
        val dateView = v.findViewById<TextView>(R.id.textViewDate)
        val wrapperLayout = v.findViewById<LinearLayout>(R.id.linearLayoutWrapper)
        val typeImage = v.findViewById<ImageView>(R.id.ImageViewType)
        val messageImageWrapper = v.findViewById<ConstraintLayout>(R.id.ImageViewMessageWrapper)
        val alertBar = v.findViewById<View>(R.id.alert_bar)
        val scheduledNotice: NoticeView? = v.findViewById(R.id.scheduled_notice)
        val profileImageContainer = v.findViewById<ConstraintLayout>(R.id.imageViewProfile)
        val mainLayout = v.findViewById<LinearLayout>(R.id.linearLayout)
        val latestReplyGroup = v.findViewById<Group>(R.id.latest_reply_group)
        val userImage = v.findViewById<ImageView>(R.id.imageViewUserProfile)
        val latestReplyView = v.findViewById<TextView>(R.id.textViewLatestReply)
        val dividerView: View? = v.findViewById(R.id.viewDivider)
        val likeButton: FavoriteButton? = v.findViewById(R.id.button_like_action)
        val likeCountButton: MaterialButton? = v.findViewById(R.id.buttonLikeCount)
        val replyCountButton: MaterialButton? = v.findViewById(R.id.buttonReplyCount)
        val lastCountButton: MaterialButton? = v.findViewById(R.id.buttonLastCount)
        val commentButton: Button? = v.findViewById(R.id.buttonCommentMessage)
        val filesRecyclerView = v.findViewById<RecyclerView>(R.id.files_recycler_view)
        val filesContainer = v.findViewById<LinearLayout>(R.id.linearLayoutRecyclerView)
        val attachmentPager = v.findViewById<ViewPager>(R.id.attachmentPager)
        val embedFrame: FrameLayout? = v.findViewById(R.id.message_embed)
        val leftNavButton = v.findViewById<ImageButton>(R.id.left_nav)
        val rightNavButton = v.findViewById<ImageButton>(R.id.right_nav)
        val detailsFrame = v.findViewById<FrameLayout>(R.id.messageDetails)
        private val pinnedMessageWrapper = v.findViewById<ConstraintLayout>(R.id.pinned_message_wrapper)
    }

    companion object {
        fun createViewHolder(layout: Int, parent: ViewGroup): MessageViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return MessageViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        // 1 -> "A" ... 26 -> "Z", anything else -> null
        private fun formatLetter(number: Int): String? {
            // Adding 64 gives the character code, so 1 becomes 65, which is 'A'.
            return if (number !in 1..26) {
                null
            } else {
                (number + 64).toChar().toString()
            }
        }
    }
}
