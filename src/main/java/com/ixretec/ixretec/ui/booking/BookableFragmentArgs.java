/*
 * Reads the bookable screen's arguments from a navigation bundle and rejects a bundle without an
 * id.
 */
package com.ixretec.ixretec.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the bookable screen: the bookable to show.
 */
public class BookableFragmentArgs implements NavArgs {
  private final String bookableId;

  private BookableFragmentArgs(String bookableId) {
    this.bookableId = bookableId;
  }

  @NonNull
  public static BookableFragmentArgs fromBundle(@NonNull Bundle bundle) {
    String bookableId = bundle.getString("bookableId");
    // A missing id fails here with IllegalArgumentException, so getBookableId never returns null.
    if (bookableId == null) {
      throw new IllegalArgumentException("Required argument \"bookableId\" is missing or null.");
    }
    return new BookableFragmentArgs(bookableId);
  }

  @NonNull
  public String getBookableId() {
    return bookableId;
  }
}
