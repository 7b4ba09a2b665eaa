/*
 * Supplies the fully qualified class name of SurveyViewModel, taken from SurveyViewModelName, both
 * statically and as a Factory<String>.
 */
package com.ixretec.ixretec.ui.survey;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class SurveyViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SurveyViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
