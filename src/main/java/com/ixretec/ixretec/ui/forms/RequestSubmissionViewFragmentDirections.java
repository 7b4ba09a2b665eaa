/*
 * Lists the four moves out of a single request submission's view, each with its own argument
 * class: confirming a workflow status change, opening the creation screen, opening a nested reply,
 * and showing the approval status sheet. Each static factory passes its required values to a
 * private constructor that rejects nulls; only the creation action then accepts an optional value
 * through a setter. The navigation library reads getActionId and getArguments, and the argument
 * map inside each class also drives equality, hashing and toString.
 */
package com.ixretec.ixretec.ui.forms;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretec.ixretec.api.model.WorkflowTransition;
import com.chainelsbv.ixretec.heusden.R;

import java.io.Serializable;
import java.util.HashMap;

public class RequestSubmissionViewFragmentDirections {
    /**
     * Both arguments are required; the constructor checks workflowTransition first, so if both are
     * null the exception names workflowTransition.
     */
    public static RequestSubmissionViewToConfirmWorkflowStatusAction actionRequestSubmissionViewFragmentToConfirmWorkflowStatusDialog(
            @NonNull WorkflowTransition workflowTransition, @NonNull String submissionId) {
        return new RequestSubmissionViewToConfirmWorkflowStatusAction(workflowTransition, submissionId);
    }

    /**
     * submissionId is left unset; chain setSubmissionId on the result to supply it.
     */
    public static RequestSubmissionViewToCreateSubmissionAction actionRequestSubmissionViewFragmentToCreateSubmissionFragment(
            @NonNull String formId) {
        return new RequestSubmissionViewToCreateSubmissionAction(formId);
    }

    /**
     * focusReplyField is a primitive boolean, so unlike replyId it needs no null check and always
     * has a value.
     */
    public static RequestSubmissionViewToNestedReplyAction actionRequestSubmissionViewFragmentToNestedReplyFragmentRequestSubmission(
            @NonNull String replyId, boolean focusReplyField) {
        return new RequestSubmissionViewToNestedReplyAction(replyId, focusReplyField);
    }

    /**
     * Carries only the required submissionId; the returned action has no optional arguments and no
     * setters.
     */
    public static RequestSubmissionViewToApprovalStatusAction actionRequestSubmissionViewFragmentToRequestSubmissionApprovalStatusBottomSheet(
            @NonNull String submissionId) {
        return new RequestSubmissionViewToApprovalStatusAction(submissionId);
    }

/**
 * Action to the nested reply screen, carrying a replyId and the focusReplyField flag. Both keys
 * are stored in the constructor and no method changes them later, so every instance holds exactly
 * these two entries.
 */
public static class RequestSubmissionViewToNestedReplyAction implements androidx.navigation.NavDirections {
      private final HashMap arguments = new HashMap();

      private RequestSubmissionViewToNestedReplyAction(@NonNull final String replyId, final boolean focusReplyField) {
          if (replyId == null) {
              throw new IllegalArgumentException("Argument \"replyId\" is marked as non-null but was passed a null value.");
          }
          this.arguments.put("replyId", replyId);
          // Stored boxed as a Boolean. The constructor always puts it, so unboxing it in getArguments() and
          // in getFocusReplyField can never meet null.
          this.arguments.put("focusReplyField", focusReplyField);
      }

      @Override
      @NonNull
      public Bundle getArguments() {
          final Bundle __result = new Bundle();
          if (this.arguments.containsKey("replyId")) {
              final String replyId = (String)this.arguments.get("replyId");
              __result.putString("replyId", replyId);
          }
          // Always true after construction; putBoolean receives the unboxed primitive.
          if (this.arguments.containsKey("focusReplyField")) {
              final boolean focusReplyField = (Boolean)this.arguments.get("focusReplyField");
              __result.putBoolean("focusReplyField", focusReplyField);
          }
          return __result;
      }

      @Override
      public int getActionId() {
          return R.id.action_requestSubmissionViewFragment_to_nestedReplyFragmentRequestSubmission;
      }

      @NonNull
      public String getReplyId() {
          return (String)this.arguments.get("replyId");
      }

      public boolean getFocusReplyField() {
          return (Boolean)this.arguments.get("focusReplyField");
      }

      @Override
      public boolean equals(final Object object) {
          if (this == object) {
              return true;
          }
          if (object == null || getClass() != object.getClass()) {
              return false;
          }
          final RequestSubmissionViewToNestedReplyAction that = (RequestSubmissionViewToNestedReplyAction)object;
          if (this.arguments.containsKey("replyId") != that.arguments.containsKey("replyId")) {
              return false;
          }
          if (getReplyId() != null ? !getReplyId().equals(that.getReplyId()) : that.getReplyId() != null) {
              return false;
          }
          if (this.arguments.containsKey("focusReplyField") != that.arguments.containsKey("focusReplyField")) {
              return false;
          }
          // Compared as primitives, which is safe because both flags were always stored by the
          // constructor.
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
          // The flag contributes 1 or 0. For a null replyId with the flag true: 31 * 31 + 1 = 962,
          // then 31 * 962 + getActionId() = 29822 + getActionId().
          result = 31 * result + (getFocusReplyField() ? 1 : 0);
          result = 31 * result + getActionId();
          return result;
      }

      @Override
      public String toString() {
          return("ActionRequestSubmissionViewFragmentToNestedReplyFragmentRequestSubmission(actionId=" + getActionId() + "){" + "replyId=" + getReplyId() + ", focusReplyField=" + getFocusReplyField() + "}");
      }
  }
/**
 * Action from the submission view to the creation screen: formId fixed at construction,
 * submissionId optional through setSubmissionId.
 */
public static class RequestSubmissionViewToCreateSubmissionAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private RequestSubmissionViewToCreateSubmissionAction(@NonNull final String formId) {
        if (formId == null) {
            throw new IllegalArgumentException("Argument \"formId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("formId", formId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        final Bundle __result = new Bundle();
        if (this.arguments.containsKey("formId")) {
            final String formId = (String)this.arguments.get("formId");
            __result.putString("formId", formId);
        }
        // When setSubmissionId never ran, the else branch still adds the key with null, so the
        // Bundle holds both formId and submissionId either way.
        if (this.arguments.containsKey("submissionId")) {
            final String submissionId = (String)this.arguments.get("submissionId");
            __result.putString("submissionId", submissionId);
        }
        else {
                __result.putString("submissionId", (String)null);
            }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_requestSubmissionViewFragment_to_createSubmissionFragment;
    }

    @NonNull
    public String getFormId() {
        return (String)this.arguments.get("formId");
    }

    @Nullable
    public String getSubmissionId() {
        return (String)this.arguments.get("submissionId");
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final RequestSubmissionViewToCreateSubmissionAction that = (RequestSubmissionViewToCreateSubmissionAction)object;
        if (this.arguments.containsKey("formId") != that.arguments.containsKey("formId")) {
            return false;
        }
        if (getFormId() != null ? !getFormId().equals(that.getFormId()) : that.getFormId() != null) {
            return false;
        }
        // setSubmissionId(null) and no call at all both yield a null getSubmissionId, but this
        // check treats them as different; hashCode gives both the same value.
        if (this.arguments.containsKey("submissionId") != that.arguments.containsKey("submissionId")) {
            return false;
        }
        if (getSubmissionId() != null ? !getSubmissionId().equals(that.getSubmissionId()) : that.getSubmissionId() != null) {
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
        result = 31 * result + (getFormId() != null ? getFormId().hashCode() : 0);
        // For formId "a" and submissionId "b" (hashes 97 and 98): 31 + 97 = 128, then 128 * 31 +
        // 98 = 4066, then 4066 * 31 = 126046 plus getActionId().
        result = 31 * result + (getSubmissionId() != null ? getSubmissionId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return("ActionRequestSubmissionViewFragmentToCreateSubmissionFragment(actionId=" + getActionId() + "){" + "formId=" + getFormId() + ", submissionId=" + getSubmissionId() + "}");
    }

    /**
     * Stores the value, null included, so the key counts as present in equals, and returns this
     * instance for chaining on the factory result.
     */
    @NonNull
    public RequestSubmissionViewToCreateSubmissionAction setSubmissionId(@Nullable final String submissionId) {
        this.arguments.put("submissionId", submissionId);
        return this;
    }
}
/**
 * Action to the approval-status sheet, carrying only submissionId, which is set once in the
 * constructor.
 */
public static class RequestSubmissionViewToApprovalStatusAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private RequestSubmissionViewToApprovalStatusAction(@NonNull final String submissionId) {
        if (submissionId == null) {
            throw new IllegalArgumentException("Argument \"submissionId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("submissionId", submissionId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        final Bundle __result = new Bundle();
        // There is no else branch as in the actions with an optional key: the only key is always
        // present, so the Bundle has exactly one entry.
        if (this.arguments.containsKey("submissionId")) {
            final String submissionId = (String)this.arguments.get("submissionId");
            __result.putString("submissionId", submissionId);
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_requestSubmissionViewFragment_to_requestSubmissionApprovalStatusBottomSheet;
    }

    @NonNull
    public String getSubmissionId() {
        return (String)this.arguments.get("submissionId");
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final RequestSubmissionViewToApprovalStatusAction that = (RequestSubmissionViewToApprovalStatusAction)object;
        if (this.arguments.containsKey("submissionId") != that.arguments.containsKey("submissionId")) {
            return false;
        }
        if (getSubmissionId() != null ? !getSubmissionId().equals(that.getSubmissionId()) : that.getSubmissionId() != null) {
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
        // For submissionId "a" (hash 97): 31 + 97 = 128, then 128 * 31 = 3968 plus getActionId().
        result = 31 * result + (getSubmissionId() != null ? getSubmissionId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return("ActionRequestSubmissionViewFragmentToRequestSubmissionApprovalStatusBottomSheet(actionId=" + getActionId() + "){" + "submissionId=" + getSubmissionId() + "}");
    }
}
/**
 * Action to the workflow-status confirmation dialog, carrying a WorkflowTransition object and the
 * submissionId; the object is written to the Bundle in whichever form its class supports.
 */
public static class RequestSubmissionViewToConfirmWorkflowStatusAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    private RequestSubmissionViewToConfirmWorkflowStatusAction(@NonNull final WorkflowTransition workflowTransition,
            @NonNull final String submissionId) {
        // Checked before submissionId, so a null here throws before the second check runs.
        if (workflowTransition == null) {
            throw new IllegalArgumentException("Argument \"workflowTransition\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("workflowTransition", workflowTransition);
        if (submissionId == null) {
            throw new IllegalArgumentException("Argument \"submissionId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("submissionId", submissionId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        final Bundle __result = new Bundle();
        if (this.arguments.containsKey("workflowTransition")) {
            // The storage form is chosen at runtime from the class itself: Parcelable is used if
            // WorkflowTransition implements it, otherwise Serializable. A null value also takes
            // this branch, since Parcelable.class.cast(null) returns null and putParcelable stores
            // a null entry.
            if (Parcelable.class.isAssignableFrom(WorkflowTransition.class)
                    || (WorkflowTransition) this.arguments.get("workflowTransition") == null) {
                __result.putParcelable("workflowTransition", Parcelable.class.cast(
                            (WorkflowTransition) this.arguments.get("workflowTransition")));
            } else if (Serializable.class.isAssignableFrom(WorkflowTransition.class)) {
                // Reached only for a non-null value whose class is Serializable but not
                // Parcelable.
                __result.putSerializable("workflowTransition", Serializable.class.cast(
                            (WorkflowTransition) this.arguments.get("workflowTransition")));
            } else {
                // If WorkflowTransition implements neither interface, every call to getArguments() with a
                // non-null value throws here.
                throw new UnsupportedOperationException(WorkflowTransition.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("submissionId")) {
            final String submissionId = (String)this.arguments.get("submissionId");
            __result.putString("submissionId", submissionId);
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_requestSubmissionViewFragment_to_confirmWorkflowStatusDialog;
    }

    /**
     * Returns the reference held in the map, the same object passed to the factory, not one read
     * back from a Bundle.
     */
    @NonNull
    public WorkflowTransition getWorkflowTransition() {
        return (WorkflowTransition)this.arguments.get("workflowTransition");
    }

    @NonNull
    public String getSubmissionId() {
        return (String)this.arguments.get("submissionId");
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final RequestSubmissionViewToConfirmWorkflowStatusAction that = (RequestSubmissionViewToConfirmWorkflowStatusAction)object;
        if (this.arguments.containsKey("workflowTransition") != that.arguments.containsKey("workflowTransition")) {
            return false;
        }
        // Delegates to WorkflowTransition.equals, which compares identity unless that class
        // overrides it; two transitions with equal fields match here only if it does.
        if (getWorkflowTransition() != null ? !getWorkflowTransition().equals(that.getWorkflowTransition()) : that.getWorkflowTransition() != null) {
            return false;
        }
        if (this.arguments.containsKey("submissionId") != that.arguments.containsKey("submissionId")) {
            return false;
        }
        if (getSubmissionId() != null ? !getSubmissionId().equals(that.getSubmissionId()) : that.getSubmissionId() != null) {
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
        // Uses WorkflowTransition.hashCode, which must agree with its equals for this hash to stay
        // consistent with the equals above.
        result = 31 * result + (getWorkflowTransition() != null ? getWorkflowTransition().hashCode() : 0);
        result = 31 * result + (getSubmissionId() != null ? getSubmissionId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        // The workflowTransition part of the text is whatever WorkflowTransition.toString returns.
        return("ActionRequestSubmissionViewFragmentToConfirmWorkflowStatusDialog(actionId=" + getActionId() + "){" + "workflowTransition=" + getWorkflowTransition() + ", submissionId=" + getSubmissionId() + "}");
    }
}
}
