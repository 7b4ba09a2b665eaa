/*
 * Supplies the ViewIssue ViewModel's name as a non-null String, both statically and through the
 * Factory interface.
 */
package com.ixretec.ixretec.ui.issuereporting;

import dagger.internal.Factory;
import app.di2.Preconditions;

public final class ViewIssueViewModelKey implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ViewIssueViewModelName.getViewModelName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
