package com.ixretec.ixretec.ui.forms;

public final class FormsTitleProvider {
  /**
   * Static accessor. The value from FormsModule.provideFormsTitle is passed through Dagger's
   * checkNotNullFromProvides before it is returned.
   */
  public static String getTitle() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FormsModule.provideFormsTitle());
  }
}
