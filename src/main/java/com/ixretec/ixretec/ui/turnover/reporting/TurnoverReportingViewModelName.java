/*
 * Holds the fully qualified class name of TurnoverReportingViewModel, which
 * TurnoverReportingViewModelKey returns as its key.
 */
package com.ixretec.ixretec.ui.turnover.reporting;

public final class TurnoverReportingViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.turnover.reporting.TurnoverReportingViewModel";
  }
}
