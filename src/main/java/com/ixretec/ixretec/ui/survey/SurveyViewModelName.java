/*
 * Holds the fully qualified class name of SurveyViewModel, which SurveyViewModelKey returns.
 */
package com.ixretec.ixretec.ui.survey;

public final class SurveyViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.survey.SurveyViewModel";
  }
}
