/*
 * Gives typed access to the survey step of the write wizard through the bindings of its three
 * included layouts. inflate() builds the create_question layout, whose name differs from this
 * class's, and bind() resolves advanced_settings, form_survey and summary_line in that order,
 * binding each one as soon as it is found. Binding stops at the first missing include with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for create_question, the survey step of the write wizard: the summary line, the survey
 * form and the advanced settings, each included.
 */
public final class CreateSurveyStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingsBinding advancedSettings;

    @NonNull
    public final FormSurveyBinding formSurvey;

    @NonNull
    public final SummaryLineBinding summaryLine;

    private CreateSurveyStepBinding(@NonNull LinearLayout rootView,
            @NonNull SettingsBinding advancedSettings, @NonNull FormSurveyBinding formSurvey,
            @NonNull SummaryLineBinding summaryLine) {
        this.rootView = rootView;
        this.advancedSettings = advancedSettings;
        this.formSurvey = formSurvey;
        this.summaryLine = summaryLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateSurveyStepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is held back here so the inflater returns the step root itself; parent
        // only lends its layout parameters.
        View root = inflater.inflate(R.layout.create_question, parent, false);
        if (attachToParent) {
            // parent is @Nullable yet dereferenced when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateSurveyStepBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.advanced_settings;
            View advancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (advancedSettings == null) {
                break missingId;
            }
            SettingsBinding binding_advancedSettings = SettingsBinding.bind(advancedSettings);

            id = R.id.form_survey;
            View formSurvey = ViewBindings.findChildViewById(rootView, id);
            if (formSurvey == null) {
                break missingId;
            }
            // FormSurveyBinding checks its own children, so a failure may name an id inside
            // form_survey rather than form_survey itself.
            FormSurveyBinding binding_formSurvey = FormSurveyBinding.bind(formSurvey);

            id = R.id.summary_line;
            View summaryLine = ViewBindings.findChildViewById(rootView, id);
            if (summaryLine == null) {
                break missingId;
            }
            SummaryLineBinding binding_summaryLine = SummaryLineBinding.bind(summaryLine);

            // Casting to LinearLayout means bind() accepts only a root of that type; another type
            // throws a ClassCastException.
            return new CreateSurveyStepBinding((LinearLayout) rootView, binding_advancedSettings, binding_formSurvey, binding_summaryLine);
        }
        // With form_survey missing, id was last set to R.id.form_survey, so the message names it
        // and summary_line is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
