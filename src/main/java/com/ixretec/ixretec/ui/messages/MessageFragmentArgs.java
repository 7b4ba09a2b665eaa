/*
 * Reads the navigation arguments of the message screen from a Bundle into a map and exposes them
 * through typed getters, with value equality, hashing and a readable string. fromBundle is the
 * only way to build an instance, since the constructor is private. It requires messageId and fills
 * origin, focusReplyField and scrollToReplies with defaults when they are absent, so every getter
 * finds its key afterwards.
 */
package com.ixretec.ixretec.ui.messages;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public class MessageFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private MessageFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static MessageFragmentArgs fromBundle(Bundle bundle) {
    MessageFragmentArgs __result = new MessageFragmentArgs();
    // The Bundle needs this class's loader so a stored Origin value can be rebuilt when it is
    // read.
    bundle.setClassLoader(MessageFragmentArgs.class.getClassLoader());
    // messageId has no default: a missing key and a null string both throw
    // IllegalArgumentException.
    if (bundle.containsKey("messageId")) {
      String messageId;
      messageId = bundle.getString("messageId");
      if (messageId == null) {
        throw new IllegalArgumentException("Argument \"messageId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messageId", messageId);
    } else {
      throw new IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("origin")) {
      // The test is on the Origin class, not the value, so it gives the same result on every call;
      // an enum passes it because every Java enum is Serializable.
      if (Parcelable.class.isAssignableFrom(MessageFragment.Origin.class) || Serializable.class.isAssignableFrom(MessageFragment.Origin.class)) {
        MessageFragment.Origin origin = (MessageFragment.Origin) bundle.get("origin");
        if (origin == null) {
          throw new IllegalArgumentException("Argument \"origin\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("origin", origin);
      } else {
        throw new UnsupportedOperationException(MessageFragment.Origin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("origin", MessageFragment.Origin.UNDEFINED);
    }
    if (bundle.containsKey("focusReplyField")) {
      boolean focusReplyField;
      // getBoolean returns false when the stored value is not a boolean, so a mistyped entry reads
      // as false.
      focusReplyField = bundle.getBoolean("focusReplyField");
      __result.arguments.put("focusReplyField", focusReplyField);
    } else {
      __result.arguments.put("focusReplyField", false);
    }
    if (bundle.containsKey("scrollToReplies")) {
      boolean scrollToReplies;
      scrollToReplies = bundle.getBoolean("scrollToReplies");
      __result.arguments.put("scrollToReplies", scrollToReplies);
    } else {
      __result.arguments.put("scrollToReplies", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getFocusReplyField() {
    // Unboxes the stored Boolean; fromBundle puts this key in every instance, so the value is
    // present.
    return (boolean) arguments.get("focusReplyField");
  }

  @SuppressWarnings("unchecked")
  public String getMessageId() {
    return (String) arguments.get("messageId");
  }

  @SuppressWarnings("unchecked")
  public MessageFragment.Origin getOrigin() {
    return (MessageFragment.Origin) arguments.get("origin");
  }

  @SuppressWarnings("unchecked")
  public boolean getScrollToReplies() {
    return (boolean) arguments.get("scrollToReplies");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MessageFragmentArgs that = (MessageFragmentArgs) object;
    // Compares key presence, then value, per argument; since fromBundle stores all four keys, the
    // presence checks agree and equality comes down to the four values.
    if (arguments.containsKey("messageId") != that.arguments.containsKey("messageId")) {
      return false;
    }
    if (getMessageId() != null ? !getMessageId().equals(that.getMessageId()) : that.getMessageId() != null) {
      return false;
    }
    if (arguments.containsKey("origin") != that.arguments.containsKey("origin")) {
      return false;
    }
    if (getOrigin() != null ? !getOrigin().equals(that.getOrigin()) : that.getOrigin() != null) {
      return false;
    }
    if (arguments.containsKey("focusReplyField") != that.arguments.containsKey("focusReplyField")) {
      return false;
    }
    if (getFocusReplyField() != that.getFocusReplyField()) {
      return false;
    }
    if (arguments.containsKey("scrollToReplies") != that.arguments.containsKey("scrollToReplies")) {
      return false;
    }
    if (getScrollToReplies() != that.getScrollToReplies()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the four values with multiplier 31: with messageId hash h, origin hash o and both
    // flags true the result is 31*(31*(31*(31+h)+o)+1)+1. Instances that are equal give equal
    // hashes because both methods use the same values.
    result = 31 * result + (getMessageId() != null ? getMessageId().hashCode() : 0);
    result = 31 * result + (getOrigin() != null ? getOrigin().hashCode() : 0);
    result = 31 * result + (getFocusReplyField() ? 1 : 0);
    result = 31 * result + (getScrollToReplies() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MessageFragmentArgs{"
        + "messageId=" + getMessageId()
        + ", origin=" + getOrigin()
        + ", focusReplyField=" + getFocusReplyField()
        + ", scrollToReplies=" + getScrollToReplies()
        + "}";
  }
}
