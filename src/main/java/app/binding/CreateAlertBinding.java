/*
 * Gives typed access to the alert form's views once its layout exists. inflate() builds the layout
 * and passes its root to bind(), which looks up seven required children by id in a fixed order,
 * turning the three included layouts into their own bindings as it goes. The holder is built only
 * when every lookup succeeds; the first missing view stops binding with a NullPointerException
 * naming its id, so an instance never has an unset field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for create_alert, the alert form: the summary line, the issue type with the companies it
 * goes to, the text, when and where (included form_warning) and the advanced settings.
 */
public final class CreateAlertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding of the included advanced_settings layout, not a view; its own fields reach the
     * settings controls.
     */
    @NonNull
    public final SettingsBinding advancedSettings;

    @NonNull
    public final TextInputLayout editTextMessagContent;

    @NonNull
    public final FormWarningBinding formWarning;

    @NonNull
    public final TextView issueTargets;

    @NonNull
    public final View issueTargetsContainer;

    @NonNull
    public final Spinner spinnerAlertType;

    @NonNull
    public final SummaryLineBinding summaryLine;

    /**
     * Private, so bind() is the only caller, and it calls this only after every lookup returned a
     * view.
     */
    private CreateAlertBinding(@NonNull LinearLayout rootView,
            @NonNull SettingsBinding advancedSettings, @NonNull TextInputLayout editTextMessagContent,
            @NonNull FormWarningBinding formWarning, @NonNull TextView issueTargets,
            @NonNull View issueTargetsContainer, @NonNull Spinner spinnerAlertType,
            @NonNull SummaryLineBinding summaryLine) {
        this.rootView = rootView;
        this.advancedSettings = advancedSettings;
        this.editTextMessagContent = editTextMessagContent;
        this.formWarning = formWarning;
        this.issueTargets = issueTargets;
        this.issueTargetsContainer = issueTargetsContainer;
        this.spinnerAlertType = spinnerAlertType;
        this.summaryLine = summaryLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the result as the layout's own root, which bind() needs; parent is
        // still passed so that root gets layout parameters made for that parent.
        View root = inflater.inflate(R.layout.create_alert, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateAlertBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.advanced_settings;
            View advancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (advancedSettings == null) {
                break missingId;
            }
            // The included root is bound right after it is found, so a child missing inside
            // advanced_settings throws from SettingsBinding before editTextMessagContent is looked
            // up.
            SettingsBinding binding_advancedSettings = SettingsBinding.bind(advancedSettings);

            id = R.id.editTextMessagContent;
            TextInputLayout editTextMessagContent = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessagContent == null) {
                break missingId;
            }

            id = R.id.form_warning;
            View formWarning = ViewBindings.findChildViewById(rootView, id);
            if (formWarning == null) {
                break missingId;
            }
            FormWarningBinding binding_formWarning = FormWarningBinding.bind(formWarning);

            id = R.id.issue_targets;
            TextView issueTargets = ViewBindings.findChildViewById(rootView, id);
            if (issueTargets == null) {
                break missingId;
            }

            id = R.id.issue_targets_container;
            View issueTargetsContainer = ViewBindings.findChildViewById(rootView, id);
            if (issueTargetsContainer == null) {
                break missingId;
            }

            id = R.id.spinner_alert_type;
            Spinner spinnerAlertType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerAlertType == null) {
                break missingId;
            }

            id = R.id.summary_line;
            View summaryLine = ViewBindings.findChildViewById(rootView, id);
            if (summaryLine == null) {
                break missingId;
            }
            SummaryLineBinding binding_summaryLine = SummaryLineBinding.bind(summaryLine);

            // The cast needs the bound root to be a LinearLayout; any other root fails here with a
            // ClassCastException, after all lookups passed.
            return new CreateAlertBinding((LinearLayout) rootView, binding_advancedSettings,
                    editTextMessagContent, binding_formWarning, issueTargets, issueTargetsContainer,
                    spinnerAlertType, binding_summaryLine);
        }
        // Only reached through a break, so id still holds the first lookup that came back null.
        // With issue_targets absent, for example, the message ends in a name of the form
        // package:id/issue_targets, even if spinner_alert_type and summary_line are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
