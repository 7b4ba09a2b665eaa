/*
 * Binds header_4_view, whose root is itself a single TextView, so there is no child lookup and no
 * path for a missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chainelsbv.ixretec.heusden.R;

import java.util.Objects;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    /**
     * bind passes the same view for both parameters, so getRoot() and text return one object.
     */
    private HeaderBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.header_4_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // A null rootView throws a NullPointerException with the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // This cast is the only check on the layout's shape: a root that is not a TextView throws
        // ClassCastException.
        TextView r = (TextView) rootView;
        return new HeaderBinding(r, r);
    }
}
