/*
 * Holds the fully qualified class name of UploaderViewModel, which UploaderViewModelKey returns.
 */
package com.ixretec.ixretec.ui.uploader;

public final class UploaderViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.uploader.UploaderViewModel";
  }
}
