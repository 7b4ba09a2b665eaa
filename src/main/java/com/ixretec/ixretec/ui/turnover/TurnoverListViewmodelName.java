/*
 * Holds the fully qualified class name of TurnoverListViewmodel, which TurnoverListViewmodelKey
 * returns.
 */
package com.ixretec.ixretec.ui.turnover;

public final class TurnoverListViewmodelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.turnover.TurnoverListViewmodel";
  }
}
