/*
 * Connects the survey screen's layout to typed fields. A caller either uses inflate, which builds
 * the layout and passes its root to bind, or calls bind on a root it already has. bind looks up
 * each required child once, binds the included app bar through AppbarBinding, and hands everything
 * to the private constructor. Every field is therefore set once and is non-null, and a missing
 * child ends bind with a NullPointerException instead of a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of activity_survey: the included app bar, the message's title and text, the
 * list of questions, the send button and the progress.
 */
@SuppressWarnings("ALL")
public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView surveyContent;

  @NonNull
  public final ProgressBar surveyProgress;

  @NonNull
  public final LinearLayout surveyQuestions;

  @NonNull
  public final Button surveySubmit;

  @NonNull
  public final TextView surveyTitle;

  /**
   * This is a nested binding, not a view: the toolbar and app bar are reached as
   * toolbarLayout.toolbar and toolbarLayout.appbar.
   */
  @NonNull
  public final AppbarBinding toolbarLayout;

  private ActivitySurveyBinding(@NonNull LinearLayout rootView, @NonNull TextView surveyContent,
      @NonNull ProgressBar surveyProgress, @NonNull LinearLayout surveyQuestions,
      @NonNull Button surveySubmit, @NonNull TextView surveyTitle,
      @NonNull AppbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.surveyContent = surveyContent;
    this.surveyProgress = surveyProgress;
    this.surveyQuestions = surveyQuestions;
    this.surveySubmit = surveySubmit;
    this.surveyTitle = surveyTitle;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout's layout_ attributes produce no layout params and the root
    // stays detached, so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // needs, while parent still supplies layout params; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.survey_content;
      TextView surveyContent = ViewBindings.findChildViewById(rootView, id);
      if (surveyContent == null) {
        break missingId;
      }

      id = R.id.survey_progress;
      ProgressBar surveyProgress = ViewBindings.findChildViewById(rootView, id);
      if (surveyProgress == null) {
        break missingId;
      }

      id = R.id.survey_questions;
      LinearLayout surveyQuestions = ViewBindings.findChildViewById(rootView, id);
      if (surveyQuestions == null) {
        break missingId;
      }

      id = R.id.survey_submit;
      Button surveySubmit = ViewBindings.findChildViewById(rootView, id);
      if (surveySubmit == null) {
        break missingId;
      }

      id = R.id.survey_title;
      TextView surveyTitle = ViewBindings.findChildViewById(rootView, id);
      if (surveyTitle == null) {
        break missingId;
      }

      // The included app bar has a binding of its own.
      id = R.id.toolbar_layout;
      // Looked up as a plain View because the included layout decides its type. AppbarBinding.bind
      // then casts it to AppBarLayout and checks for its toolbar, throwing its own error if that
      // is missing.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      AppbarBinding binding_toolbarLayout = AppbarBinding.bind(toolbarLayout);

      // The cast comes only after every lookup has succeeded; a root that is not a LinearLayout
      // fails here with a ClassCastException.
      return new ActivitySurveyBinding((LinearLayout) rootView, surveyContent, surveyProgress,
          surveyQuestions, surveySubmit, surveyTitle, binding_toolbarLayout);
    }
    // Example: survey_content and survey_progress are found but survey_questions is not. id still
    // holds survey_questions, so the message ends in id/survey_questions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
