package com.ixretec.ixretec.ui.message_write

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.ui.targeting.TargetingViewModel
import com.ixretec.ixretec.util.HtmlUtils

/**
 * What the forms of the write wizard share: the summary line that says where the message goes,
 * and the advanced settings. Their toggle shows the replies switch, and for an event the event
 * switches too; the privacy notice shows while a target group alone is to see the message.
 */
object MessageForms {

    fun bind(fragment: Fragment, settings: SettingsBinding, summary: SummaryLineBinding, isEvent: Boolean) {
        val targeting = ViewModelProvider(fragment.requireActivity())[TargetingViewModel::class.java]
        targeting.summary.observe(fragment.viewLifecycleOwner) { summary.summaryText.text = it }
        targeting.selectedGroup.observe(fragment.viewLifecycleOwner) { group ->
            settings.noticePrivacy.visibility = if (group == null) View.GONE else View.VISIBLE
            settings.noticePrivacyText.text = group?.let {
                fragment.getString(R.string.notice_targets_only, HtmlUtils.fromHtml(it.name))
            }
        }
        settings.advancedSettingsToggle.setOnClickListener {
            val show = settings.settingDisableReplies.visibility != View.VISIBLE
            settings.settingDisableReplies.visibility = if (show) View.VISIBLE else View.GONE
            settings.settingsEvents.visibility = if (show && isEvent) View.VISIBLE else View.GONE
        }
    }

    /**
     * Copies the settings every message type has into [message].
     */
    fun apply(settings: SettingsBinding, message: Message) {
        message.repliesDisabled = settings.settingDisableReplies.isChecked
    }
}
