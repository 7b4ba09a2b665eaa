/*
 * Returns the FootfallViewModel class name as a constant string.
 */
package com.ixretec.ixretec.ui.footfall;

public final class FootfallViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.footfall.FootfallViewModel";
  }
}
