/*
 * Builds the navigation action from the message screen to the nested reply screen. The static
 * factory hands replyId and focusReplyField to a constructor that checks them and stores them in a
 * map; getArguments copies them into a Bundle under the same keys, and getActionId names the
 * navigation action. equals, hashCode and toString treat two actions as the same when both
 * arguments and the action id match.
 */
package com.ixretec.ixretec.ui.messages;

import android.os.Bundle;

import com.chainelsbv.ixretec.heusden.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class MessageFragmentDirections {
  public static ActionMessageFragmentToNestedReplyFragment actionMessageFragmentToNestedReplyFragment(
      String replyId, boolean focusReplyField) {
    return new ActionMessageFragmentToNestedReplyFragment(replyId, focusReplyField);
  }

  public static class ActionMessageFragmentToNestedReplyFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionMessageFragmentToNestedReplyFragment(String replyId, boolean focusReplyField) {
      // replyId must be non-null; a null throws here, so getArguments never writes a null id.
      if (replyId == null) {
        throw new IllegalArgumentException("Argument \"replyId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("replyId", replyId);
      this.arguments.put("focusReplyField", focusReplyField);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on each call, so a caller changing it does not change this action's
      // map.
      Bundle __result = new Bundle();
      // These checks succeed for every instance, since the constructor puts both keys.
      if (arguments.containsKey("replyId")) {
        String replyId = (String) arguments.get("replyId");
        __result.putString("replyId", replyId);
      }
      if (arguments.containsKey("focusReplyField")) {
        boolean focusReplyField = (boolean) arguments.get("focusReplyField");
        __result.putBoolean("focusReplyField", focusReplyField);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_messageFragment_to_nestedReplyFragment;
    }

    @SuppressWarnings("unchecked")
    public String getReplyId() {
      return (String) arguments.get("replyId");
    }

    @SuppressWarnings("unchecked")
    public boolean getFocusReplyField() {
      // Unboxes the Boolean the constructor stored, which is present in every instance.
      return (boolean) arguments.get("focusReplyField");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionMessageFragmentToNestedReplyFragment that = (ActionMessageFragmentToNestedReplyFragment) object;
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
      result = 31 * result + (getReplyId() != null ? getReplyId().hashCode() : 0);
      result = 31 * result + (getFocusReplyField() ? 1 : 0);
      // Example: replyId hash h, focusReplyField true and action id a give 31*(31*(31+h)+1)+a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMessageFragmentToNestedReplyFragment(actionId=" + getActionId() + "){"
          + "replyId=" + getReplyId()
          + ", focusReplyField=" + getFocusReplyField()
          + "}";
    }
  }
}
