/*
 * Gives typed access to a survey question's text, its RadioGroup of options and the LinearLayout
 * meant for results. inflate() builds the tree from survey_question and calls bind(). bind()
 * fetches the three views by id, in that order, and returns them with the root, or throws on the
 * first absent one. The options and results containers are only referenced here; nothing in this
 * binding fills them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of survey_question: the question's text, its answer options and its results.
 */
@SuppressWarnings("ALL")
public final class SurveyQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionContent;

  @NonNull
  public final RadioGroup questionOptions;

  @NonNull
  public final LinearLayout questionResults;

  private SurveyQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView questionContent,
      @NonNull RadioGroup questionOptions, @NonNull LinearLayout questionResults) {
    this.rootView = rootView;
    this.questionContent = questionContent;
    this.questionOptions = questionOptions;
    this.questionResults = questionResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the root's layout_ attributes
   * produce no LayoutParams, so the container it is later added to applies its own defaults.
   */
  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. A root of another type throws ClassCastException, but only
   * after all three lookups have succeeded.
   */
  @NonNull
  public static SurveyQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.question_content;
      TextView questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_options;
      RadioGroup questionOptions = ViewBindings.findChildViewById(rootView, id);
      if (questionOptions == null) {
        break missingId;
      }

      id = R.id.question_results;
      LinearLayout questionResults = ViewBindings.findChildViewById(rootView, id);
      if (questionResults == null) {
        break missingId;
      }

      return new SurveyQuestionBinding((LinearLayout) rootView, questionContent, questionOptions,
          questionResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
