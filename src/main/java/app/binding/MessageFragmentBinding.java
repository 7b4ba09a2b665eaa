/*
 * Binds the message screen: a CoordinatorLayout root holding a scroll view, a recycler, a refresh
 * container, and two included blocks for the reply box and the reply list. inflate builds the
 * layout and hands its root to bind, which checks six children by id in a fixed order. Each
 * included block is wrapped in its own binding as soon as it is found, and the result is a holder
 * whose every reference is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

@SuppressWarnings("ALL")
public final class MessageFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because the root itself is the coordinator.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout linearLayoutMessage;

  @NonNull
  public final NestedScrollView messageScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the included reply box's own binding rather than the raw view, and its children are
   * reached through it.
   */
  @NonNull
  public final LayoutReplyBoxBinding replyBoxWrapper;

  @NonNull
  public final ReplyListBinding replyListWrapper;

  /**
   * This is a descendant found by id, not the root, so the refresh container and the coordinator
   * are separate views.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private MessageFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout linearLayoutMessage,
      @NonNull NestedScrollView messageScrollView, @NonNull RecyclerView recyclerView,
      @NonNull LayoutReplyBoxBinding replyBoxWrapper,
      @NonNull ReplyListBinding replyListWrapper,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.linearLayoutMessage = linearLayoutMessage;
    this.messageScrollView = messageScrollView;
    this.recyclerView = recyclerView;
    this.replyBoxWrapper = replyBoxWrapper;
    this.replyListWrapper = replyListWrapper;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves it to the caller to decide where
    // the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the returned view is the layout root that bind
    // expects; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root is taken by cast before any lookup because findChildViewById searches only
      // descendants; a root that is not a CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.linearLayoutMessage;
      LinearLayout linearLayoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMessage == null) {
        break missingId;
      }

      id = R.id.message_scroll_view;
      NestedScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reply_box_wrapper;
      View replyBoxWrapper = ViewBindings.findChildViewById(rootView, id);
      if (replyBoxWrapper == null) {
        break missingId;
      }
      // Wrapping happens right after the find and before reply_list_wrapper is searched, so the
      // reply box block is bound first.
      LayoutReplyBoxBinding binding_replyBoxWrapper = LayoutReplyBoxBinding.bind(replyBoxWrapper);

      id = R.id.reply_list_wrapper;
      View replyListWrapper = ViewBindings.findChildViewById(rootView, id);
      if (replyListWrapper == null) {
        break missingId;
      }
      ReplyListBinding binding_replyListWrapper = ReplyListBinding.bind(replyListWrapper);

      // This is the last check: if the refresh container is the only missing view, all five
      // earlier lookups and both nested binds have already run.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new MessageFragmentBinding((CoordinatorLayout) rootView, coordinator,
          linearLayoutMessage, messageScrollView, recyclerView, binding_replyBoxWrapper,
          binding_replyListWrapper, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
