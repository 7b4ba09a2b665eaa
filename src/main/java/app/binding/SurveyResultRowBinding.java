/*
 * Gives typed access to one row of survey results: the answer text, the count text, and a Material
 * LinearProgressIndicator for the share. inflate() creates the row from survey_result_row and
 * passes its root to bind(). bind() looks up the answer, the bar and the count in that order. It
 * returns a binding, or throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Holds the views of survey_result_row: an answer, its count and share, and the share as a bar.
 */
@SuppressWarnings("ALL")
public final class SurveyResultRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resultAnswer;

  @NonNull
  public final LinearProgressIndicator resultBar;

  @NonNull
  public final TextView resultCount;

  private SurveyResultRowBinding(@NonNull LinearLayout rootView, @NonNull TextView resultAnswer,
      @NonNull LinearProgressIndicator resultBar, @NonNull TextView resultCount) {
    this.rootView = rootView;
    this.resultAnswer = resultAnswer;
    this.resultBar = resultBar;
    this.resultCount = resultCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the layout_ attributes on the row's root are not applied at inflation.
   * The ViewGroup the row is added to later assigns default LayoutParams instead.
   */
  @NonNull
  public static SurveyResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static SurveyResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_result_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyResultRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.result_answer;
      TextView resultAnswer = ViewBindings.findChildViewById(rootView, id);
      if (resultAnswer == null) {
        break missingId;
      }

      id = R.id.result_bar;
      LinearProgressIndicator resultBar = ViewBindings.findChildViewById(rootView, id);
      if (resultBar == null) {
        break missingId;
      }

      id = R.id.result_count;
      TextView resultCount = ViewBindings.findChildViewById(rootView, id);
      if (resultCount == null) {
        break missingId;
      }

      return new SurveyResultRowBinding((LinearLayout) rootView, resultAnswer, resultBar,
          resultCount);
    }
    // Example: a row whose bar is missing gets past result_answer and breaks with id set to
    // R.id.result_bar. result_count is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
