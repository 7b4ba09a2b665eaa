/*
 * Binds one answer option row of a survey question. Only the three-argument inflate exists here,
 * so every caller must state whether to attach the row to a parent. bind checks the letter first
 * and then the text, and throws if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for answer_item, one answer option of a survey question: its letter and its text.
 */
public final class AnswerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView answerLetter;

    /**
     * Bound as an EditText, so unlike the letter the answer's text is editable.
     */
    @NonNull
    public final EditText answerText;

    private AnswerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView answerLetter,
            @NonNull EditText answerText) {
        this.rootView = rootView;
        this.answerLetter = answerLetter;
        this.answerText = answerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnswerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The returned view is the row's own root; with attachToParent true, parent must be
        // non-null or addView fails.
        View root = inflater.inflate(R.layout.answer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnswerItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.answer_letter;
            TextView answerLetter = ViewBindings.findChildViewById(rootView, id);
            if (answerLetter == null) {
                break missingId;
            }

            id = R.id.answer_text;
            EditText answerText = ViewBindings.findChildViewById(rootView, id);
            if (answerText == null) {
                break missingId;
            }

            // Reached only when both children were found; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new AnswerItemBinding((LinearLayout) rootView, answerLetter, answerText);
        }
        // Example: answer_letter is present and answer_text is not. id holds answer_text when the
        // block is left, so the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
