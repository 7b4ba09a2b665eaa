/*
 * Gives typed access to the title and content step, whose three parts are all included layouts.
 * bind() finds each include by id and hands it at once to that part's own binding, so the result
 * holds bindings rather than views; inflate() only builds the layout first. A missing include, or
 * a missing view inside one, ends binding with a NullPointerException.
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
 * Handles for create_message_step, the title and content step of the write wizard: the summary
 * line, the basic form and the advanced settings, each included.
 */
public final class CreateMessageStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingsBinding advancedSettings;

    @NonNull
    public final FormBasicBinding formBasic;

    @NonNull
    public final SummaryLineBinding summaryLine;

    private CreateMessageStepBinding(@NonNull LinearLayout rootView,
            @NonNull SettingsBinding advancedSettings, @NonNull FormBasicBinding formBasic,
            @NonNull SummaryLineBinding summaryLine) {
        this.rootView = rootView;
        this.advancedSettings = advancedSettings;
        this.formBasic = formBasic;
        this.summaryLine = summaryLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateMessageStepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // bind() needs the step's own root, so the layout is not attached during inflation; parent
        // only supplies its layout parameters.
        View root = inflater.inflate(R.layout.create_message_step, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException when parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateMessageStepBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.advanced_settings;
            View advancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (advancedSettings == null) {
                break missingId;
            }
            SettingsBinding binding_advancedSettings = SettingsBinding.bind(advancedSettings);

            id = R.id.form_basic;
            View formBasic = ViewBindings.findChildViewById(rootView, id);
            if (formBasic == null) {
                break missingId;
            }
            // form_basic is bound only after advanced_settings has fully bound, so the error names
            // the earliest failure in this order.
            FormBasicBinding binding_formBasic = FormBasicBinding.bind(formBasic);

            id = R.id.summary_line;
            View summaryLine = ViewBindings.findChildViewById(rootView, id);
            if (summaryLine == null) {
                break missingId;
            }
            SummaryLineBinding binding_summaryLine = SummaryLineBinding.bind(summaryLine);

            return new CreateMessageStepBinding((LinearLayout) rootView, binding_advancedSettings, binding_formBasic, binding_summaryLine);
        }
        // id is whatever the last assignment left: for a missing summary_line it is
        // R.id.summary_line, turned by getResourceName into a package:id/summary_line string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
