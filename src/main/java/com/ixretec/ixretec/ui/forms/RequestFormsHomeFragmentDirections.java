/*
 * Lists the moves out of the request-forms home screen. Three carry no arguments and are plain
 * ActionOnlyNavDirections; two carry arguments and get their own classes, one opening a submission
 * view (required submissionId, optional origin) and one opening submission creation (required
 * formId, with submissionId never set here). Each factory returns a new object, and the argument
 * classes keep their values in a map from which the Bundle, equality, hash and text form are
 * derived.
 */
package com.ixretec.ixretec.ui.forms;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chainelsbv.ixretec.heusden.R;

import java.util.HashMap;

public class RequestFormsHomeFragmentDirections {
    /**
     * No arguments: ActionOnlyNavDirections pairs the action id with an empty Bundle, and two such
     * objects are equal when their action ids match.
     */
    public static androidx.navigation.NavDirections actionRequestFormsHomeFragmentToAllManageSubmissionsFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_requestFormsHomeFragment_to_allManageSubmissionsFragment);
    }

    public static androidx.navigation.NavDirections actionRequestFormsHomeFragmentToAllMySubmissionsFragment() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_requestFormsHomeFragment_to_allMySubmissionsFragment);
    }

    /**
     * formId is required and checked in the constructor; the returned class has no setter, so the
     * submissionId it exposes is always unset and reaches the Bundle as null.
     */
    public static RequestFormsHomeToCreateSubmissionAction actionRequestFormsHomeFragmentToCreateSubmissionFragment(
            @NonNull String formId) {
        return new RequestFormsHomeToCreateSubmissionAction(formId);
    }

    /**
     * Same argument-free form as the two list moves above, for the service description sheet.
     */
    public static androidx.navigation.NavDirections actionRequestFormsHomeFragmentToRequestFormsServiceDescriptionBottomSheet() {
        return new androidx.navigation.ActionOnlyNavDirections(R.id.action_requestFormsHomeFragment_to_requestFormsServiceDescriptionBottomSheet);
    }

    /**
     * Rejects a null submissionId with IllegalArgumentException; origin starts unset and can be
     * added with setOrigin on the result.
     */
    public static RequestFormsHomeToRequestSubmissionViewAction actionRequestFormsHomeFragmentToRequestSubmissionViewFragment(
            @NonNull String submissionId) {
        return new RequestFormsHomeToRequestSubmissionViewAction(submissionId);
    }

public static class RequestFormsHomeToRequestSubmissionViewAction implements androidx.navigation.NavDirections {
    /**
     * Arguments are keyed by name. Whether a key is present matters as well as its value, because
     * both getArguments() and equals check containsKey.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the static factory in the enclosing class.
     */
    private RequestFormsHomeToRequestSubmissionViewAction(@NonNull final String submissionId) {
        if (submissionId == null) {
            throw new IllegalArgumentException("Argument \"submissionId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("submissionId", submissionId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        final Bundle __result = new Bundle();
        if (this.arguments.containsKey("submissionId")) {
            final String submissionId = (String)this.arguments.get("submissionId");
            __result.putString("submissionId", submissionId);
        }
        // origin is always written: the stored value when setOrigin ran, otherwise null, so the
        // Bundle keeps a fixed key set.
        if (this.arguments.containsKey("origin")) {
            final String origin = (String)this.arguments.get("origin");
            __result.putString("origin", origin);
        }
        else {
                __result.putString("origin", (String)null);
            }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_requestFormsHomeFragment_to_requestSubmissionViewFragment;
    }

    @NonNull
    public String getSubmissionId() {
        return (String)this.arguments.get("submissionId");
    }

    @Nullable
    public String getOrigin() {
        return (String)this.arguments.get("origin");
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final RequestFormsHomeToRequestSubmissionViewAction that = (RequestFormsHomeToRequestSubmissionViewAction)object;
        if (this.arguments.containsKey("submissionId") != that.arguments.containsKey("submissionId")) {
            return false;
        }
        if (getSubmissionId() != null ? !getSubmissionId().equals(that.getSubmissionId()) : that.getSubmissionId() != null) {
            return false;
        }
        // With origin set to null on one action and never set on the other, getOrigin returns null
        // for both, but this check still reports them unequal.
        if (this.arguments.containsKey("origin") != that.arguments.containsKey("origin")) {
            return false;
        }
        if (getOrigin() != null ? !getOrigin().equals(that.getOrigin()) : that.getOrigin() != null) {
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
        // Both hashCode and equals treat unset and null the same. With both strings null the
        // result is 31 * 961 + getActionId(), which is 29791 + getActionId().
        result = 31 * result + (getSubmissionId() != null ? getSubmissionId().hashCode() : 0);
        result = 31 * result + (getOrigin() != null ? getOrigin().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return("ActionRequestFormsHomeFragmentToRequestSubmissionViewFragment(actionId=" + getActionId() + "){" + "submissionId=" + getSubmissionId() + ", origin=" + getOrigin() + "}");
    }

    /**
     * Puts the key even for null and returns this instance, so it can be chained right after the
     * factory call.
     */
    @NonNull
    public RequestFormsHomeToRequestSubmissionViewAction setOrigin(@Nullable final String origin) {
        this.arguments.put("origin", origin);
        return this;
    }
}

/**
 * Action from the home screen to the submission-creation screen. formId is stored at construction;
 * submissionId has a getter and a Bundle entry but no setter, so nothing in this class ever stores
 * it.
 */
public static class RequestFormsHomeToCreateSubmissionAction implements androidx.navigation.NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * The null check stops a missing formId here, before the action can reach getArguments or the
     * navigation library.
     */
    private RequestFormsHomeToCreateSubmissionAction(@NonNull final String formId) {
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
        // Because nothing stores submissionId, this test is false and the else branch runs, so the
        // Bundle always ends up with submissionId mapped to null.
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
        return R.id.action_requestFormsHomeFragment_to_createSubmissionFragment;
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
        final RequestFormsHomeToCreateSubmissionAction that = (RequestFormsHomeToCreateSubmissionAction)object;
        if (this.arguments.containsKey("formId") != that.arguments.containsKey("formId")) {
            return false;
        }
        if (getFormId() != null ? !getFormId().equals(that.getFormId()) : that.getFormId() != null) {
            return false;
        }
        // For two instances built by the factory this key is absent on both, so this check and the
        // next pass, leaving formId as the deciding field.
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
        // Worked example with formId "a" (hash 97) and no submissionId: 31 + 97 = 128, then 128 *
        // 31 + 0 = 3968, then 3968 * 31 = 123008 plus getActionId(); larger values wrap silently
        // in int arithmetic.
        result = 31 * result + (getFormId() != null ? getFormId().hashCode() : 0);
        result = 31 * result + (getSubmissionId() != null ? getSubmissionId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        // Prints getSubmissionId() as is, so for this class the text always shows
        // "submissionId=null".
        return("ActionRequestFormsHomeFragmentToCreateSubmissionFragment(actionId=" + getActionId() + "){" + "formId=" + getFormId() + ", submissionId=" + getSubmissionId() + "}");
    }
}
}
