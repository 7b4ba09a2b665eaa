/*
 * Gives typed, non-null handles to the survey form's views, found beneath a root that is already
 * inflated. bind() looks up five required children in a fixed order and stops at the first one
 * that is absent, naming it in the error. Otherwise it wraps them, with the root, in a holder of
 * final fields whose getRoot() returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for form_survey: the question, its explanation and its answer options. Only bind() is
 * offered: the layout is included in create_question.
 */
public final class FormSurveyBinding implements ViewBinding {
    /**
     * The view passed to bind(). It is kept private and handed out only through getRoot().
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView surveyInfo;

    @NonNull
    public final TextInputLayout editTextMessagTitle;

    @NonNull
    public final TextInputLayout editTextMessagContent;

    @NonNull
    public final RecyclerView answersList;

    @NonNull
    public final Button addAnswerButton;

    /**
     * Private, so instances come only from bind(), which has already checked each argument for
     * null.
     */
    private FormSurveyBinding(@NonNull LinearLayout rootView, @NonNull TextView surveyInfo,
            @NonNull TextInputLayout editTextMessagTitle,
            @NonNull TextInputLayout editTextMessagContent, @NonNull RecyclerView answersList,
            @NonNull Button addAnswerButton) {
        this.rootView = rootView;
        this.surveyInfo = surveyInfo;
        this.editTextMessagTitle = editTextMessagTitle;
        this.editTextMessagContent = editTextMessagContent;
        this.answersList = answersList;
        this.addAnswerButton = addAnswerButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormSurveyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // The first lookup that returns null breaks out of this block and skips the return.
        // Control falls to the error below with id still set to that view's id.
        missingId: {
            id = R.id.survey_info;
            // findChildViewById searches below the root, not the root itself, and returns null
            // when no view with this id is there.
            TextView surveyInfo = ViewBindings.findChildViewById(rootView, id);
            if (surveyInfo == null) {
                break missingId;
            }

            id = R.id.editTextMessagTitle;
            TextInputLayout editTextMessagTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessagTitle == null) {
                break missingId;
            }

            id = R.id.editTextMessagContent;
            TextInputLayout editTextMessagContent = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessagContent == null) {
                break missingId;
            }

            id = R.id.answers_list;
            RecyclerView answersList = ViewBindings.findChildViewById(rootView, id);
            if (answersList == null) {
                break missingId;
            }

            id = R.id.add_answer_button;
            Button addAnswerButton = ViewBindings.findChildViewById(rootView, id);
            if (addAnswerButton == null) {
                break missingId;
            }

            // Reached only when every child has been found. The cast throws ClassCastException
            // when the root passed in is not a LinearLayout.
            return new FormSurveyBinding((LinearLayout) rootView, surveyInfo, editTextMessagTitle, editTextMessagContent, answersList, addAnswerButton);
        }
        // Example: with survey_info present but editTextMessagTitle absent, id holds
        // R.id.editTextMessagTitle here. The message then ends with its full name in the
        // package:id/editTextMessagTitle form, and the three later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
