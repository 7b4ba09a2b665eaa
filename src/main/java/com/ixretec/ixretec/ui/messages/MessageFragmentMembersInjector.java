/*
 * Static setters that put the analytics, file downloader and navigation controller into the
 * same-named fields of a MessageFragment, one field per call; each value, null included, is stored
 * as given.
 */
package com.ixretec.ixretec.ui.messages;

import com.google.firebase.analytics.FirebaseAnalytics;

import download.FileDownloader;

import navigation.NavigationController;

/**
 * Each method assigns one field directly.
 */
public final class MessageFragmentMembersInjector {
  public static void injectAnalytics(MessageFragment instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFileDownloader(MessageFragment instance, FileDownloader fileDownloader) {
    instance.fileDownloader = fileDownloader;
  }

  public static void injectNavigationController(MessageFragment instance, NavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
