/*
 * Static setters that each assign one dependency directly to a ViewIssueFragment field, so those
 * fields must be accessible from this package.
 */
package com.ixretec.ixretec.ui.issuereporting;

import com.google.firebase.analytics.FirebaseAnalytics;

import download.FileDownloader;
import navigation.NavigationController;

/**
 * Writes each injected dependency into ViewIssueFragment. The FileDownloader goes into the
 * fileDownloader field.
 */
public final class ViewIssueFragmentFieldInjector {

  public static void setAnalytics(ViewIssueFragment instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void setFileDownloader(ViewIssueFragment instance,
      FileDownloader fileDownloader) {
    instance.fileDownloader = fileDownloader;
  }

  public static void setNavigator(ViewIssueFragment instance,
      NavigationController navigator) {
    // The navigator argument is stored in the field named navigationController.
    instance.navigationController = navigator;
  }
}
