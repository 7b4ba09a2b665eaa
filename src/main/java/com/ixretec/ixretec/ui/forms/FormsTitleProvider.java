package com.ixretec.ixretec.ui.forms;

public final class FormsTitleProvider implements of.a_2 {
  /**
   * Static accessor. The value from FormsModule.provideFormsTitle is passed through nf.b_2.d
   * before it is returned.
   */
  public static String getTitle() {
    return nf.b_2.d(FormsModule.provideFormsTitle());
  }
}
