/*
 * Renders a RecyclerView list of messages of several kinds, picking a layout per item and filling
 * a shared header and attachment area before a section specific to the message type.
 * getItemViewType maps each msgType to a view type. Only the ISSUEV2 type gets its own layout and
 * an IssueViewHolder with a map; every other type shares one layout and MessageViewHolder. Each
 * full bind runs bindHeader, then bindAttachments, then the bind method for the message's type,
 * and finally signals the image callback. Taps are forwarded to messageActionListener rather than
 * changing the items, though like clicks also update the shown count at once. The account and
 * service set through the setters feed permission checks and force a full rebind, while attachment
 * pager adapters are cached per message id across binds.
 */
package com.ixretec.ixretec.ui.messages

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Alert
import com.ixretec.ixretec.api.model.DynamicSupply
import com.ixretec.ixretec.api.model.EmbedItem
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.Event
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.IssueLocationType
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.api.model.Poll
import com.ixretec.ixretec.api.model.PublishStatus
import com.ixretec.ixretec.api.model.Question
import com.ixretec.ixretec.api.model.RatingState
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.api.model.WorkflowTransition
import com.ixretec.ixretec.api.model.getValueOfCustomField
import com.ixretec.ixretec.auth.IssueAction
import com.ixretec.ixretec.auth.IssuePermissions
import com.ixretec.ixretec.auth.Permissions
import com.ixretec.ixretec.ui.issuereporting.AssigneePagerAdapter
import com.ixretec.ixretec.ui.issuereporting.actions.QuickReplyDialog
import com.ixretec.ixretec.util.ApprovalStateFormatter
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.TargetsFormatter
import com.ixretec.ixretec.util.SpanUtils.makeClickable as clickableText
import com.ixretec.ixretec.util.SpanUtils.colorize as coloredText
import com.ixretec.ixretec.util.getFormattedText as getStringFormatted
import com.ixretec.ixretec.util.resolveAttribute as resolveColorAttr
import com.ixretec.ixretec.view.FavoriteButton
import com.ixretec.ixretec.view.NoticeView
import com.chainelsbv.ixretec.heusden.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.shape.MaterialShapeDrawable

import survey.SurveyListener
import survey.SurveyView

import adapters.AttachmentListAdapter
import adapters.AttachmentPagerAdapter
import adapters.FileAdapter

import java.text.DateFormat
import java.util.ArrayList

import me.relex.circleindicator.CircleIndicator

import app.binding.TransitionButtonBinding
import app.binding.UserLogoBinding

import screens.ImageCallback

import dates.DateTimeFormats

import com.bumptech.glide.Glide

import androidx.core.text.buildSpannedString
import views.hide as gone
import views.show as visible

import files.FileSelectionListener

/**
 * Adapter over Message items. The three listeners receive user actions, file selections from
 * attachment lists, and image load signals. The context goes to the base adapter and is read back
 * as context throughout this class.
 */
class MessageListAdapter(context: Context, val messageActionListener: MessageActionListener, private val resourceActionListener: FileSelectionListener, private val imageCallback: ImageCallback) :
    AttachmentListAdapter<Message, MessageListAdapter.MessageViewHolder>(context) {

    /**
     * Signed-in account used for permission checks, target labels, survey views, ownership checks
     * and new attachment adapters. While it is null, bindIssue hides the status spinner and
     * bindSurvey builds no survey view.
     */
    private var account: Account? = null
    /**
     * Read only by the external issue permission check in bindIssueV2.
     */
    private var service: Service? = null

    /**
     * Pager adapters by message id. pauseVideos and releaseVideos act on every entry, and
     * onViewRecycled releases the entry for the recycled message's id when one exists.
     */
    private val attachmentAdapters = mutableMapOf<String, AttachmentPagerAdapter>()

    /**
     * Only view type 8, which getItemViewType returns for ISSUEV2 messages, gets the issue layout.
     * Every other type shares the full message layout, so all other differences between types are
     * made at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {

        return when (viewType) {
            8 -> {
                createViewHolder(R.layout.message_full_issue_view, parent, viewType)
            }

            else -> {
                createViewHolder(R.layout.message_full_message_view, parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {

        // Holders are recycled and each bind inflates fresh detail and action layouts into these
        // frames. Without clearing them first, the views from earlier binds would stack up. The
        // count button shows only for an event or survey that has a count.
        holder.detailsFrame.removeAllViews()
        holder.detailsFrame.gone()
        holder.statusView.gone()
        holder.actionFrame.removeAllViews()
        holder.buttonLastCount?.gone()

        val message = getItem(position)
        // A new elevation-overlay background is built on every bind, at elevation 4, so the item's
        // surface tint follows the theme rather than the layout.
        val drawable = MaterialShapeDrawable.createWithElevationOverlay(context, 4f)
        holder.itemView.background = drawable

        // Header and attachments are bound for every type before the type switch, so the
        // type-specific methods may overwrite header fields such as the title, the status pill or
        // the subtitle.
        bindHeader(message, holder)
        bindAttachments(message, holder)

        // MESSAGE has no extra section and falls into the empty branch, leaving the details frame
        // hidden from the reset above.
        when (message.msgType) {
            MsgTypeEnum.ALERT -> bindAlert(holder)
            MsgTypeEnum.EVENT -> bindEvent(holder, position)
            MsgTypeEnum.QUESTION -> bindQuestion(holder, position)
            MsgTypeEnum.DYNAMICSUPPLY -> bindDynamicSupply(holder, position)
            MsgTypeEnum.ISSUE -> bindIssue(holder, position)
            MsgTypeEnum.ISSUEV2 -> bindIssueV2(holder, position)
            else -> {}
        }
        // Called once per full bind, after every view of the item has been filled.
        imageCallback.onBindComplete()
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, or when the first one is a Paging enum, the whole item is rebound. Otherwise
        // only the Int 0 payload (attachments) and Bundles with "changed_liked" are handled. Any
        // other payload is ignored.
        if (payloads.isNotEmpty() && payloads[0] !is Enum<*>) {
            // Several payloads can be merged into one call; each is handled in turn, and an
            // unknown one is skipped without stopping the loop.
            for (payload in payloads) {
                if (payload is Int && payload == 0) {
                    // A null item skips only this payload, not the ones after it.
                    val message = getItem(position) ?: continue
                    bindAttachments(message, holder)
                    continue
                }
                if (payload is Bundle) {
                    if (payload.containsKey("changed_liked")) {
                        // A missing "changed_likedCount" key reads as 0 from the Bundle, which
                        // hides the like count button.
                        updateLikeState(
                            payload.getBoolean("changed_liked"),
                            payload.getInt("changed_likedCount"),
                            holder
                        )
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewRecycled(holder: MessageViewHolder) {
        super.onViewRecycled(holder)

        // absoluteAdapterPosition is -1 when the holder no longer maps to an item, as after a
        // removal, and then no adapter is looked up. The map entry itself is kept, so the same
        // pager adapter is reused when that message binds again.
        val position = holder.absoluteAdapterPosition
        if (position > -1) {
            val messageId = getItem(position).id

            attachmentAdapters[messageId]?.releaseVideos()
        }
    }

    /**
     * Acts on every cached pager adapter, including those of messages already scrolled away.
     */
    fun pauseVideos() {
        for ((_, adapter) in attachmentAdapters.entries) {
            adapter.pause()
        }
    }

    /**
     * Releases video resources of every cached adapter. Entries stay in the map, so later binds of
     * the same messages reuse them.
     */
    fun releaseVideos() {

        for ((_, adapter) in attachmentAdapters.entries) {
            adapter.releaseVideos()
        }
    }

    /**
     * Alerts add nothing to the details frame; only the type icon changes.
     */
    private fun bindAlert(holder: MessageViewHolder) {

        holder.imageType.setImageResource(R.drawable.sc_exclamation)
    }

    /**
     * Shows the date line only when the supply has an end date: with a start date as well it is a
     * formatted range, otherwise the end alone as day-month-year with 24-hour time.
     */
    private fun bindDynamicSupply(holder: MessageViewHolder, position: Int) {

        holder.detailsFrame.visible()
        // inflate with a root attaches the layout to the frame and returns the frame, so the
        // lookups below search the whole details frame.
        val view = LayoutInflater.from(context).inflate(R.layout.message_details_supply, holder.detailsFrame)
        val textViewDateTime = view.findViewById<TextView>(R.id.textViewDateTime)
        val textViewLabel = view.findViewById<TextView>(R.id.textViewLabel)

        // The cast assumes a DYNAMICSUPPLY message is a DynamicSupply instance; any other class
        // throws ClassCastException.
        val supply = getItem(position) as DynamicSupply

        if (supply.endDate != null) {
            textViewDateTime.visible()
            textViewDateTime.text = if (supply.startDate != null) {
                DateTimeFormats.formatSupplyRange(
                    context,
                    supply.startDate,
                    supply.endDate
                )
            } else {
                DateTimeFormats.formatter("dd-MM-yyyy HH:mm").format(supply.endDate)
            }
        } else {
            textViewDateTime.gone()
        }

        // Tags are joined and parsed as HTML, so ["a", "b"] shows "a, b"; an empty list hides the
        // label.
        val tags = supply.tags
        if (tags.isEmpty()) {
            textViewLabel.gone()
        } else {
            textViewLabel.text = HtmlUtils.fromHtml(
                tags.joinToString(", ")
            )
        }
        holder.imageType.setImageResource(R.drawable.sc_label)
    }

    /**
     * Fills the event section with the date range, optional place and video link, then the sign-up
     * buttons in the action frame and the attendee count button.
     */
    private fun bindEvent(holder: MessageViewHolder, position: Int) {

        holder.detailsFrame.visible()
        val eventView =
            LayoutInflater.from(context).inflate(R.layout.message_details_event_full, holder.detailsFrame)
        val textViewLocation = eventView.findViewById<TextView>(R.id.textViewLocation)
        val videoWrapper = eventView.findViewById<ViewGroup>(R.id.videoUrlWrapper)
        val videoButton = eventView.findViewById<Button>(R.id.buttonVideoUrl)
        val textViewDateTime = eventView.findViewById<TextView>(R.id.textViewDateTime)

        val event = getItem(position) as Event

        // Dates are parsed from the event's strings while start and end times go to
        // formatEventRange separately; its result is treated as HTML.
        val dates = DateTimeFormats.formatEventRange(
            DateTimeFormats.parse(event.date), event.startTime,
            DateTimeFormats.parse(event.endDate), event.endTime, context
        )

        textViewDateTime.text = HtmlUtils.fromHtml(dates)

        val place = event.place
        if (place == null || place.isEmpty()) {
            textViewLocation.gone()
        } else {
            textViewLocation.text = HtmlUtils.fromHtml(event.place)
            textViewLocation.visible()
        }

        val vidUrl = event.videoUrl
        if (vidUrl == null || vidUrl.isEmpty()) {
            videoWrapper.gone()

        } else {
            // The click goes through onVideoClick, which reads the URL from the event captured
            // here.
            videoButton.setOnClickListener { v ->
                onVideoClick(event, this, v)
            }
            videoWrapper.visible()
        }
        holder.imageType.setImageResource(R.drawable.sc_calendar)

        // Inflated from the icon view's context into actionFrame, which onBindViewHolder emptied,
        // so each bind holds exactly one sign-up layout.
        val view =
            LayoutInflater.from(holder.imageType.context)
                .inflate(R.layout.message_signup_event, holder.actionFrame)
        val signupButton = view.findViewById<MaterialButton>(R.id.buttonSignUp)
        val signedUpButton = view.findViewById<MaterialButton>(R.id.buttonSignedUp)

        // canRegister and isPresent must be non-null, as !! throws a NullPointerException
        // otherwise. The buttons show only when registration is open and the account may register;
        // then exactly one of them appears, signed-up when isPresent is true and sign-up
        // otherwise.
        if (event.canRegister!!) {
            if (Permissions.isAllowed(
                    Permissions.MessageAction.REGISTER_FOR_EVENT,
                    event,
                    account
                )
            ) {
                signupButton.visible()

                if (event.isPresent!!) {
                    signupButton.gone()
                    signedUpButton.visible()
                    // Both handlers take the position captured at bind time and fetch the event
                    // again when tapped.
                    signedUpButton.setOnClickListener { onUnregisterClick(this, position, it) }
                } else {
                    signedUpButton.gone()
                    signupButton.visible()
                    signupButton.setOnClickListener { onRegisterClick(this, position, it) }
                }
            } else {
                signedUpButton.gone()
                signupButton.gone()
            }
        } else {
            signedUpButton.gone()
            signupButton.gone()
        }

        // A presentCount of 0 leaves the count button hidden by the reset in onBindViewHolder; 12
        // attendees shows "12" with a calendar icon, and tapping it opens the attendee list.
        if (event.presentCount.toInt() > 0) {
            holder.buttonLastCount?.visible()
            holder.buttonLastCount?.icon = AppCompatResources.getDrawable(context, R.drawable.sc_calendar)
            holder.buttonLastCount?.text = event.presentCount.toString()
            holder.buttonLastCount?.setOnClickListener { onAttendeesClick(this, event, it) }
        }
    }

    /**
     * Binds an issue of the older model: the header title becomes type name and category, a
     * colored status pill and an alert bar follow the type's settings, time and location are
     * filled, and a status spinner is added for accounts allowed to change it.
     */
    private fun bindIssue(holder: MessageViewHolder, position: Int) {

        holder.detailsFrame.visible()
        val view =
            LayoutInflater.from(context).inflate(R.layout.message_details_issue, holder.detailsFrame)
        val issue = getItem(position) as Issue

        // Overwrites the title set by bindHeader, so a type named "Pothole" in category "Roads"
        // shows "Pothole | Roads".
        holder.titleView.text =
            HtmlUtils.fromHtml(
                issue.type.name + " | " +
                        issue.type.category
            )

        if (issue.type.statusEnabled!!) {
            holder.statusView.visible()
            holder.statusView.text = ApprovalStateFormatter.getText(context, issue.status)

            // The pill's background must be a GradientDrawable in the layout; both its fill and
            // its 1px stroke take the status color.
            val bgShape = holder.statusView.background as GradientDrawable
            val statusColor =
                ApprovalStateFormatter.getColor(context, issue.status)
            bgShape.setColor(statusColor)
            bgShape.setStroke(1, statusColor)
            holder.statusView.background = bgShape
        } else {
            holder.statusView.gone()
        }

        if (issue.type.isAlert!!) {
            holder.alertBar.visible()
        } else {
            holder.alertBar.gone()
        }

        holder.imageType.setImageResource(R.drawable.sc_exclamation)

        val textViewLocation = view.findViewById<TextView>(R.id.textViewLocation)
        val textViewDateTime = view.findViewById<TextView>(R.id.textViewDateTime)

        // Time and location are set only when present; otherwise the texts from the freshly
        // inflated layout stay.
        if (issue.issueTime != null)
            textViewDateTime.text =
                HtmlUtils.fromHtml(DateTimeFormats.formatter("MMM dd HH:mm").format(issue.issueTime))
        if (issue.locationString != null)
            textViewLocation.text =
                HtmlUtils.fromHtml(
                    issue.locationString
                )


        val statusChangeView =
            LayoutInflater.from(context).inflate(R.layout.spinner_issue_status_change, holder.actionFrame)

        val currentAccount = account
        // The spinner is hidden when the type has no status, no account is set, or the active
        // company is neither the issue's company nor among the type's targets.
        if (!issue.type.statusEnabled!! || currentAccount == null ||
            (currentAccount.activeCompany != issue.company.id && !issue.type.targets.hasCompany(
                currentAccount.activeCompany
            ))
        ) {
            statusChangeView.gone()
        } else {
            statusChangeView.visible()

            val spinner = statusChangeView.findViewById<Spinner>(R.id.status_spinner)
            val strings = context.resources.getStringArray(R.array.incident_status)

            // The first entry of the string array is dropped, so the spinner positions 0, 1 and 2
            // line up with OPEN, PENDING and CLOSED below.
            val list: MutableList<String> = ArrayList(listOf(*strings))
            list.removeAt(0)
            val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list)
            spinner.adapter = adapter

            // issue.status must be non-null here; any status other than the three listed leaves
            // the spinner's initial selection.
            when (issue.status!!) {

                Status.StatusEnum.OPEN -> spinner.setSelection(0)
                Status.StatusEnum.PENDING -> spinner.setSelection(1)
                Status.StatusEnum.CLOSED -> spinner.setSelection(2)
                else -> {}
            }
            spinner.onItemSelectedListener = IssueStatusSpinnerListener(issue, this)
        }
    }

    /**
     * Looks the event up by the position captured at bind time and passes it to the listener; the
     * view argument is not used.
     */
    private fun onRegisterClick(adapter: MessageListAdapter, position: Int, view: View) {

        val event = adapter.getItem(position) as Event
        adapter.messageActionListener.onEventAttend(event)
    }

    private fun onUnregisterClick(adapter: MessageListAdapter, position: Int, view: View) {

        val event = adapter.getItem(position) as Event
        adapter.messageActionListener.onEventUnattend(event)
    }

    /**
     * Forwards the event captured at bind time, not one looked up by position.
     */
    private fun onAttendeesClick(adapter: MessageListAdapter, event: Event, view: View) {
        adapter.messageActionListener.onEventAttendeesClick(event)
    }

    /**
     * Opens the event's video URL with an ACTION_VIEW intent through the adapter's context; the
     * system chooses which app handles it.
     */
    private fun onVideoClick(event: Event, adapter: MessageListAdapter, view: View) {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(event.videoUrl))
        adapter.context.startActivity(intent)

    }

    /**
     * Fills the issue layout: header replaced by title and company address, status pill, detail
     * rows with bold "|" prefixes, map, reporter and assignees, inactivity notice, rating
     * controls, custom fields and transition buttons. The cast to IssueViewHolder holds because
     * only view type 8 creates that holder and only ISSUEV2 yields type 8.
     */
    private fun bindIssueV2(holder: MessageViewHolder, position: Int) {

        val holderV2 = holder as IssueViewHolder

        // The layout's background is removed before the flat page color is set, so the elevation
        // drawable does not show inside the content.
        holderV2.contentLayout.background = null
        holderV2.contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background_page_gray))
        holderV2.detailsFrame.visibility = View.VISIBLE

        // Header parts that bindHeader filled are hidden here; since IssueViewHolder only ever
        // binds ISSUEV2 items, nothing needs restoring for other types.
        holderV2.subtitleView.gone()
        holderV2.profileImageView.gone()

        val inflater = LayoutInflater.from(context)
        val issueDetailsLayout = inflater.inflate(
            R.layout.message_details_issue_v2,
            holderV2.detailsFrame
        )
        val issue = getItem(position) as IssueV2

        holderV2.titleView.text = HtmlUtils.fromHtml(issue.title)
        holderV2.createdAtView.text = issue.company.addressLine

        // Clears any compound icons from the address line.
        holderV2.createdAtView.setCompoundDrawables(null, null, null, null)

        // The pill shows only when the category uses statuses and the issue has one.
        if (issue.category.hasStatus && issue.status != null) {
            holderV2.statusView.visibility = View.VISIBLE
            holderV2.statusView.text = ApprovalStateFormatter.getText(context, issue.status)
            val bgShape = holderV2.statusView.background as GradientDrawable
            val statusColor = ApprovalStateFormatter.getColor(context, issue.status)
            bgShape.setColor(statusColor)
            bgShape.setStroke(1, statusColor)
            holderV2.statusView.background = bgShape
        } else {
            holderV2.statusView.visibility = View.GONE
        }

        holder.alertBar.gone()
        holder.imageType.gone()
        holder.quicklistView.gone()
        holder.actionFrame.gone()

        val textViewLocation = issueDetailsLayout.findViewById<TextView>(R.id.textViewLocation)
        val textViewLocationLabel = issueDetailsLayout.findViewById<TextView>(R.id.textViewLocationLabel)
        val textViewDateTime = issueDetailsLayout.findViewById<TextView>(R.id.textViewDateTime)
        val textViewIssueNumber = issueDetailsLayout.findViewById<TextView>(R.id.textViewIssueNumber)
        val textViewExternalIssue = issueDetailsLayout.findViewById<TextView>(R.id.textViewExternalIssue)
        val textViewExternalIssueLabel = issueDetailsLayout.findViewById<TextView>(R.id.textViewExternalIssueLabel)

        val ratingBarContainer = issueDetailsLayout.findViewById<RelativeLayout>(R.id.ratingBarContainer)
        val ratingBar = issueDetailsLayout.findViewById<RatingBar>(R.id.displayIssueRating)
        val textViewRatingTitle = issueDetailsLayout.findViewById<TextView>(R.id.ratingTitle)
        // permissions must be non-null. Without "issue.rating.view" both the rating title and the
        // bar are hidden.
        if (!issue.permissions!!.contains("issue.rating.view")){
            textViewRatingTitle.gone()
            ratingBarContainer.gone()
        }
        else{
            textViewRatingTitle.text = TextUtils.concat(
                context.getString(R.string.rating),
                HtmlUtils.fromHtml("<b>&nbsp;&nbsp;|</b>")
            )
            // The fraction is dropped before display, so a rating of 3.7 shows 3 stars.
            if (issue.rating != null){
                ratingBar.rating = issue.rating!!.toInt().toFloat()
            }
        }

        textViewIssueNumber.text = HtmlUtils.fromHtml("<b>| </b>${issue.fullIssueNumber}")
        textViewDateTime.text = HtmlUtils.fromHtml("<b>| </b>${DateTimeFormats.formatter("MMM dd HH:mm").format(issue.createdAt)}")
        // COMPANY and OTHER locations show as text, and GPS locations get a pin icon in front of
        // the text. Any other type, or a null location, hides the label.
        if ((issue.locationType == IssueLocationType.COMPANY || issue.locationType == IssueLocationType.OTHER)
            && issue.location != null) {
            textViewLocation.text = HtmlUtils.fromHtml("<b>| </b>${issue.location}")
        } else if (issue.locationType == IssueLocationType.GPS && issue.location != null) {
            // The pin is drawn at 70% of its intrinsic size, so 48 by 48 px becomes 33 by 33.
            val drawable = AppCompatResources.getDrawable(context, R.drawable.sc_pin)!!.apply {
                setBounds(0, 0, (intrinsicWidth * 0.7).toInt(), (intrinsicHeight * 0.7).toInt())
            }
            val pinImage = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
            val text: Spanned = HtmlUtils.fromHtml("g  ${issue.location}")
            val ssb = SpannableStringBuilder(text)
            // the leading "g" is replaced by the pin icon
            ssb.setSpan(pinImage, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textViewLocation.text = TextUtils.concat(
                HtmlUtils.fromHtml("<b>| </b>"),
                ssb
            )
        } else {
            textViewLocationLabel.gone()
        }

        // The map is hidden for OTHER locations or missing coordinates. The coordinate list holds
        // longitude at 0 and latitude at 1, so they are swapped into LatLng(latitude, longitude).
        if (issue.locationCoordinates == null || issue.locationType == IssueLocationType.OTHER) {

            holderV2.mapView!!.visibility = View.GONE
        } else {

            holderV2.setMapLocation(
                LatLng(
                    issue.locationCoordinates.coordinates[1],
                    issue.locationCoordinates.coordinates[0]
                )
            )
        }

        // The external reference shows only when the permission check passes and the value is not
        // empty; otherwise both value and label are hidden.
        if (IssuePermissions.isAllowed(IssueAction.VIEW_EXTERNAL, service, account, issue)
            && !issue.externalIssue.isNullOrEmpty()
        ) {
            textViewExternalIssue.text = HtmlUtils.fromHtml("<b>| </b>${issue.externalIssue}")
        } else {
            textViewExternalIssue.gone()
            textViewExternalIssueLabel.gone()
        }

        Profile.loadAccountAvatar(
            context,
            issue.account,
            holderV2.reporterLogo,
            Profile.Size.MEDIUM
        )
        holderV2.reporterName.text = HtmlUtils.fromHtml(issue.account.name)
        // Email and phone rows each show only when the reporter's contact has that value.
        if (issue.account.contact?.email != null){
            holderV2.reporterEmail.text = HtmlUtils.fromHtml(issue.account.contact!!.email!!)
            holderV2.reporterEmail.visibility = View.VISIBLE
        } else {
            holderV2.reporterEmail.visibility = View.GONE
        }
        if (issue.account.contact?.phone != null){
            holderV2.reporterPhone.text = HtmlUtils.fromHtml(issue.account.contact!!.phone!!)
            holderV2.reporterPhone.visibility = View.VISIBLE
        } else {
            holderV2.reporterPhone.visibility = View.GONE
        }
        // Tapping anywhere in the reporter block opens the reporter's account.
        holderV2.issueUserViewWrapper.setOnClickListener { v -> onOpenAccountClick(this, issue, v) }

        // A new AssigneePagerAdapter is built on each bind, and tapping an assignee opens that
        // account. The dots indicator is made visible only for two or more assignees.
        if (issue.assignees != null && issue.assignees.isNotEmpty()) {
            holderV2.assigneeWrapper.visibility = View.VISIBLE

            val adapter = AssigneePagerAdapter(
                context, issue.assignees
            ) { assignee: Account -> messageActionListener.onAccountClick(assignee) }
            holderV2.assigneePager.adapter = adapter

            val indicator = holder.itemView.findViewById<CircleIndicator>(R.id.assigneePagerIndicator)
            indicator.setViewPager(holderV2.assigneePager)

            if (issue.assignees.size > 1) indicator.visible()
        } else {

            holderV2.assigneeWrapper.gone()
        }

        // A workflow transition with id "resolve" decides what the resolved button does: when
        // present the button runs that transition; otherwise the button gets a new icon and label
        // and sends a RESOLVED quick reply.
        val resolveTransition = issue.transitions.find { it.id == "resolve" }
        val isIssueOwner = issue.account.id == account?.id
        // The notice shows for an inactive, unresolved issue when the account reported it or holds
        // "issue.status.resolve".
        if (issue.isInactive && issue.isUnresolved
            && (isIssueOwner || issue.permissions!!.contains("issue.status.resolve"))) {
            holderV2.inactivityNotice.visible()

            if (resolveTransition == null) {
                holderV2.resolvedButton.setIconResource(R.drawable.sc_chat_alt)
                holderV2.resolvedButton.text = context.resources.getString(R.string.yes_it_is_resolved)
            }
            holderV2.notResolvedButton.setOnClickListener { v -> onNotResolvedClick(this, issue, v) }
            holderV2.resolvedButton.setOnClickListener { v -> onResolveClick(this, resolveTransition, issue, v) }
        } else {
            holderV2.inactivityNotice.gone()
        }

        // A null ratingState means not yet rated: the rate controls show only with
        // "issue.rating.rate". RATED shows the given rating with submit disabled, and SUBMITTING
        // shows progress. Other states change nothing here.
        when (issue.ratingState) {
            null -> {
                holderV2.ratingProgressBar?.gone()
                holderV2.ratingProvidedLayout?.gone()
                holderV2.rateLayout?.visibility = if (issue.permissions!!.contains("issue.rating.rate")) View.VISIBLE else View.GONE
            }
            RatingState.RATED -> {
                holderV2.rateLayout?.gone()
                holderV2.ratingProgressBar?.gone()
                holderV2.ratingProvidedLayout?.visible()
                holderV2.submitRatingButton?.isEnabled = false
            }
            RatingState.SUBMITTING -> {
                holderV2.ratingProgressBar?.visible()
                holderV2.ratingProvidedLayout?.gone()
                holderV2.submitRatingButton?.isEnabled = false
            }
            else -> {}
        }

        // ratingBar must exist in this layout, as !! throws otherwise. The listeners are set on
        // every bind and capture this bind's issue.
        holderV2.ratingBar!!.setOnRatingBarChangeListener { bar: RatingBar?, rating: Float, fromUser: Boolean ->
            onRatingChanged(holder, bar, rating, fromUser)
        }
        holderV2.submitRatingButton?.setOnClickListener { v ->
            onRatingSubmit(this, issue, holder, v)
        }

        // Rows are rebuilt on every bind. Blank values are skipped, and each field becomes a row
        // such as "Size | Large" with the name and bar in bold.
        val customFieldsHolder = holder.detailsFrame.findViewById<LinearLayout>(R.id.custom_fields)
        customFieldsHolder.removeAllViews()
        issue.customFieldEntries?.let { fields ->

            for (e in fields){

                if (e.value.isNullOrBlank()) continue
                // Inflated with no parent and then added to the fields holder.
                val textView = inflater.inflate(R.layout.issue_details_textview, null) as TextView
                val fieldValue = "<b>${e.definition.name} | </b> ${getValueOfCustomField(e, context)}"

                textView.text = HtmlUtils.fromHtml(fieldValue)
                customFieldsHolder.addView(textView)
            }
        }

        // Only status-changing transitions get buttons; with none the whole section is hidden.
        val statusChangeTransitions = issue.transitions.filter{
            it.isStatusChange
        }.toMutableList()

        if (statusChangeTransitions.isEmpty()) {
            holderV2.changeStatusWrapper.gone()
        } else {
            holderV2.changeStatusWrapper.visible()
            // collected into a list first, so removing does not disturb the iteration
            for (v in holderV2.transitionButtons.children.filter { it.tag == "transition_button" }.toList()) {
                holderV2.transitionButtons.removeView(v)
            }

            // Flow lays out only the views whose ids it references, so each new button gets a
            // generated id and the full list replaces the old references.
            val viewIds = mutableListOf<Int>()
            for (tr in statusChangeTransitions) {
                val button = TransitionButtonBinding.inflate(inflater, holderV2.transitionButtons, false)
                button.root.text = tr.label
                button.root.setOnClickListener { v -> onTransitionButtonClick(this, issue, tr, v) }
                val btnId = View.generateViewId()
                button.root.id = btnId
                // The tag marks exactly the buttons that the next bind removes, leaving the
                // container's other children in place.
                button.root.tag = "transition_button"
                holderV2.transitionButtons.addView(button.root)
                viewIds.add(btnId)
            }
            holderV2.transitionFlow.referencedIds = viewIds.toIntArray();
            holderV2.transitionFlow.invalidate();
        }
    }

    /**
     * Opens the issue reporter's account; the view is not used.
     */
    private fun onOpenAccountClick(
        adapter: MessageListAdapter,
        issue: IssueV2,
        v: View
    ) {
        val account = issue.account
        adapter.messageActionListener.onAccountClick(account)
    }

    /**
     * This and the handlers below act only when messageActionListener also implements
     * IssueActionListener; otherwise the as? cast yields null and nothing happens. With a
     * transition it runs transitionIssue, without one it answers RESOLVED.
     */
    private fun onResolveClick(
        adapter: MessageListAdapter,
        transition: WorkflowTransition?,
        issue: IssueV2,
        v: View
    ) {
        val listener = (adapter.messageActionListener) as? IssueActionListener
        transition?.let { listener?.transitionIssue(issue, it) }
            ?: listener?.answerQuickReply(issue, QuickReplyDialog.QuickReplyAnswer.RESOLVED)
    }

    /**
     * Sends a NOT_RESOLVED quick reply for the issue.
     */
    private fun onNotResolvedClick(
        adapter: MessageListAdapter,
        issue: IssueV2,
        v: View
    ) {
        val listener = (adapter.messageActionListener) as? IssueActionListener
        listener?.answerQuickReply(issue, QuickReplyDialog.QuickReplyAnswer.NOT_RESOLVED)
    }

    /**
     * Only ever enables: a rating whose whole part is above 0, such as 1.0 or 2.5, enables submit,
     * while 0.5 leaves the button as it is.
     */
    private fun onRatingChanged(holder: MessageViewHolder, bar: RatingBar?, rating: Float, fromUser: Boolean){
        if (rating.toInt() > 0) {
            val holderV2 = holder as IssueViewHolder
            holderV2.submitRatingButton?.isEnabled = true
        }
    }

    /**
     * Sends the bar's current value cut to whole stars, so 4.5 is sent as 4.
     */
    private fun onRatingSubmit(adapter: MessageListAdapter,
                               issue: IssueV2, holder: MessageViewHolder, v: View) {
        val listener = (adapter.messageActionListener) as? IssueActionListener
        listener?.rateIssue(issue, (holder as IssueViewHolder).ratingBar!!.rating.toInt())
    }

    /**
     * Runs the transition of the tapped button through the issue listener.
     */
    private fun onTransitionButtonClick(
        adapter: MessageListAdapter,
        issue: IssueV2,
        transition: WorkflowTransition,
        v: View
    ) {
        val listener = (adapter.messageActionListener) as? IssueActionListener
        listener?.transitionIssue(issue, transition)
    }

    /**
     * Fills the question section with a poll, a survey or both, then shows the submission count
     * button.
     */
    private fun bindQuestion(holder: MessageViewHolder, position: Int) {

        holder.detailsFrame.visible()
        val pollView = LayoutInflater.from(context).inflate(R.layout.message_details_question, holder.detailsFrame)

        val question = getItem(position) as Question
        if (question.poll != null) bindPoll(question, pollView, question.poll)
        if (question.survey != null) bindSurvey(question, holder)
        holder.imageType.setImageResource(R.drawable.sc_clipboard_checklist)

        // The submission count button appears only after at least one submission.
        if (question.survey != null && question.survey.submissionCount > 0) {
            holder.buttonLastCount?.visible()
            holder.buttonLastCount?.icon = AppCompatResources.getDrawable(context, R.drawable.sc_clipboard_checkmark)
            holder.buttonLastCount?.text = question.survey.submissionCount.toString()
            holder.buttonLastCount?.setOnClickListener { onSubmissionCountClick(this, question, it) }
        }
    }

    /**
     * Lists each answer as a lettered row, highlighted when it is the account's choice and
     * disabled when the account voted for another. The row text is the plain label plus its vote
     * count, such as "Yes (4)".
     */
    private fun bindPoll(question: Question, pollView: View, poll: Poll?) {
        val linearLayoutAnswers = pollView.findViewById<LinearLayout>(R.id.linearLayoutAnswers)
        poll?.let {

        val answers = it.answers
        linearLayoutAnswers.removeAllViews()
        // answerPosition is one-based for letterForIndex, so the first answer is "A", while the
        // vote callback gets the zero-based index i.
        for (i in answers.indices) {
            val answerPosition = i + 1
            val voteView = LayoutInflater.from(context).inflate(R.layout.vote_view, null)

            val textViewAnswer = voteView.findViewById<TextView>(R.id.textViewAnswer)
            val buttonVote = voteView.findViewById<Button>(R.id.buttonVote)
            buttonVote.text = letterForIndex(answerPosition)

            // isMyChoice and hasVoted must be non-null, as !! throws otherwise.
            if (answers[i].isMyChoice!!) {
                textViewAnswer.setTextColor(ContextCompat.getColor(context, R.color.white))
                buttonVote.setTextColor(ContextCompat.getColor(context, R.color.white))
                voteView.findViewById<View>(R.id.linearLayoutVoteView)
                    .setBackgroundResource(R.drawable.question_border_filled)
            } else if (poll.hasVoted!!) {
                voteView.findViewById<View>(R.id.linearLayoutVoteView).isEnabled = false
            }

            val voteCount = " (" + answers[i].voteCount + ")"
            // toString drops any styling from the label's HTML before the count is appended.
            textViewAnswer.text = HtmlUtils.fromHtml(answers[i].label).toString() + voteCount
            linearLayoutAnswers.addView(voteView)
            // Rows are clickable only when the account may vote; otherwise taps do nothing.
            if (Permissions.isAllowed(
                    Permissions.MessageAction.VOTE,
                    question,
                    account
                )
            ) {
                voteView.setOnClickListener{ onVoteClick(this, question, i, it)}
            }
        }
    }
        }

    /**
     * Opens the survey's submissions for the question.
     */
    private fun onSubmissionCountClick(adapter: MessageListAdapter, question: Question, view: View) {

        adapter.messageActionListener.onSurveySubmissionsClick(question)
    }

    /**
     * Passes the zero-based answer index to the listener.
     */
    private fun onVoteClick(adapter: MessageListAdapter, question: Question, index: Int, view: View) {

        adapter.messageActionListener.onQuestionVote(question, index)
    }


    /**
     * Without an account no survey view is built. SurveyView receives the details frame, and its
     * fill-in and results taps are forwarded to messageActionListener.
     */
    private fun bindSurvey(question: Question, holder: MessageViewHolder) {

        account?.let { account ->
            SurveyView(question, holder.detailsFrame, context, account, object : SurveyListener {

            override fun onFillIn() {
                messageActionListener.onSurveyFillIn(question)
            }

            override fun onResults() {
                messageActionListener.onSurveyResults(question)
            }
        })
        }
    }

    /**
     * Fills the header shared by all types: avatars and names, title, subtitle with targets and
     * the public flag, reply and like counts, content and the scheduled notice.
     */
    private fun bindHeader(message: Message, holder: MessageViewHolder) {

        val logoBinding = UserLogoBinding.bind(holder.userProfileLayout)

        // For HOUSEHOLD companies the roles swap: avatars load in reverse order, the account name
        // takes the company line and the company name takes the second line.
        if (message.company.entityType == EntityType.HOUSEHOLD) {

            Profile.loadBindingAvatarsReversed(
                logoBinding,
                message.account, message.company, Profile.Size.SMALL
            )
            holder.companyNameView.text = HtmlUtils.fromHtml(message.account.name)
            holder.createdAtView.text = HtmlUtils.fromHtml(message.company.name)
        } else {
            Profile.loadBindingAvatars(
                logoBinding,
                message.account, message.company, Profile.Size.SMALL
            )
            holder.createdAtView.text = HtmlUtils.fromHtml(message.company.addressLine)
            holder.companyNameView.text = HtmlUtils.fromHtml(message.company.name)
        }

        holder.titleView.text = HtmlUtils.fromHtml(message.title)

        // IssueV2 items skip targets, counts and likes; bindIssueV2 hides the subtitle itself.
        if (message !is IssueV2) {
            var targetsLabel: CharSequence = TargetsFormatter.format(context, account, message.targets, message.company.id)
            // Tapping the targets label calls onTargetsClick; the LinkMovementMethod set below is
            // what routes taps to the clickable span.
            targetsLabel = clickableText(targetsLabel) { messageActionListener.onTargetsClick(message) }
            var subtitle: CharSequence = buildSpannedString {
                append(targetsLabel)
            }
            // Public messages get " | " and the public label in the theme's secondary color.
            if (!message.isPrivate) {
                subtitle = TextUtils.concat(
                    subtitle,
                    " | ",
                    coloredText(context.getString(R.string.msg_public), context.resolveColorAttr(R.attr.colorSecondary))
                )
            }

            holder.subtitleView.movementMethod = LinkMovementMethod.getInstance()
            holder.subtitleView.text = subtitle
            // These views exist only in some layouts and are hidden wherever present.
            holder.userProfileImage?.gone()
            holder.latestReplyView?.gone()
            holder.divider?.gone()
            holder.commentButton?.gone()

            // A replyCount of 0 hides the reply button; 5 shows "5".
            if (message.replyCount.toInt() > 0) {
                holder.buttonReplyCount?.visible()
                holder.buttonReplyCount?.text = message.replyCount.toString()
            } else {
                holder.buttonReplyCount?.gone()
            }

            // Null interest values count as not liked with zero likes.
            updateLikeState(message.isInterested ?: false, message.interestCount ?: 0, holder)
            holder.likeButtonView?.setText(context.resources.getString(R.string.like))
            holder.likeButtonView?.setOnClickListener { v -> onLikeClick(this, holder, v) }
            holder.buttonLikeCount?.setOnClickListener { v -> onLikeCountClick(this, holder, v) }
            holder.buttonReplyCount?.setOnClickListener { onReplyCountClick(holder) }
        }

        // plain text content gets a trailing empty paragraph
        var data = message.content
        if (!data.contains("</p>") && !data.contains("</ul>")) {
            data = "$data<p></p>"
        }

        // trimmed runs on the parsed HTML, and LinkMovementMethod makes links in the content
        // tappable.
        holder.contentView.text = HtmlUtils.trimmed(HtmlUtils.fromHtml(data))
        holder.contentView.movementMethod = LinkMovementMethod.getInstance()

        // The logo area opens the company, while the avatar opens the account.
        holder.userProfileLayout.setOnClickListener { onProfileClick(message) }
        Profile.loadAccountAvatar(
            context, message.account, holder.profileImageView,
            Profile.Size.SMALL
        )

        holder.profileImageView.setOnClickListener { messageActionListener.onAccountClick(message.account) }

        val scheduledNotice = holder.scheduledNotice

        // Layouts without a scheduled notice stop here.
        if (scheduledNotice == null) return

        // The notice shows only for SCHEDULED messages with a time, formatted as a medium date and
        // short time in the default locale.
        if (message.publishStatus == PublishStatus.SCHEDULED && message.scheduledAt != null) {
            val formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            val text = scheduledNotice.findViewById<TextView>(R.id.scheduled_notice_text)
            text.text = context.getStringFormatted(R.string.scheduled_at, formatter.format(message.scheduledAt!!))
            scheduledNotice.visible()
        } else {
            scheduledNotice.gone()
        }
    }

    /**
     * Splits the message's files into pager media and a plain file list, adds the first embed, and
     * sets up pager navigation and visibility.
     */
    private fun bindAttachments(message: Message, holder: MessageViewHolder) {

        val attachments = message.attachments
        val embeds = message.embeds
        // For Issue messages the type's isAlert must be non-null, as !! throws otherwise.
        val isAlert = (message is Alert) || (message is Issue && message.type.isAlert!!)

        // One pager adapter per message id, created on the first bind of that message. isAlert and
        // account are captured only at that first creation.
        var adapter = attachmentAdapters[message.id]
        if (adapter == null) {
            adapter = AttachmentPagerAdapter(
                context,
                isAlert,
                account,
                false
            ) { file: File, view: View, tag: String? ->
                messageActionListener.onFileAction(
                    file,
                    view,
                    tag
                )
            }
            adapter.setImageCallback(imageCallback)
            attachmentAdapters[message.id] = adapter
        }
        // The cached adapter is attached before its items are replaced below.
        holder.attachmentPager.adapter = adapter
        holder.imageWrapper.gone()

        val images: MutableList<Any> = ArrayList()
        val otherFiles: MutableList<File> = ArrayList()

        // A new FileAdapter is built on each bind and attached only when the message has
        // attachments.
        var recyclerAdapter: FileAdapter = FileAdapter(context, this.resourceActionListener, false)
        if (attachments.size > 0) {

            holder.filesRecyclerView.adapter = recyclerAdapter
            holder.imageWrapper.visible()
            val layoutManager = LinearLayoutManager(context)
            holder.filesRecyclerView.layoutManager = layoutManager

            for (file in attachments) {
                // Images, audio and video go to the pager; every other file goes to the list.
                if (file.isImage || file.isAudio || file.isVideo) {
                    images.add(file)
                } else {
                    otherFiles.add(file)
                }
            }
        } else holder.imageWrapper.gone()

        // only the first embed item is shown
        if (embeds.size > 0) {
            val embedType = embeds[0].providerName.lowercase()
            if (embedType.startsWith("youtube")) {
                // youtube videos are added to the attachment pager
                images.add(embeds[0])
            } else if (images.isEmpty()) {
                // other embeds are shown as cards
                val embedFrame = holder.embedFrame
                embedFrame.removeAllViews()
                embedFrame.visible()
                val layout = LayoutInflater.from(embedFrame.context).inflate(R.layout.embed_item, embedFrame)
                bindEmbed(embeds[0], layout)
            }
        } else {
            holder.embedFrame.gone()
        }

        // The pager gets the media and, when present, a YouTube embed at the end, so two images
        // and a YouTube link give three pages.
        adapter.setItems(images)

        // Navigation listeners are set on every bind but the arrows show only for more than one
        // page.
        holder.leftNav.setOnClickListener { v -> onPrevAttachmentClick(holder, v) }
        holder.rightNav.setOnClickListener { v -> onNextAttachmentClick(holder, v) }

        // A visible pager hides the embed card. With no pages the wrapper stays hidden, and a card
        // built for a non-YouTube embed stays.
        if (adapter.count == 0) holder.imageWrapper.gone() else {

            val attachmentPagerIndicator = holder.itemView.findViewById<CircleIndicator>(R.id.attachmentPagerIndicator)

            if (adapter.count > 1) {
                holder.leftNav.visible()
                holder.rightNav.visible()
                attachmentPagerIndicator.visible()
                attachmentPagerIndicator.setViewPager(holder.attachmentPager)
            } else {
                holder.leftNav.gone()
                holder.rightNav.gone()
                attachmentPagerIndicator.gone()
            }
            holder.imageWrapper.visible()
            holder.embedFrame.gone()
        }

        // Non-media files show in the list; with none the list is hidden.
        if (otherFiles.size == 0) {
            holder.recyclerViewLayout.visibility = View.GONE
        } else {
            recyclerAdapter.setItems(otherFiles)
            holder.recyclerViewLayout.visible()
        }
    }

    /**
     * The provider line shows the provider name for isProviderIxretec items, else the domain,
     * falling back to the URL. A null description hides its view, and the thumbnail shows a link
     * icon while loading.
     */
    private fun bindEmbed(item: EmbedItem, view: View) {
        val thumbnailView = view.findViewById<ImageView>(R.id.embedThumbnail)
        val titleView = view.findViewById<TextView>(R.id.embedTitle)
        val providerView = view.findViewById<TextView>(R.id.embedProvider)
        val descriptionView = view.findViewById<TextView>(R.id.embedDescription)

        titleView.text = item.title
        if (item.isProviderIxretec) {
            providerView.text = HtmlUtils.fromHtml(item.providerName)
        } else {
            providerView.text = item.providerDomain ?: item.providerUrl
        }
        item.description?.let { descriptionView.text = HtmlUtils.fromHtml(it) } ?: descriptionView.gone()

        Glide.with(context).load(item.thumbnailUrl).placeholder(R.drawable.sc_link).into(thumbnailView)
        // Tapping the card opens its URL with ACTION_VIEW.
        view.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
            context.startActivity(intent)
        }
    }

    /**
     * On the first page the pager stays where it is.
     */
    private fun onPrevAttachmentClick(holder: MessageViewHolder, v: View) {

        val currentItem: Int = holder.attachmentPager.currentItem
        if (currentItem > 0) {
            holder.attachmentPager.setCurrentItem(currentItem - 1)
        } else if (currentItem == 0) {
            holder.attachmentPager.setCurrentItem(currentItem)
        }
    }

    /**
     * ViewPager keeps the index within its pages, so on the last page this does not move.
     */
    private fun onNextAttachmentClick(holder: MessageViewHolder, v: View) {

        val toItem = holder.attachmentPager.currentItem + 1
        holder.attachmentPager.setCurrentItem(toItem)
    }

    /**
     * Every msgType maps to a view type and the when must stay exhaustive; a null msgType throws
     * from !!. Only 8 selects a different layout and holder.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        return when(message.msgType!!) {
            MsgTypeEnum.ALERT -> 0
            MsgTypeEnum.MESSAGE -> 1
            MsgTypeEnum.EVENT -> 2
            MsgTypeEnum.DYNAMICSUPPLY -> 3
            MsgTypeEnum.QUESTION -> 4
            MsgTypeEnum.ISSUE -> 7
            MsgTypeEnum.ISSUEV2 -> 8
        }
    }

    /**
     * Inflates without attaching, as RecyclerView adds the item view itself. Type 8 gets an
     * IssueViewHolder, which needs the adapter's context for the map.
     */
    private fun createViewHolder(layout: Int, parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(layout, parent, false)
        return when (viewType) {
            8 -> {
                return IssueViewHolder(context, itemView)
            }
            else -> {
                return MessageViewHolder(itemView)
            }
        }
    }

    /**
     * Updates the count before calling the listener, so 3 likes while liked shows 2 after
     * unliking. A null count is treated as 0, so unliking then gives -1, which hides the count.
     */
    private fun onLikeClick(adapter: MessageListAdapter, holder: MessageViewHolder, view: View) {
        val message = adapter.getMessageAt(holder.bindingAdapterPosition)
        message?.let {
            if (it.isInterested == true) {
                adapter.updateLikeState(false, (it.interestCount ?: 0) - 1, holder)
                adapter.messageActionListener.unlikeMessage(it)
            } else {
                adapter.updateLikeState(true, (it.interestCount ?: 0) + 1, holder)
                adapter.messageActionListener.likeMessage(it)
            }

        }
    }

    /**
     * Shows who liked the message at the holder's current position; an item that cannot be found
     * is ignored.
     */
    private fun onLikeCountClick(adapter: MessageListAdapter, holder: MessageViewHolder, view: View) {

        val message = adapter.getMessageAt(holder.bindingAdapterPosition)
        message?.let { adapter.messageActionListener.showLikes(it) }
    }

    /**
     * Opens the message's company.
     */
    private fun onProfileClick(message: Message) {

        messageActionListener.onMessageCompanyClick(message)
    }

    /**
     * Reads the item at the holder's current position at tap time; an item that cannot be found is
     * ignored.
     */
    private fun onReplyCountClick(holder: MessageViewHolder) {

        val message = getMessageAt(holder.bindingAdapterPosition)
        message?.let { messageActionListener.onReplyCountClick(it) }
    }

    /**
     * Shared by full binds, payload binds and like clicks: the count button shows only for
     * positive counts, and the like button's checked state follows isLiked.
     */
    private fun updateLikeState(isLiked: Boolean, likeCount: Int, holder: MessageViewHolder) {
        if (likeCount > 0) {
            holder.buttonLikeCount?.visible()
            holder.buttonLikeCount?.text = likeCount.toString()
        } else {
            holder.buttonLikeCount?.gone()
        }
        holder.likeButtonView?.setChecked(isLiked)
    }

    /**
     * Setting the account rebinds every item, since permissions and labels depend on it; cached
     * pager adapters keep the account they were created with.
     */
    fun setAccount(account: Account?) {
        this.account = account
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list with this one message.
     */
    fun setMessage(msg: Message) {
        setItems(listOf(msg))
    }

    /**
     * Rebinds every item, as the external issue check reads service.
     */
    fun setService(service: Service?) {
        this.service = service
        notifyDataSetChanged()
    }

    fun getAccount(): Account? {
        return account
    }

    /**
     * Looks up every view once per holder. Non-null fields must exist in both layouts, because
     * assigning a missing view to a non-null type fails when the holder is created; nullable
     * fields may be absent, and callers use ?. on them.
     */
    open class MessageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.textViewTitle)
        val contentView: TextView = v.findViewById(R.id.textViewContent)
        val companyNameView: TextView = v.findViewById(R.id.textViewCompanyName)
        val profileImageView: ImageView = v.findViewById(R.id.imageViewAccountProfile)
        val subtitleView: TextView = v.findViewById(R.id.textViewSubtitle)
        val createdAtView: TextView = v.findViewById(R.id.textViewCreatedAt)
        val quicklistView: TextView = v.findViewById(R.id.textViewQuicklist)
        val statusView: TextView = v.findViewById(R.id.textViewStatus)
        val alertBar: View = v.findViewById(R.id.alert_bar)
        val scheduledNotice: NoticeView? = v.findViewById(R.id.scheduled_notice)

        val imageWrapper: ConstraintLayout = v.findViewById(R.id.ImageViewMessageWrapper)
        val imageType: ImageView = v.findViewById(R.id.ImageViewType)

        val userProfileLayout: ConstraintLayout = v.findViewById(R.id.imageViewProfile)
        val filesRecyclerView: RecyclerView = v.findViewById(R.id.files_recycler_view)
        val recyclerViewLayout: LinearLayout = v.findViewById(R.id.linearLayoutRecyclerView)
        val attachmentPager: ViewPager= v.findViewById(R.id.attachmentPager)
        val leftNav: ImageButton = v.findViewById(R.id.left_nav)
        val rightNav: ImageButton = v.findViewById(R.id.right_nav)

        val userProfileImage: ImageView? = v.findViewById(R.id.imageViewUserProfile)
        val latestReplyView: TextView? = v.findViewById(R.id.textViewLatestReply)
        val divider: View? = v.findViewById(R.id.viewDivider)
        val likeButtonView: FavoriteButton? = v.findViewById(R.id.button_like_action)
        val buttonLikeCount: MaterialButton? = v.findViewById(R.id.buttonLikeCount)
        val buttonReplyCount: MaterialButton? = v.findViewById(R.id.buttonReplyCount)
        val buttonLastCount: MaterialButton? = v.findViewById(R.id.buttonLastCount)
        val commentButton: Button? = v.findViewById(R.id.buttonCommentMessage)


        val detailsFrame: FrameLayout = v.findViewById(R.id.messageDetails)
        val actionFrame: FrameLayout = v.findViewById(R.id.leftButton)
        val embedFrame: FrameLayout = v.findViewById(R.id.message_embed)
    }

    /**
     * Adds issue-only views and a map. The map starts loading when the holder is created, and a
     * location set before the map is ready waits in pendingLocation until onMapReady shows it.
     */
    class IssueViewHolder(private val context: Context, v: View) : MessageViewHolder(v),
        OnMapReadyCallback {
        val mapView: MapView? = v.findViewById(R.id.mapView)
        val issueUserViewWrapper: ViewGroup = v.findViewById(R.id.issue_user_view_wrapper)
        val reporterLogo: ImageView = v.findViewById(R.id.imageViewReporterLogo)
        val reporterName: TextView = v.findViewById(R.id.textViewReporterName)
        val reporterPhone: TextView = v.findViewById(R.id.textViewReporterPhone)
        val reporterEmail: TextView = v.findViewById(R.id.textViewReporterEmail)
        val assigneeWrapper: LinearLayout = v.findViewById(R.id.assigneeWrapper)
        val assigneePager: ViewPager = v.findViewById(R.id.assigneePager)
        val contentLayout: LinearLayout = v.findViewById(R.id.linearLayout)
        val changeStatusWrapper: LinearLayout = v.findViewById(R.id.change_status_wrapper)
        val transitionButtons: ConstraintLayout = v.findViewById(R.id.transition_buttons)
        val transitionFlow: Flow = v.findViewById(R.id.transition_buttons_flow)
        val inactivityNotice: NoticeView = v.findViewById(R.id.layout_inactivity_notice_view)
        val notResolvedButton: MaterialButton = v.findViewById(R.id.button_issue_not_resolved)
        val resolvedButton: MaterialButton = v.findViewById(R.id.button_issue_resolved)
        val rateLayout: ConstraintLayout? = v.findViewById(R.id.issue_rate_layout)
        val ratingProvidedLayout: ConstraintLayout? = v.findViewById(R.id.issue_rating_provided_layout)
        val submitRatingButton: MaterialButton? = v.findViewById(R.id.action_submit_rating_issue)
        val ratingBar: RatingBar? = v.findViewById(R.id.rating_bar_issue)
        val ratingProgressBar: LinearProgressIndicator? = v.findViewById(R.id.progress_bar_rating_issue)

        /**
         * Stores the location first, so onMapReady can still show it if the map is not ready yet.
         */
        fun setMapLocation(mapLocation: LatLng) {
            this.pendingLocation = mapLocation

            if (this.googleMap != null) {
                showLocation()
            }
        }

        /**
         * Requires googleMap to be set. Clearing first means a recycled holder shows only its
         * current pin, which is then added and centered at zoom level 15.
         */
        private fun showLocation() {

            googleMap!!.clear()

            pendingLocation?.let { location ->

                googleMap!!.addMarker(
                    MarkerOptions()
                        .position(location)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_48dp))
                )
                googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
            }
        }

        /**
         * Set once in onMapReady and only readable from outside.
         */
        var googleMap: GoogleMap? = null
            private set
        private  var pendingLocation: LatLng? = null
        /**
         * MapView needs its lifecycle calls forwarded; here onCreate and onResume run once when
         * the holder is created, and the map is then requested asynchronously with this holder as
         * callback.
         */
        init {
            mapView?.let {
                it.onCreate(null)
                it.onResume()
                it.getMapAsync(this)

            }
        }
        /**
         * MapsInitializer runs before any pending pin is drawn with BitmapDescriptorFactory.
         */
        override fun onMapReady(googleMap: GoogleMap) {

            this.googleMap = googleMap
            MapsInitializer.initialize(context)

            if(this.pendingLocation != null) {
                showLocation()
            }
        }
    }

    companion object {

        /**
         * Maps 1 to "A" through 26 to "Z" by adding 64 to the character code. 0, negative values
         * and values above 26 return null, so a 27th poll answer gets no letter.
         */
        private fun letterForIndex(index: Int): String? {
            if (index < 1 || index > 26) {
                return null
            }

            val c = (index + 64).toChar()

            return c.toString()
        }
    }
}
