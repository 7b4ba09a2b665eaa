/*
 * Turns incoming push payloads into Android notifications, one family for alarm chat messages and
 * one for general app notifications, and registers the notification channels they post to. Each
 * public createNotification call first assigns a fresh NotificationCompat.Builder to the shared
 * builder field; the private helpers then configure that same builder, so they must only run
 * inside such a call and after that assignment. Each payload is stored in NotificationRepository
 * before any stored entries are read back, so the count used to decide between one detailed
 * notification and an inbox-style summary includes the current message. The result is a
 * NotificationWithId whose id is 1 for general notifications and 2 for chat and alarm ones, or
 * null when nothing should be shown.
 */
package com.ixretec.ixretec.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import com.bumptech.glide.RequestManager
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.model.ChatMessageDTO
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Notification
import com.ixretec.ixretec.ui.alarm.AlarmActivity
import com.ixretec.ixretec.ui.booking.BookingActivity
import com.ixretec.ixretec.ui.forms.RequestFormsActivity
import com.ixretec.ixretec.ui.issuereporting.IssueActivity
import com.ixretec.ixretec.ui.messages.MessageActivity
import com.ixretec.ixretec.ui.messages.MessageFragment
import com.ixretec.ixretec.ui.notifications.NotificationActivity
import com.ixretec.ixretec.ui.turnover.TurnoverActivity
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.BuildConfig
import com.chainelsbv.ixretec.heusden.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bumptech.glide.Glide
import navargs.AlarmArgsBuilder
import navargs.BookingArgsBuilder
import navargs.RequestArgsBuilder
import navargs.TurnoverArgsBuilder
import storage.Storage
import app.repository.AccountRepository
import repository.ChatRepository
import repository.InfoMessageRepository
import app.repository.IssueRepository
import app.repository.MessageRepository
import repository.NotificationRepository
import java.util.Date
import java.util.concurrent.ExecutionException

/**
 * Constructing an instance registers the notification channels as a side effect. The repositories
 * are used for three things: storing and reading back notification entries, processing chat
 * messages, and loading the message, issue or account a payload refers to.
 */
class NotificationBuilder(
    private val context: Context,
    private val gson: Gson,
    private val notificationRepository: NotificationRepository,
    private val infoMessageRepository: InfoMessageRepository,
    private val messageRepository: MessageRepository,
    private val chatRepository: ChatRepository,
    private val issueRepository: IssueRepository,
    private val accountRepository: AccountRepository
) {
    /**
     * Cached system NotificationManager. It stays null until getNotificationManager first fetches
     * it.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Reassigned at the start of every createNotification call. Helpers that touch it before the
     * first assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var builder: NotificationCompat.Builder
    /**
     * Accent colour resource, chosen once per instance by exact match on the build flavor name.
     * Any flavor not listed, for example "demo", falls back to R.color.rose_500. The value colours
     * both the builder and each channel's light.
     */
    private val colorRes = if (BuildConfig.FLAVOR == "atrium") {
        R.color.atrium_red_700
    } else if (BuildConfig.FLAVOR == "flow") {
        R.color.flow_orange_800
    } else if (BuildConfig.FLAVOR == "ece") {
        R.color.ece_light_blue_dark
    } else if (BuildConfig.FLAVOR == "sevendials") {
        R.color.sd_slate_800
    } else if (BuildConfig.FLAVOR == "wtc") {
        R.color.wtc_sherpa_blue_800
    } else if (BuildConfig.FLAVOR == "pmc") {
        R.color.pmc_bluegray_500
    } else if (BuildConfig.FLAVOR == "cmu") {
        R.color.cmu_red_900
    } else if (BuildConfig.FLAVOR == "chinatown") {
        R.color.chinatown_orange_400
    } else if (BuildConfig.FLAVOR == "soho") {
        R.color.soho_orange_800
    } else if (BuildConfig.FLAVOR == "carnaby") {
        R.color.carnaby_green_300
    } else if (BuildConfig.FLAVOR == "cma") {
        R.color.cma_yellow_400
    } else if (BuildConfig.FLAVOR == "nrw") {
        R.color.kern_red_600
    } else if (BuildConfig.FLAVOR == "epp") {
        R.color.epp_blue_800
    } else if (BuildConfig.FLAVOR == "multi") {
        R.color.multi_blue_900
    } else if (BuildConfig.FLAVOR == "diskuss") {
        R.color.diskuss_gray_800
    } else if (BuildConfig.FLAVOR == "scc") {
        R.color.scc_purple_600
    } else if (BuildConfig.FLAVOR == "le31") {
        R.color.le31_blue_400
    } else if (BuildConfig.FLAVOR == "tilburg") {
        R.color.tilburg_red_600
    } else if (BuildConfig.FLAVOR == "arauco") {
        R.color.arauco_blue_800
    } else if (BuildConfig.FLAVOR == "cmagne") {
        R.color.cmill_fluor_700
    } else if (BuildConfig.FLAVOR == "roooms") {
        R.color.roooms_blue_200
    } else if (BuildConfig.FLAVOR == "heusden") {
        R.color.heusden_blue_900
    } else if (BuildConfig.FLAVOR == "cpu") {
        R.color.centralPark_gold_200
    } else if (BuildConfig.FLAVOR == "denhaag") {
        R.color.denhaag_green_400
    } else if (BuildConfig.FLAVOR == "kring") {
        R.color.kring_blue_700
    } else if (BuildConfig.FLAVOR == "ccv") {
        R.color.ccv_blue_500
    } else if (BuildConfig.FLAVOR == "livvin") {
        R.color.livvin_yellow_500
    } else if (BuildConfig.FLAVOR == "kabeldistrict"){
        R.color.kabeldistrict_blue_200
    } else {
        R.color.rose_500
    }
    /**
     * Glide request manager tied to the application context, so image loads are not bound to any
     * activity lifecycle. It is used to fetch attachment bitmaps for big-picture notifications.
     */
    val requestManager: RequestManager = Glide.with(context.applicationContext)

    init {
        // Channels are created before any notification is built, so each channel id passed to the
        // builder already exists on API 26 and above.
        createNotificationChannels()
    }

    /**
     * Pairs a built notification with the id it is meant to be posted under. This class only
     * produces ids 1 and 2, so notifications of the same family share one id.
     */
    data class NotificationWithId(
        val id: Int, val notification: android.app.Notification
    )

    // Whether the notification is about a group or alert message, based on its contentKey.
    private val Notification.isGroupOrAlertNotification: Boolean
        get() = contentKey in listOf(
            "message.alert",
            "message.group.save",
            "message.goup.member.save",
            "message.group.supernotification",
            "message.ixretec.supernotification"
        )

    /**
     * Looks up the system service on first use and reuses it afterwards. The cast to
     * NotificationManager is non-null, so the return value is never null once assigned.
     */
    private fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager
    }

    /**
     * Maps a notification contentKey to one of three channel ids. For example "message.poll.vote"
     * gives my_messages_channel, while "turnover.report" matches no list and gives
     * general_activity_channel. The arrays are rebuilt on every call. The alarm channels are never
     * returned here; the chat createNotification chooses them.
     */
    private fun getChannelId(event: String): String {
        // General activity notification event keys
        val generalActivityEvents = arrayOf(
            "message.goup.member.save",
            "message.group.partner.save",
            "message.group.save",
            "message.group.supernotification",
            "message.quicklist.save"
        )

        // My message notification event keys
        val myMessageEvents = arrayOf(
            "message.reply.save",
            "message.reply.replied",
            "message.recommend.reply",
            "message.poll.vote",
            "message.event.present",
            "message.event.registeredby",
            "message.event.cancel",
            "message.recommended",
            "message.incident.save",
            "message.incident.status"
        )

        // Alert notification event keys
        val alertMessageEvents = arrayOf(
            "message.alert"
        )

        // Matching is by exact string, and unknown keys land in the general channel.
        return when (event) {
            in generalActivityEvents -> "general_activity_channel"
            in myMessageEvents -> "my_messages_channel"
            in alertMessageEvents -> "alert_messages_channel"
            else -> "general_activity_channel"
        }
    }

    /**
     * Refreshes the current account after the server reports a company switch or signup change.
     * Any exception is logged to Crashlytics and swallowed, so the caller still returns null
     * instead of failing.
     */
    private suspend  fun handleAccountSwitch() {
        try {
            accountRepository.refreshAccount()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Exception handleAccountSwitch")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Finishes the builder that createNotification already prepared, adding alarm-specific
     * content, actions and flags. It requires msg.company to be non-null, because the !! throws
     * NullPointerException otherwise.
     */
    private fun buildAlarmNotification(msg: ChatMessageDTO): android.app.Notification {
        // Before API 26 the builder carries priority, sound, vibration and lights. From 26 on
        // these come from alarm_channel and the builder values are ignored. The only default is
        // DEFAULT_LIGHTS, so sound and vibration come only from the explicit values below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Overrides the PRIORITY_DEFAULT that applyCommonSettings set just before, because
            // this method runs after it.
            builder.setPriority(android.app.Notification.PRIORITY_MAX)
            builder.setCategory(NotificationCompat.CATEGORY_SOCIAL)
            builder.setColor(ContextCompat.getColor(context, colorRes))
            builder.setDefaults(android.app.Notification.DEFAULT_LIGHTS)
            // Android reads this array as a start delay followed by alternating vibrate and pause
            // durations in milliseconds, so vibration begins at once. The same pattern is set on
            // alarm_channel, so devices below and above API 26 vibrate alike.
            val vibrationPattern = longArrayOf(
                0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500,
                200, 200, 200, 200, 200, 1000
            )
            builder.setVibrate(vibrationPattern)

            // Builds an android.resource URI to the raw alarm sound by resource id, the same form
            // the alarm channel uses.
            val uri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.alarm)
            builder.setSound(uri)
        }
        builder.setTicker("Alarm")
        builder.setAutoCancel(true)
        // This is the chat channel id from the message, unrelated to the notification channel id.
        val channelId = msg.channelId
        // The title shows the company name and the collapsed text shows the message as display
        // text. The expanded view renders the message as HTML.
        builder.setContentTitle(HtmlUtils.toDisplayText(msg.company!!.name))
            .setContentText(HtmlUtils.toDisplayText(msg.message))
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(HtmlUtils.fromHtml(msg.message))
            )
        // A tap opens AlarmActivity at the chat for this channel. Notification id 2 is passed in
        // the arguments, matching the id createNotification returns for alarms.
        val alarmIntent = NavDeepLinkBuilder(context)
            .setComponentName(AlarmActivity::class.java)
            .setGraph(R.navigation.nav_alarm)
            .setDestination(R.id.alarmChatFragment)
            .setArguments(
                AlarmArgsBuilder
                    .forChat(channelId)
                    .setOrigin("push_notification")
                    .setNotificationId(2)
                    .toBundle()
            )
            .createPendingIntent()
        // Same destination and arguments as the tap intent, except that setOnMyWay(true) tells the
        // chat screen the user pressed the on-my-way action.
        val onMyWayIntent = NavDeepLinkBuilder(context)
            .setComponentName(AlarmActivity::class.java)
            .setGraph(R.navigation.nav_alarm)
            .setDestination(R.id.alarmChatFragment)
            .setArguments(
                AlarmArgsBuilder
                    .forChat(channelId)
                    .setOrigin("push_notification")
                    .setNotificationId(2)
                    .setOnMyWay(true)
                    .toBundle()
            )
            .createPendingIntent()
        builder.setContentIntent(alarmIntent)
        // Adds the on-my-way button with the running-man icon, so the user can respond straight
        // from the notification.
        builder.addAction(
            R.drawable.ic_running_man_24dp,
            context.getString(R.string.chat_action_onmyway),
            onMyWayIntent
        )
        val n = builder.build()
        // FLAG_INSISTENT makes Android repeat the sound until the notification is cancelled or the
        // notification shade is opened. It has to be set on the built Notification's flags.
        n.flags = n.flags or android.app.Notification.FLAG_INSISTENT
        return n
    }

    /**
     * Sets the baseline that both createNotification variants start from: default priority, social
     * category, accent colour, auto-cancel and a delete intent. Callers may override any of these
     * afterwards, so this method has to run before the more specific settings.
     */
    private fun applyCommonSettings(data: Bundle) {
        builder.setPriority(android.app.Notification.PRIORITY_DEFAULT)
        builder.setCategory(NotificationCompat.CATEGORY_SOCIAL)
        builder.setColor(ContextCompat.getColor(context, colorRes))
        builder.setAutoCancel(true)
        // When the user dismisses the notification, DeleteNotificationIntent is started as a
        // service. Request code 0 with FLAG_UPDATE_CURRENT means every notification shares this
        // one PendingIntent.
        val intentDelete = Intent(context, DeleteNotificationIntent::class.java)
        var pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE only exists from API 23, hence the version check.
            pendingFlags = pendingFlags or PendingIntent.FLAG_IMMUTABLE
        }
        val deleteNotification = PendingIntent.getService(context, 0, intentDelete, pendingFlags)
        builder.setDeleteIntent(deleteNotification)
        // Optional "sound" value from the payload. Only the exact string "alert" gets the bell;
        // any other value, or none, gets DEFAULT_ALL.
        val sound = data.getString("sound")
        // Applies below API 26 only; from 26 on the channel settings govern sound and vibration.
        // setDefaults(6) is vibrate plus lights, with the bell sound set explicitly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if ("alert".equals(sound)) { // Alert
                builder.setDefaults(6)
                builder.setSound(
                    Uri.parse("android.resource://" + context.packageName + "/" + R.raw.createalarmbell)
                )
                // Raises the priority above the default set earlier in this method, so alert
                // payloads can show as heads-up on older devices.
                builder.setPriority(android.app.Notification.PRIORITY_HIGH)
            } else {
                builder.setDefaults(android.app.Notification.DEFAULT_ALL)
            }
        }
    }

    /**
     * Registers five channels, whose ids must match the strings used in getChannelId and
     * createNotification. Android fixes a channel's importance, sound and vibration once the user
     * has seen it; calling this again only updates names and descriptions.
     */
    private fun createNotificationChannels() {
        // Emit notification channels only on Android OS versions O and more recent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // General activity notification channel
            val generalChannel = NotificationChannel(
                "general_activity_channel",
                context.getString(R.string.noti_channel_general),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            generalChannel.description = context.getString(R.string.noti_channel_general_description)
            // VISIBILITY_PRIVATE hides general activity content on a secure lock screen. My
            // messages, alert and alarm channels use VISIBILITY_PUBLIC instead.
            generalChannel.lockscreenVisibility =  android.app.Notification.VISIBILITY_PRIVATE
            // The same flavor colour is used for each channel's light.
            generalChannel.lightColor = ContextCompat.getColor(context, colorRes)
            getNotificationManager()!!.createNotificationChannel(generalChannel)

            // My messages notification channel
            val myMessagesChannel = NotificationChannel(
                "my_messages_channel",
                context.getString(R.string.noti_channel_mymessages),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            myMessagesChannel.description = context.getString(R.string.noti_channel_mymessages_description)
            myMessagesChannel.lockscreenVisibility =  android.app.Notification.VISIBILITY_PUBLIC
            myMessagesChannel.lightColor = ContextCompat.getColor(context, colorRes)
            getNotificationManager()!!.createNotificationChannel(myMessagesChannel)

            // Alert notification channel, set up with high importance and a custom alert sound.
            val alertChannel = NotificationChannel(
                "alert_messages_channel",
                context.getString(R.string.noti_channel_alert),
                NotificationManager.IMPORTANCE_HIGH
            )

            alertChannel.description = context.getString(R.string.noti_channel_alert_description)
            alertChannel.lockscreenVisibility =  android.app.Notification.VISIBILITY_PUBLIC
            // The alert channel plays the bell sound with notification usage. It matches the sound
            // applyCommonSettings sets for "alert" payloads below API 26.
            alertChannel.setSound(
                Uri.parse("android.resource://" + context.packageName + "/" + R.raw.createalarmbell),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            alertChannel.lightColor = ContextCompat.getColor(context, colorRes)
            getNotificationManager()!!.createNotificationChannel(alertChannel)

            // Alarm notification channel
            val vibrationPattern = longArrayOf(
                0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500,
                200, 200, 200, 200, 200, 1000
            )
            // The alarm channel pairs high importance with the custom vibration and sound, so
            // these settings apply on API 26 and above. buildAlarmNotification sets the same
            // values on the builder only for older devices.
            val alarmChannel = NotificationChannel(
                "alarm_channel",
                    context.getString(R.string.noti_channel_alarm),
                NotificationManager.IMPORTANCE_HIGH
            )

            alarmChannel.description = context.getString(R.string.noti_channel_alarm_description)
            alarmChannel.lockscreenVisibility =  android.app.Notification.VISIBILITY_PUBLIC
            alarmChannel.vibrationPattern = vibrationPattern
            // USAGE_ALARM routes the sound through the alarm audio stream, so the alarm volume
            // setting controls it instead of the notification volume.
            alarmChannel.setSound(
                Uri.parse("android.resource://" + context.packageName + "/" + R.raw.alarm),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            alarmChannel.lightColor = ContextCompat.getColor(context, colorRes)
            getNotificationManager()!!.createNotificationChannel(alarmChannel)
            
            // Alarm chat notification channel
            val alarmChatChannel = NotificationChannel(
                "alarm_chat_channel",
                context.getString(R.string.noti_channel_alarm_chats),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // The channel's name string is reused as its description.
            alarmChatChannel.description = context.getString(R.string.noti_channel_alarm_chats)
            alarmChatChannel.lockscreenVisibility =  android.app.Notification.VISIBILITY_PRIVATE
            alarmChatChannel.lightColor = ContextCompat.getColor(context, colorRes)
            getNotificationManager()!!.createNotificationChannel(alarmChatChannel)
        }
    }

    /**
     * Builds a summary that opens NotificationActivity, with the parent stack declared for that
     * activity underneath it. The "notificationId" extra of 1 matches the id used for general
     * notifications.
     */
    private fun showSummaryNotification(messageList: List<NotificationEntry>) {
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addParentStack(NotificationActivity::class.java)
        val notificationIntent = Intent(context, NotificationActivity::class.java)
        notificationIntent.putExtra("notificationId", 1)
        stackBuilder.addNextIntent(notificationIntent)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time and refreshes
        // its extras.
        setInboxStyle(
            messageList,
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }

    /**
     * Turns the builder into a collapsed list. The quantity string and badge number both come from
     * the list size, and each entry's message becomes one HTML-rendered line. For example, three
     * stored entries give the plural text for 3, number 3 and three lines.
     */
    private fun setInboxStyle(messageList: List<NotificationEntry>, intent: PendingIntent?) {
        // Set title and text
        builder.setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.resources.getQuantityString(R.plurals.notifications_plural, messageList.size))
            .setNumber(messageList.size)
        // Set intent
        builder.setContentIntent(intent)
        // Binding the style to the builder lets it take its title from the builder. The explicit
        // setStyle afterwards attaches it as the active style.
        val style = NotificationCompat.InboxStyle(builder)
        for (entry in messageList) {
            style.addLine(HtmlUtils.fromHtml(entry.message))
        }
        builder.setStyle(style)
    }

    /**
     * Stores the payload as a NotificationEntry stamped with the current time. The repository's
     * getChatNotifications and getPendingNotifications later read these entries to decide whether
     * to build a summary.
     */
    private fun saveNotification(data: Bundle, chatNotification: Boolean) {
        val preferenceEntry = NotificationEntry()
        preferenceEntry.title = data.getString("title")
        preferenceEntry.message = data.getString("message")
        preferenceEntry.date = Date()
        // The channel id is only filled in when a "chat_message" JSON string is present. Gson
        // throws JsonSyntaxException if that string is not valid JSON.
        if (data.getString("chat_message", null) != null) {
            preferenceEntry.channelId =
                gson.fromJson(data.getString("chat_message"), ChatMessage::class.java).channelId
        }
        // This flag keeps chat entries apart from general ones, so each family's summary can count
        // only its own entries.
        preferenceEntry.isChat = chatNotification
        notificationRepository.insert(
            preferenceEntry
        )
    }

    /**
     * Handles chat and alarm payloads. Alarms are always built. Other chat messages are dropped
     * when their chat is open, when they come from the current account, or when their type is not
     * ON_MY_WAY, TEXT or CLOSED. Otherwise one stored chat entry gives a single notification and
     * more than one gives an inbox summary.
     */
    suspend fun createNotification(data: Bundle, msg: ChatMessageDTO): NotificationWithId? {
        // CREATE_ALARM messages use the high-importance alarm channel; every other chat type uses
        // alarm_chat_channel.
        val channelId = if (msg.type == ChatMessage.TypeEnum.CREATE_ALARM)
            "alarm_channel"
        else "alarm_chat_channel"
        // A fresh builder is created per call, so nothing from the previous notification carries
        // over.
        builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_logo_white)
        applyCommonSettings(data)
        builder.setColor(ContextCompat.getColor(context, colorRes))
        // The message is processed before any filtering, so it is handled even when no
        // notification ends up shown.
        chatRepository.processChatMessage(msg)
        // Holds the id of the chat currently open on screen, if any. Alarms return before this
        // value is checked, so they show even while their chat is open.
        val openChatId = Storage.get<String>(context, "openChat", String::class.java)
        if (msg.type == ChatMessage.TypeEnum.CREATE_ALARM) {
            val n = buildAlarmNotification(msg)
            return NotificationWithId(2, n)
        } else {
            if (openChatId != null && openChatId == msg.channelId) {
                return null
            }
            val account: Account? = accountRepository.currentAccount()

            // Skips messages whose sender id equals the current account id. This includes the case
            // where both ids are null, since null equals null here.
            if (msg.account?.id != account?.id) {
                if (msg.type == ChatMessage.TypeEnum.ON_MY_WAY || msg.type == ChatMessage.TypeEnum.TEXT || msg.type == ChatMessage.TypeEnum.CLOSED) {
                    // Saving first means the list read on the next line already contains this
                    // message.
                    saveNotification(data, true)
                    val notifications = notificationRepository.getChatNotifications()
                    if (notifications != null && notifications.size > 1) {
                        // Check if the unread messages come from the same alarm channel.
                        // If so, open the chat for that channel on notification tap instead of the list.
                        //
                        // The "commonChannelId" attribute is used to hold a common channel id with every
                        // iteration of channelIds. When a different one is detected, it is reset to null.
                        // If all notifications are from the same channel, the channel id is passed on to take
                        // us to the specific chat channel.
                        var commonChannelId: String? = null
                        // Finds whether all stored chat entries share one channel. For example,
                        // [A, A] ends with A and opens that chat, while [A, A, B] resets to null
                        // at B and opens the list. An entry with a null channel id at the start
                        // leaves the value null, so the next entry becomes the candidate.
                        for (notification in notifications) {
                            val notificationChannelId = notification.channelId
                            if (commonChannelId == null) {
                                commonChannelId = notificationChannelId
                            } else {
                                if (commonChannelId != notificationChannelId) {
                                    commonChannelId = null
                                    break
                                }
                            }
                        }

                        // Open the chat for the common channel or just the default list if not
                        // all messages are from the same channel.
                        val chatIntent = NavDeepLinkBuilder(context)
                            .setComponentName(AlarmActivity::class.java)
                            .setGraph(R.navigation.nav_alarm)
                        // Entries from mixed channels lead to the alarm list. The notification id
                        // stays 2 in both branches.
                        if (commonChannelId == null) {
                            chatIntent
                                .setDestination(R.id.alarmListFragment)
                                .setArguments(
                                    AlarmArgsBuilder.forList()
                                        .setOrigin("push_notification")
                                        .setNotificationId(2)
                                        .toBundle()
                                )
                        } else {
                            chatIntent
                                .setDestination(R.id.alarmChatFragment)
                                .setArguments(
                                    AlarmArgsBuilder
                                        .forChat(commonChannelId)
                                        .setOrigin("push_notification")
                                        .setNotificationId(2)
                                        .toBundle()
                                )
                        }

                        // Show notification
                        setInboxStyle(
                            notifications,
                            chatIntent.createPendingIntent()
                        )
                        // Runs after setInboxStyle so this title replaces the app name that
                        // setInboxStyle set.
                        builder.setContentTitle(context.getString(R.string.title_alarm_detail))
                    } else {
                        // Open the specific chat
                        builder.setContentTitle(context.getString(R.string.title_alarm_detail))
                            .setContentText(
                                HtmlUtils.toDisplayText(msg.company!!.name) + ": " + HtmlUtils.toDisplayText(
                                    msg.message
                                )
                            )
                        // A tap opens this message's chat directly.
                        val chatIntent = NavDeepLinkBuilder(context)
                            .setComponentName(AlarmActivity::class.java)
                            .setGraph(R.navigation.nav_alarm)
                            .setDestination(R.id.alarmChatFragment)
                            .setArguments(
                                AlarmArgsBuilder
                                    .forChat(msg.channelId)
                                    .setOrigin("push_notification")
                                    .setNotificationId(2)
                                    .toBundle()
                            )
                            .createPendingIntent()
                        builder.setContentIntent(chatIntent)
                    }
                    val n = builder.build()
                    // Chat notifications share id 2 with alarm notifications.
                    return NotificationWithId(2, n)
                }
                // Skip all other notifications types
            }
            return null
        }
    }

    /**
     * Handles general notifications. Account-change keys trigger a refresh and produce nothing.
     * Otherwise the payload is stored, and more than one pending entry yields a summary. A single
     * entry is routed by contentKey prefix and custom id, then styled with the referenced
     * message's image or text when one can be loaded.
     */
    suspend fun createNotification(data: Bundle, notification: Notification): NotificationWithId? {
        // Records the raw notification in the Crashlytics log, so it appears alongside any later
        // crash report.
        FirebaseCrashlytics.getInstance().log(notification.toString())
        // These two keys only change account state, so no notification is built.
        if ("account.company.switch" == notification.contentKey || "system.signup.updated" == notification.contentKey) {
            handleAccountSwitch()
            return null
        } else {
            val channelId = getChannelId(notification.contentKey)
            builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_logo_white)
            builder.setColor(ContextCompat.getColor(context, colorRes))
            // The entry is stored before getPendingNotifications runs, so the count includes this
            // notification.
            saveNotification(data, false)
            infoMessageRepository.saveInfoMessage(notification)
            // This runs after the builder's colour is set and before any routing, so the content
            // intents and styles set below take precedence.
            applyCommonSettings(data)

            // Check if there are multiple pending notifications
            val notifications = notificationRepository.getPendingNotifications()
            // A summary sets its own text, intent and inbox style. The whole per-type routing and
            // styling block below is skipped.
            if (notifications != null && notifications.size > 1) {
                showSummaryNotification(notifications)
            } else {
                // "custom" carries the id of the item to open. An empty string counts as absent
                // for routing, but a non-null empty value still passes the check used for rich
                // styling further down.
                val custom = data.getString("custom")
                // The payload must contain "title", because the !! throws NullPointerException
                // otherwise.
                builder.setContentTitle(HtmlUtils.toDisplayText(data.getString("title")!!))
                    .setContentText(HtmlUtils.fromHtml(data.getString("message")))
                // Routing is checked in a fixed order: "turnover", "booking" and "requests"
                // prefixes first, then any non-empty custom id, then keys containing "alarm.list",
                // and NotificationActivity last.
                if (notification.contentKey.startsWith("turnover")) {
                    val navBuilder = NavDeepLinkBuilder(context)
                        .setComponentName(TurnoverActivity::class.java)
                        .setGraph(R.navigation.nav_turnover)
                    // With a report id, the turnover report sheet opens; without one, the turnover
                    // home screen opens.
                    if (custom != null && "" != custom) {
                        navBuilder
                            .setDestination(R.id.turnoverReportBottomSheetDialog)
                            .setArguments(
                                TurnoverArgsBuilder
                                    .forReport(custom)
                                    .toBundle()
                            )
                    } else {
                        navBuilder.setDestination(R.id.turnoverHomeFragment)
                    }
                    builder.setContentIntent(navBuilder.createPendingIntent())
                } else {
                    if (notification.contentKey.startsWith("booking")) {
                        // Get booking id
                        val navBuilder = NavDeepLinkBuilder(context)
                            .setComponentName(BookingActivity::class.java)
                            .setGraph(R.navigation.nav_booking)
                        // Only a non-empty custom id sets a booking destination.
                        if (custom != null && "" != custom) {
                            navBuilder
                                .setDestination(R.id.singleBookingFragment)
                                .setArguments(
                                    BookingArgsBuilder
                                        .forBooking(custom)
                                        .setOrigin("push_notification")
                                        .toBundle()
                                )
                        }
                        builder.setContentIntent(navBuilder.createPendingIntent())
                    } else {
                        if (notification.contentKey.startsWith("requests")) {
                            val navBuilder = NavDeepLinkBuilder(context)
                                .setComponentName(RequestFormsActivity::class.java)
                                .setGraph(R.navigation.nav_forms)
                            // Only a non-empty custom id sets a request submission destination.
                            if (custom != null && "" != custom) {
                                navBuilder
                                    .setDestination(R.id.requestSubmissionViewFragment)
                                    .setArguments(
                                        RequestArgsBuilder
                                            .forSubmission(custom)
                                            .setOrigin("push_notification")
                                            .toBundle()
                                    )
                            }
                            builder.setContentIntent(navBuilder.createPendingIntent())
                        } else {
                            if (custom != null && "" != custom) {
                                // A custom value starting with "37" goes to IssueActivity's issue
                                // screen, and any other value goes to MessageActivity's message
                                // screen. The same prefix test later picks issueRepository or
                                // messageRepository.
                                val navBuilder: NavDeepLinkBuilder
                                // Check if custom is an issue id or a message id
                                if (custom.startsWith("37")) {
                                    // Send message id to the activity, so it can be opened immediately
                                    navBuilder = NavDeepLinkBuilder(context)
                                        .setComponentName(IssueActivity::class.java)
                                        .setGraph(R.navigation.nav_issues)
                                        .setDestination(R.id.issueFragment)
                                } else {
                                    // Send message id to the activity, so it can be opened immediately
                                    navBuilder = NavDeepLinkBuilder(context)
                                        .setComponentName(MessageActivity::class.java)
                                        .setGraph(R.navigation.nav_message)
                                        .setDestination(R.id.messageFragment)
                                }
                                // Both graphs receive the same argument keys. scrollToReplies is
                                // true when the key contains "reply", so "message.reply.save"
                                // gives true and "message.group.save" gives false.
                                val bundle = bundleOf(
                                    "messageId" to custom,
                                    "origin" to MessageFragment.Origin.PUSH_NOTIFICATION,
                                    "scrollToReplies" to notification.contentKey.contains("reply")
                                )
                                val intent = navBuilder
                                    .setArguments(bundle)
                                    .createPendingIntent()
                                builder.setContentIntent(intent)
                                // The extra carries id 1, matching the id this method returns.
                                builder.addExtras(bundleOf("notificationId" to 1))
                                builder.setContentIntent(intent)
                            } else {
                                // Matches "alarm.list" anywhere in the key, but is only reached
                                // when no custom id is present.
                                if (notification.contentKey.contains("alarm.list")) {
                                    val intent = NavDeepLinkBuilder(context).apply {
                                        setComponentName(AlarmActivity::class.java)
                                        setGraph(R.navigation.nav_alarm)
                                        setDestination(R.id.alarmHelpFragment)
                                        // Opens the alarm help screen, passing notification id 1
                                        // and the push origin.
                                        setArguments(AlarmArgsBuilder.forHelp().setNotificationId(1).setOrigin("push_notification").toBundle())
                                    }
                                    builder.setContentIntent(intent.createPendingIntent())
                                } else { // If the notification should open the app
                                    // Fallback for every other key: a tap opens
                                    // NotificationActivity with its parent stack, the same intent
                                    // shape the summary uses.
                                    val intent = Intent(context, NotificationActivity::class.java)
                                    intent.putExtra("notificationId", 1)
                                    val stackBuilder = TaskStackBuilder.create(context)
                                    stackBuilder.addParentStack(NotificationActivity::class.java)
                                    stackBuilder.addNextIntent(intent)
                                    builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                                }
                            }
                        }
                    }
                }


                // A rich style is only tried for keys listed in isGroupOrAlertNotification that
                // also carry a custom id. Every other notification gets the notification content
                // as big text.
                if (custom != null && notification.isGroupOrAlertNotification) {
                    val message: Message? = if (custom.startsWith("37")) {
                        issueRepository.fetchIssueSync(custom)
                    } else {
                        messageRepository.loadMessage(custom)
                    }
                    if (message != null) {
                        // Only the first attachment is checked. For example, attachments [pdf,
                        // jpg] give false, so text style is used.
                        val hasImage = message.getAttachments()?.isNotEmpty() == true && message.getAttachments()?.get(0)?.mimeType?.contains("image/") == true
                        if (hasImage){
                            val bigPictureStyle = NotificationCompat.BigPictureStyle()
                            bigPictureStyle.setBigContentTitle(HtmlUtils.toDisplayText(message.getTitle()))
                            bigPictureStyle.setSummaryText(HtmlUtils.fromHtml(message.getContent()))
                            try {
                                // Use the resized URL if present, if not resize via URL
                                val file: File = message.getAttachments()!![0]
                                // submit().get() blocks the calling thread until Glide finishes. A
                                // present large resized URL is loaded as served; otherwise the
                                // original URL is centre-cropped with submit(900, 0).
                                val image: Bitmap = if (file.getResizedUrlLarge() != null) {
                                    requestManager.asBitmap().load(file.getResizedUrlLarge()).submit().get()
                                } else {
                                    requestManager.asBitmap().load(file.getUrl()).centerCrop().submit(900, 0).get()
                                }
                                bigPictureStyle.bigPicture(image)
                            } catch (e: InterruptedException) {
                            } catch (e: ExecutionException) {
                            }
                            // When loading is interrupted or fails, the style is still applied,
                            // with the title and summary but no picture.
                            builder.setStyle(bigPictureStyle)
                        }
                        else {
                            builder.setStyle(
                                NotificationCompat.BigTextStyle()
                                    .bigText(HtmlUtils.fromHtml(message.getContent()))
                                    .setBigContentTitle(HtmlUtils.toDisplayText(message.getTitle()))
                            )
                        }
                    } else {
                        // The message or issue could not be loaded, so the text falls back to the
                        // push notification's own content.
                        builder.setStyle(
                            NotificationCompat.BigTextStyle().bigText(
                                HtmlUtils.fromHtml(
                                    notification.content
                                )
                            )
                        )
                    }
                } else {
                    builder.setStyle(
                        NotificationCompat.BigTextStyle().bigText(
                            HtmlUtils.fromHtml(
                                notification.content
                            )
                        )
                    )
                }
            }
            // Single and summary notifications alike are returned under id 1.
            val n = builder.build()
            return NotificationWithId(1, n)
        }
    }
}
