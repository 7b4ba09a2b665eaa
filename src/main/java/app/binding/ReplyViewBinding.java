/*
 * Binds the reply_view layout. inflate creates it and bind finds fourteen children by id in a
 * fixed order. The root is reused as container, and the user_logo view is wrapped in its own
 * UserLogoBinding. All fields are final and non-null once bind returns. The first id not found,
 * including any inside the user logo's layout, ends binding with a NullPointerException naming
 * that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretec.ixretec.view.FavoriteButton;
import com.chainelsbv.ixretec.heusden.R;

public final class ReplyViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView authorLabel;

    /**
     * FavoriteButton is a view type from the app's own view package. The view under
     * button_like_action has to be of that type.
     */
    @NonNull
    public final FavoriteButton buttonLikeAction;

    /**
     * The like count button and the like action button are separate views with separate ids, so
     * each is bound and handled on its own.
     */
    @NonNull
    public final Button buttonLikesCount;

    @NonNull
    public final Button buttonReplyAction;

    @NonNull
    public final Button buttonViewReplies;

    @NonNull
    public final TextView createdAt;

    @NonNull
    public final TextView entityName;

    /**
     * Holds a Barrier, which sits at the outer edge of the views it references rather than at a
     * fixed offset like the two Guideline fields below.
     */
    @NonNull
    public final Barrier guidelineButtons;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * The same object as rootView, so changes made through container apply to the whole reply
     * view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView replyContent;

    /**
     * A nested binding rather than a view. Its getRoot() is the view found under user_logo, and
     * its own fields give access to that included layout's children.
     */
    @NonNull
    public final UserLogoBinding userLogo;

    @NonNull
    public final TextView userName;

    /**
     * Flow is a ConstraintLayout helper that lays out the views it references. It is exposed so
     * code can change its arrangement.
     */
    @NonNull
    public final Flow userNameFlow;

    private ReplyViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView authorLabel,
            @NonNull FavoriteButton buttonLikeAction, @NonNull Button buttonLikesCount,
            @NonNull Button buttonReplyAction, @NonNull Button buttonViewReplies,
            @NonNull TextView createdAt, @NonNull TextView entityName,
            @NonNull Barrier guidelineButtons, @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineStart, @NonNull ConstraintLayout container,
            @NonNull TextView replyContent, @NonNull UserLogoBinding userLogo,
            @NonNull TextView userName, @NonNull Flow userNameFlow) {
        this.rootView = rootView;
        this.authorLabel = authorLabel;
        this.buttonLikeAction = buttonLikeAction;
        this.buttonLikesCount = buttonLikesCount;
        this.buttonReplyAction = buttonReplyAction;
        this.buttonViewReplies = buttonViewReplies;
        this.createdAt = createdAt;
        this.entityName = entityName;
        this.guidelineButtons = guidelineButtons;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.container = container;
        this.replyContent = replyContent;
        this.userLogo = userLogo;
        this.userName = userName;
        this.userNameFlow = userNameFlow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReplyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. With attachToParent true the root is added by addView,
        // so parent must be non-null.
        View root = inflater.inflate(R.layout.reply_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplyViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each lookup sets id first, so a break names the view that failed and skips every later
        // one. For example, if entity_name is absent, the five buttons and created_at have already
        // been found and the message names entity_name.
        missingId: {
            id = R.id.author_label;
            TextView authorLabel = ViewBindings.findChildViewById(rootView, id);
            if (authorLabel == null) {
                break missingId;
            }

            id = R.id.button_like_action;
            FavoriteButton buttonLikeAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonLikeAction == null) {
                break missingId;
            }

            id = R.id.button_likes_count;
            Button buttonLikesCount = ViewBindings.findChildViewById(rootView, id);
            if (buttonLikesCount == null) {
                break missingId;
            }

            id = R.id.button_reply_action;
            Button buttonReplyAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonReplyAction == null) {
                break missingId;
            }

            id = R.id.button_view_replies;
            Button buttonViewReplies = ViewBindings.findChildViewById(rootView, id);
            if (buttonViewReplies == null) {
                break missingId;
            }

            id = R.id.created_at;
            TextView createdAt = ViewBindings.findChildViewById(rootView, id);
            if (createdAt == null) {
                break missingId;
            }

            id = R.id.entity_name;
            TextView entityName = ViewBindings.findChildViewById(rootView, id);
            if (entityName == null) {
                break missingId;
            }

            id = R.id.guideline_buttons;
            // The generic lookup casts on assignment, so a view of another type under this id
            // throws ClassCastException instead of returning null.
            Barrier guidelineButtons = ViewBindings.findChildViewById(rootView, id);
            if (guidelineButtons == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            // The root is reused here with no lookup, so this step sets no id and cannot break.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.reply_content;
            TextView replyContent = ViewBindings.findChildViewById(rootView, id);
            if (replyContent == null) {
                break missingId;
            }

            id = R.id.user_logo;
            View userLogo = ViewBindings.findChildViewById(rootView, id);
            if (userLogo == null) {
                break missingId;
            }
            // The nested bind can throw its own NullPointerException naming an id inside the
            // included layout. That happens before user_name is checked.
            UserLogoBinding binding_userLogo = UserLogoBinding.bind(userLogo);

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.user_name_flow;
            Flow userNameFlow = ViewBindings.findChildViewById(rootView, id);
            if (userNameFlow == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The arguments follow the constructor's
            // parameter order, so adding a view means updating both together.
            return new ReplyViewBinding((ConstraintLayout) rootView, authorLabel, buttonLikeAction,
                    buttonLikesCount, buttonReplyAction, buttonViewReplies, createdAt, entityName,
                    guidelineButtons, guidelineEnd, guidelineStart, container, replyContent,
                    binding_userLogo, userName, userNameFlow);
        }
        // Reached only by a break. The resource name of the failed id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
