/*
 * Wraps a reply screen that nests three other bindings, for the reply box, a single reply view and
 * the reply list, beside a constraint layout, a scroll view and a refresh container under a
 * RelativeLayout root. The caller must inflate the layout itself and pass its root to bind. bind
 * finds six children in order and binds each included block immediately after finding it.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

@SuppressWarnings("ALL")
public final class ReplyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included reply box, through which its children are read.
   */
  @NonNull
  public final LayoutReplyBoxBinding layoutReplyBox;

  @NonNull
  public final ReplyViewBinding layoutReplyView;

  @NonNull
  public final ConstraintLayout nestedRepliesLayout;

  @NonNull
  public final ReplyListBinding replyListWrapper;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ReplyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutReplyBoxBinding layoutReplyBox, @NonNull ReplyViewBinding layoutReplyView,
      @NonNull ConstraintLayout nestedRepliesLayout, @NonNull ReplyListBinding replyListWrapper,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.layoutReplyBox = layoutReplyBox;
    this.layoutReplyView = layoutReplyView;
    this.nestedRepliesLayout = nestedRepliesLayout;
    this.replyListWrapper = replyListWrapper;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.layoutReplyBox;
      View layoutReplyBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyBox == null) {
        break missingId;
      }
      // This block is bound before layoutReplyView is searched, so the nested binds run in the
      // same order as the fields.
      LayoutReplyBoxBinding binding_layoutReplyBox = LayoutReplyBoxBinding.bind(layoutReplyBox);

      id = R.id.layoutReplyView;
      View layoutReplyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyView == null) {
        break missingId;
      }
      ReplyViewBinding binding_layoutReplyView = ReplyViewBinding.bind(layoutReplyView);

      // This is a plain ConstraintLayout lookup, not an included block, so it is stored as a view
      // rather than as a binding.
      id = R.id.nestedRepliesLayout;
      ConstraintLayout nestedRepliesLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedRepliesLayout == null) {
        break missingId;
      }

      // MessageFragmentBinding uses the same id for its reply list, but each binding searches only
      // under its own root, so the names do not collide.
      id = R.id.reply_list_wrapper;
      View replyListWrapper = ViewBindings.findChildViewById(rootView, id);
      if (replyListWrapper == null) {
        break missingId;
      }
      ReplyListBinding binding_replyListWrapper = ReplyListBinding.bind(replyListWrapper);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root cast happens only after every lookup, so a ViewGroup root of the wrong type
      // passes all checks and then throws ClassCastException here.
      return new ReplyLayoutBinding((RelativeLayout) rootView, binding_layoutReplyBox,
          binding_layoutReplyView, nestedRepliesLayout, binding_replyListWrapper, scrollView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
