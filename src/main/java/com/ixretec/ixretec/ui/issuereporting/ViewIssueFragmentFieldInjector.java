package com.ixretec.ixretec.ui.issuereporting;

import com.google.firebase.analytics.FirebaseAnalytics;

import download.FileDownloaderFactory;
import navigation.Navigator;

/**
 * Writes each injected dependency into ViewIssueFragment. FileDownloaderFactory goes into the
 * fileDownloaderFactory field.
 */
public final class ViewIssueFragmentFieldInjector {

  public static void setAnalytics(ViewIssueFragment instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void setFactory(ViewIssueFragment instance,
      FileDownloaderFactory factory) {
    instance.fileDownloaderFactory = factory;
  }

  public static void setNavigator(ViewIssueFragment instance,
      Navigator navigator) {
    instance.navigator = navigator;
  }
}
