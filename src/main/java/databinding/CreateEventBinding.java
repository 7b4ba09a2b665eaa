/*
 * Binds the create_event layout, whose named children are mostly included sub-forms, each wrapped
 * in its own binding class, plus one TextInputLayout for the video address. inflate creates the
 * tree and hands it to bind. bind checks the six ids in the order written, throws naming the first
 * one absent, and builds the holder only when all six are found. Two of the nested bindings behave
 * as follows. FormDateBinding.bind runs the same kind of lookup over four date and time fields.
 * FormLocationBinding.bind casts its view to TextInputLayout, so the view with id editTextLocation
 * must itself be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.FormBasicBinding;
import app.binding.SettingsBinding;
import app.binding.SummaryLineBinding;
import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for create_event, the event form: the summary line, title and content, the dates,
 * the place, the video address and the advanced settings.
 */
public final class CreateEventBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingsBinding advancedSettings;

    /**
     * A binding, not a text field: its root and its own editTextLocation are the same
     * TextInputLayout.
     */
    @NonNull
    public final FormLocationBinding editTextLocation;

    @NonNull
    public final TextInputLayout editTextVideoUrl;

    @NonNull
    public final FormBasicBinding formBasic;

    @NonNull
    public final FormDateBinding formDate;

    @NonNull
    public final SummaryLineBinding summaryLine;

    private CreateEventBinding(@NonNull LinearLayout rootView,
            @NonNull SettingsBinding advancedSettings,
            @NonNull FormLocationBinding editTextLocation,
            @NonNull TextInputLayout editTextVideoUrl, @NonNull FormBasicBinding formBasic,
            @NonNull FormDateBinding formDate, @NonNull SummaryLineBinding summaryLine) {
        this.rootView = rootView;
        this.advancedSettings = advancedSettings;
        this.editTextLocation = editTextLocation;
        this.editTextVideoUrl = editTextVideoUrl;
        this.formBasic = formBasic;
        this.formDate = formDate;
        this.summaryLine = summaryLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated unattached first, so bind sees its own root. With
     * attachToParent true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static CreateEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateEventBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Any break exits to the throw below, with id naming the view that was not found.
        missingId: {
            id = R.id.advanced_settings;
            View advancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (advancedSettings == null) {
                break missingId;
            }
            SettingsBinding binding_advancedSettings = SettingsBinding.bind(advancedSettings);

            id = R.id.editTextLocation;
            View editTextLocation = ViewBindings.findChildViewById(rootView, id);
            if (editTextLocation == null) {
                break missingId;
            }
            // Throws ClassCastException from FormLocationBinding.bind if this view is not a
            // TextInputLayout, before the remaining ids are checked.
            FormLocationBinding binding_editTextLocation = FormLocationBinding.bind(editTextLocation);

            id = R.id.editTextVideoUrl;
            TextInputLayout editTextVideoUrl = ViewBindings.findChildViewById(rootView, id);
            if (editTextVideoUrl == null) {
                break missingId;
            }

            id = R.id.form_basic;
            View formBasic = ViewBindings.findChildViewById(rootView, id);
            if (formBasic == null) {
                break missingId;
            }
            FormBasicBinding binding_formBasic = FormBasicBinding.bind(formBasic);

            id = R.id.form_date;
            View formDate = ViewBindings.findChildViewById(rootView, id);
            if (formDate == null) {
                break missingId;
            }
            // FormDateBinding.bind throws its own missing-view error if one of the date or time
            // fields is absent, and that error names the inner id rather than form_date.
            FormDateBinding binding_formDate = FormDateBinding.bind(formDate);

            id = R.id.summary_line;
            View summaryLine = ViewBindings.findChildViewById(rootView, id);
            if (summaryLine == null) {
                break missingId;
            }
            SummaryLineBinding binding_summaryLine = SummaryLineBinding.bind(summaryLine);

            // The root is cast, not looked up, so create_event must have a LinearLayout at its
            // top.
            return new CreateEventBinding((LinearLayout) rootView, binding_advancedSettings, binding_editTextLocation, editTextVideoUrl, binding_formBasic, binding_formDate, binding_summaryLine);
        }
        // For example, if form_basic is missing, the lookups stop there, and form_date and
        // summary_line are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
