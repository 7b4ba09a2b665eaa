package com.ixretec.ixretec.ui.forms.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.ixretec.ixretec.api.model.WorkflowTransition;

import java.util.HashMap;

/**
 * Arguments of the workflow-transition dialogs: the transition to take and the id of the
 * submission (or issue) it applies to. Only fromBundle builds instances, so both keys are always
 * present.
 */
public class FormDialogArgs implements NavArgs {
    private final HashMap values;

    private FormDialogArgs() {
        this.values = new HashMap();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FormDialogArgs fromBundle(@NonNull Bundle bundle) {
        FormDialogArgs formDialogArgs = new FormDialogArgs();
        // Lets the bundle unmarshal the transition with the app's class loader.
        bundle.setClassLoader(FormDialogArgs.class.getClassLoader());
        if (!bundle.containsKey("workflowTransition")) {
            throw new IllegalArgumentException("Required argument \"workflowTransition\" is missing and does not have an android:defaultValue");
        }
        // WorkflowTransition is Serializable, which is how both the Directions and bundleOf store it.
        WorkflowTransition workflowTransition = (WorkflowTransition) bundle.getSerializable("workflowTransition");
        if (workflowTransition == null) {
            throw new IllegalArgumentException("Argument \"workflowTransition\" is marked as non-null but was passed a null value.");
        }
        formDialogArgs.values.put("workflowTransition", workflowTransition);
        if (!bundle.containsKey("submissionId")) {
            throw new IllegalArgumentException("Required argument \"submissionId\" is missing and does not have an android:defaultValue");
        }
        String submissionId = bundle.getString("submissionId");
        if (submissionId == null) {
            throw new IllegalArgumentException("Argument \"submissionId\" is marked as non-null but was passed a null value.");
        }
        formDialogArgs.values.put("submissionId", submissionId);
        return formDialogArgs;
    }

    @NonNull
    public WorkflowTransition getWorkflowTransition() {
        return (WorkflowTransition) this.values.get("workflowTransition");
    }

    @NonNull
    public String getSubmissionId() {
        return (String) this.values.get("submissionId");
    }
}
