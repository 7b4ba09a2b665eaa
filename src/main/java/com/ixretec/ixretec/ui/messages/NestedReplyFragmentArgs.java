/*
 * Reads a nested-reply screen's navigation arguments from a Bundle into a map and exposes them
 * through typed getters. fromBundle is the only way to build one, and it either stores both keys
 * or throws. So every instance holds a non-null replyId and a focusReplyField value.
 */
package com.ixretec.ixretec.ui.messages;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class NestedReplyFragmentArgs implements NavArgs {
    private final HashMap values;

    private NestedReplyFragmentArgs() {
        this.values = new HashMap();
    }

    public static NestedReplyFragmentArgs fromBundle(Bundle bundle) {
        NestedReplyFragmentArgs nestedReplyFragmentArgs = new NestedReplyFragmentArgs();
        // Set before any read, so values in the bundle unmarshal with the class loader that loaded
        // this class. A null bundle fails here with a NullPointerException.
        bundle.setClassLoader(NestedReplyFragmentArgs.class.getClassLoader());
        // The checks run in this order: missing replyId, then null replyId, then missing
        // focusReplyField. For example, a bundle holding only replyId "r1" fails on
        // focusReplyField.
        if (bundle.containsKey("replyId")) {
            String string = bundle.getString("replyId");
            if (string != null) {
                nestedReplyFragmentArgs.values.put("replyId", string);
                if (bundle.containsKey("focusReplyField")) {
                    nestedReplyFragmentArgs.values.put("focusReplyField", Boolean.valueOf(bundle.getBoolean("focusReplyField")));
                    return nestedReplyFragmentArgs;
                }
                throw new IllegalArgumentException("Required argument \"focusReplyField\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"replyId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"replyId\" is missing and does not have an android:defaultValue");
    }

    public boolean getFocusReplyField() {
        // Unboxing cannot hit null, because fromBundle always stores this key.
        return ((Boolean) this.values.get("focusReplyField")).booleanValue();
    }

    public String getReplyId() {
        return (String) this.values.get("replyId");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NestedReplyFragmentArgs nestedReplyFragmentArgs = (NestedReplyFragmentArgs) obj;
        // Key presence always matches for instances built by fromBundle, so equality comes down to
        // the two values.
        if (this.values.containsKey("replyId") != nestedReplyFragmentArgs.values.containsKey("replyId")) {
            return false;
        }
        if (getReplyId() == null ? nestedReplyFragmentArgs.getReplyId() == null : getReplyId().equals(nestedReplyFragmentArgs.getReplyId())) {
            return this.values.containsKey("focusReplyField") == nestedReplyFragmentArgs.values.containsKey("focusReplyField") && getFocusReplyField() == nestedReplyFragmentArgs.getFocusReplyField();
        }
        return false;
    }

    public int hashCode() {
        // For a null replyId and focusReplyField true, this gives (0 + 31) * 31 + 1 = 962.
        return ((((getReplyId() != null ? getReplyId().hashCode() : 0) + 31) * 31) + (getFocusReplyField() ? 1 : 0));
    }

    public String toString() {
        return "NestedReplyFragmentArgs{replyId=" + getReplyId() + ", focusReplyField=" + getFocusReplyField() + "}";
    }
}
