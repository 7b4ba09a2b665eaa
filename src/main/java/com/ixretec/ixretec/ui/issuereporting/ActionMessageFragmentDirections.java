/*
 * Builds the navigation action from the message screen to the nested reply screen. The factory
 * method creates an action that holds a required reply id and a focus flag in a map. getArguments
 * copies both into a Bundle under the keys replyId and focusReplyField, and getActionId names the
 * action in the navigation graph. equals, hashCode and toString compare, hash and print both
 * arguments together with the action id.
 */
package com.ixretec.ixretec.ui.issuereporting;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.chainelsbv.ixretec.heusden.R;

import java.util.HashMap;

public class ActionMessageFragmentDirections {
  public static ActionToNestedReplyIssueFragment actionToNestedReplyIssueFragment(
      String replyId, boolean focusReplyField) {
    return new ActionToNestedReplyIssueFragment(replyId, focusReplyField);
  }

  public static class ActionToNestedReplyIssueFragment implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private ActionToNestedReplyIssueFragment(String replyId, boolean focusReplyField) {
      // replyId is required: a null value fails here with IllegalArgumentException, before
      // anything is stored.
      if (replyId == null) {
        throw new IllegalArgumentException("Argument \"replyId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("replyId", replyId);
      this.arguments.put("focusReplyField", focusReplyField);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each key is copied only if it is present; the only constructor always stores both, so the
      // Bundle ends up with both entries.
      if (arguments.containsKey("replyId")) {
        String replyId = (String) arguments.get("replyId");
        __result.putString("replyId", replyId);
      }
      if (arguments.containsKey("focusReplyField")) {
        // The map holds the flag boxed as a Boolean, and this cast unboxes it.
        boolean focusReplyField = (boolean) arguments.get("focusReplyField");
        __result.putBoolean("focusReplyField", focusReplyField);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_messageFragment_to_nestedReplyIssueFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getFocusReplyField() {
      return (boolean) arguments.get("focusReplyField");
    }

    @SuppressWarnings("unchecked")
    public String getReplyId() {
      return (String) arguments.get("replyId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToNestedReplyIssueFragment that = (ActionToNestedReplyIssueFragment) object;
      // Key presence is compared first, then the values; the null-aware check on replyId treats
      // two nulls as equal.
      if (arguments.containsKey("replyId") != that.arguments.containsKey("replyId")) {
        return false;
      }
      if (getReplyId() != null ? !getReplyId().equals(that.getReplyId()) : that.getReplyId() != null) {
        return false;
      }
      if (arguments.containsKey("focusReplyField") != that.arguments.containsKey("focusReplyField")) {
        return false;
      }
      if (getFocusReplyField() != that.getFocusReplyField()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Standard 31-multiplier hash over the same three values that equals compares, so equal
      // actions hash alike. For example, replyId null, flag true and action id A give
      // 31*(31*(31+0)+1)+A = 29822+A.
      result = 31 * result + (getReplyId() != null ? getReplyId().hashCode() : 0);
      result = 31 * result + (getFocusReplyField() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMessageFragmentToNestedReplyIssueFragment(actionId=" + getActionId() + "){"
          + "replyId=" + getReplyId()
          + ", focusReplyField=" + getFocusReplyField()
          + "}";
    }
  }
}
