/*
 * Describes the single navigation move out of the user's own submissions list, to one submission's
 * view. The factory hands the required submissionId to a private constructor that rejects null,
 * setOrigin may then add an optional origin, and the navigation library consumes getActionId and
 * getArguments. One argument map backs the Bundle, equals, hashCode and toString, each rebuilt
 * from it on every call.
 */
package com.ixretec.ixretec.ui.forms;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chainelsbv.ixretec.heusden.R;

import java.util.HashMap;

public class AllMySubmissionsFragmentDirections {
    /**
     * Sole way to create the action; a null submissionId throws IllegalArgumentException from the
     * constructor.
     */
    public static AllMySubmissionsToRequestSubmissionViewAction actionAllMySubmissionsFragmentToRequestSubmissionViewFragment(
            @NonNull String submissionId) {
        return new AllMySubmissionsToRequestSubmissionViewAction(submissionId);
    }

public static class AllMySubmissionsToRequestSubmissionViewAction implements androidx.navigation.NavDirections {
    /**
     * Maps Bundle key names to argument values. equals looks at whether each key is present as
     * well as at its value, so an absent key and a key mapped to null are different states.
     */
    private final HashMap arguments = new HashMap();

    private AllMySubmissionsToRequestSubmissionViewAction(@NonNull final String submissionId) {
        if (submissionId == null) {
            throw new IllegalArgumentException("Argument \"submissionId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("submissionId", submissionId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        final Bundle __result = new Bundle();
        // Always true, because the constructor stores submissionId before any other call can run.
        if (this.arguments.containsKey("submissionId")) {
            final String submissionId = (String)this.arguments.get("submissionId");
            __result.putString("submissionId", submissionId);
        }
        // When no origin was set, the else branch still puts an origin key with a null value, so
        // the resulting Bundle always has exactly these two keys.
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
        return R.id.action_allMySubmissionsFragment_to_requestSubmissionViewFragment;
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
        final AllMySubmissionsToRequestSubmissionViewAction that = (AllMySubmissionsToRequestSubmissionViewAction)object;
        if (this.arguments.containsKey("submissionId") != that.arguments.containsKey("submissionId")) {
            return false;
        }
        if (getSubmissionId() != null ? !getSubmissionId().equals(that.getSubmissionId()) : that.getSubmissionId() != null) {
            return false;
        }
        // Calling setOrigin(null) and never calling it give equal getOrigin results, but this
        // presence check still reports the actions as unequal; their hashCode values match, which
        // equals allows.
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
        // hashCode treats unset and null the same. With both strings null the result is 29791 +
        // getActionId().
        result = 31 * result + (getSubmissionId() != null ? getSubmissionId().hashCode() : 0);
        result = 31 * result + (getOrigin() != null ? getOrigin().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return("ActionAllMySubmissionsFragmentToRequestSubmissionViewFragment(actionId=" + getActionId() + "){" + "submissionId=" + getSubmissionId() + ", origin=" + getOrigin() + "}");
    }

    /**
     * Stores the value even when null, marking the key present, and returns this instance so it
     * chains directly after the factory.
     */
    @NonNull
    public AllMySubmissionsToRequestSubmissionViewAction setOrigin(@Nullable final String origin) {
        this.arguments.put("origin", origin);
        return this;
    }
}
}
