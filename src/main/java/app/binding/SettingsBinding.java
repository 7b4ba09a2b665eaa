/*
 * Wraps an already inflated settings view that holds a toggle text, a privacy notice with its
 * text, four SwitchMaterial switches and a Group. bind is the only way to create it. It finds the
 * eight views by id in declaration order and needs a ConstraintLayout root. The first id not found
 * ends binding with a NullPointerException naming it, and no switch state is read or set here.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretec.ixretec.view.NoticeView;
import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView advancedSettingsToggle;

    /**
     * NoticeView is a view type from the app's own view package. The notice text is bound
     * separately through notice_privacy_text, not read through this view.
     */
    @NonNull
    public final NoticeView noticePrivacy;

    @NonNull
    public final TextView noticePrivacyText;

    /**
     * The four switches are bound without reading or changing their checked state and without
     * listeners, so their state comes from the layout or from the caller.
     */
    @NonNull
    public final SwitchMaterial settingCalendarOnly;

    @NonNull
    public final SwitchMaterial settingCanRegister;

    @NonNull
    public final SwitchMaterial settingDisableReplies;

    @NonNull
    public final SwitchMaterial settingSilent;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one call on
     * it shows or hides all of them together.
     */
    @NonNull
    public final Group settingsEvents;

    private SettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView advancedSettingsToggle, @NonNull NoticeView noticePrivacy,
            @NonNull TextView noticePrivacyText, @NonNull SwitchMaterial settingCalendarOnly,
            @NonNull SwitchMaterial settingCanRegister,
            @NonNull SwitchMaterial settingDisableReplies, @NonNull SwitchMaterial settingSilent,
            @NonNull Group settingsEvents) {
        this.rootView = rootView;
        this.advancedSettingsToggle = advancedSettingsToggle;
        this.noticePrivacy = noticePrivacy;
        this.noticePrivacyText = noticePrivacyText;
        this.settingCalendarOnly = settingCalendarOnly;
        this.settingCanRegister = settingCanRegister;
        this.settingDisableReplies = settingDisableReplies;
        this.settingSilent = settingSilent;
        this.settingsEvents = settingsEvents;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No layout is inflated here, so the caller supplies the already inflated view to bind.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups follow field order. If notice_privacy and setting_silent are both absent, only
        // notice_privacy is named, because binding stops there.
        missingId: {
            id = R.id.advanced_settings_toggle;
            TextView advancedSettingsToggle = ViewBindings.findChildViewById(rootView, id);
            if (advancedSettingsToggle == null) {
                break missingId;
            }

            id = R.id.notice_privacy;
            NoticeView noticePrivacy = ViewBindings.findChildViewById(rootView, id);
            if (noticePrivacy == null) {
                break missingId;
            }

            id = R.id.notice_privacy_text;
            TextView noticePrivacyText = ViewBindings.findChildViewById(rootView, id);
            if (noticePrivacyText == null) {
                break missingId;
            }

            id = R.id.setting_calendar_only;
            SwitchMaterial settingCalendarOnly = ViewBindings.findChildViewById(rootView, id);
            if (settingCalendarOnly == null) {
                break missingId;
            }

            id = R.id.setting_can_register;
            SwitchMaterial settingCanRegister = ViewBindings.findChildViewById(rootView, id);
            if (settingCanRegister == null) {
                break missingId;
            }

            id = R.id.setting_disable_replies;
            SwitchMaterial settingDisableReplies = ViewBindings.findChildViewById(rootView, id);
            if (settingDisableReplies == null) {
                break missingId;
            }

            id = R.id.setting_silent;
            SwitchMaterial settingSilent = ViewBindings.findChildViewById(rootView, id);
            if (settingSilent == null) {
                break missingId;
            }

            // The Group draws nothing, but it is still matched by id like any child, so a layout
            // without it fails to bind.
            id = R.id.settings_events;
            Group settingsEvents = ViewBindings.findChildViewById(rootView, id);
            if (settingsEvents == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new SettingsBinding((ConstraintLayout) rootView, advancedSettingsToggle,
                    noticePrivacy, noticePrivacyText, settingCalendarOnly, settingCanRegister,
                    settingDisableReplies, settingSilent, settingsEvents);
        }
        // Reached only by a break. The resource name of the failed id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
