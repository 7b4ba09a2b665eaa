/*
 * Binds reply_system_view. inflate creates the layout and bind finds the created-at text, an icon,
 * the reply text and a LinearLayout by id. The root ConstraintLayout is exposed twice, through
 * getRoot() and as container. The first lookup that finds nothing ends in a NullPointerException
 * naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

public final class ReplySystemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView createdAt;

    @NonNull
    public final ImageView icon;

    /**
     * Holds the same ConstraintLayout as rootView, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView replyContent;

    @NonNull
    public final LinearLayout systemReplyContainer;

    private ReplySystemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView createdAt,
            @NonNull ImageView icon, @NonNull ConstraintLayout container,
            @NonNull TextView replyContent, @NonNull LinearLayout systemReplyContainer) {
        this.rootView = rootView;
        this.createdAt = createdAt;
        this.icon = icon;
        this.container = container;
        this.replyContent = replyContent;
        this.systemReplyContainer = systemReplyContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReplySystemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. When attachToParent is true the root is added by
        // addView, so parent must then be non-null.
        View root = inflater.inflate(R.layout.reply_system_view, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplySystemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run in the order shown. If created_at is absent, the message names it and the
        // icon is never looked up.
        missingId: {
            id = R.id.created_at;
            TextView createdAt = ViewBindings.findChildViewById(rootView, id);
            if (createdAt == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // container is not looked up by id. The root is reused, so this step sets no id and
            // cannot break. A root of another type throws ClassCastException here instead.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.reply_content;
            TextView replyContent = ViewBindings.findChildViewById(rootView, id);
            if (replyContent == null) {
                break missingId;
            }

            id = R.id.systemReplyContainer;
            LinearLayout systemReplyContainer = ViewBindings.findChildViewById(rootView, id);
            if (systemReplyContainer == null) {
                break missingId;
            }

            // The root is cast again for rootView, so rootView and container refer to one view.
            return new ReplySystemBinding((ConstraintLayout) rootView, createdAt, icon, container,
                    replyContent, systemReplyContainer);
        }
        // Reached only by a break. The resource name of the failed id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
