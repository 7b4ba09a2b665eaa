/*
 * Ties the four views of an included reply list to typed fields. bind() looks each one up by id
 * under a given root, stops at the first that is absent and throws a NullPointerException naming
 * it; otherwise it builds the binding that holds them. No inflate() is offered, so the layout must
 * already sit in a view hierarchy before bind() is called.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of reply_list, the included list of replies with its title and its empty and
 * disabled notices.
 */
@SuppressWarnings("ALL")
public final class ReplyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView replyList;

  @NonNull
  public final TextView replyListDisabled;

  @NonNull
  public final TextView replyListEmpty;

  @NonNull
  public final TextView replyListTitle;

  private ReplyListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView replyList,
      @NonNull TextView replyListDisabled, @NonNull TextView replyListEmpty,
      @NonNull TextView replyListTitle) {
    this.rootView = rootView;
    this.replyList = replyList;
    this.replyListDisabled = replyListDisabled;
    this.replyListEmpty = replyListEmpty;
    this.replyListTitle = replyListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, or the cast that builds the binding throws
   * ClassCastException. Each lookup searches the subtrees of rootView's children in order and
   * takes the first match, so rootView itself never matches an id.
   */
  @NonNull
  public static ReplyListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.reply_list;
      RecyclerView replyList = ViewBindings.findChildViewById(rootView, id);
      if (replyList == null) {
        break missingId;
      }

      id = R.id.reply_list_disabled;
      TextView replyListDisabled = ViewBindings.findChildViewById(rootView, id);
      if (replyListDisabled == null) {
        break missingId;
      }

      id = R.id.reply_list_empty;
      TextView replyListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (replyListEmpty == null) {
        break missingId;
      }

      id = R.id.reply_list_title;
      TextView replyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (replyListTitle == null) {
        break missingId;
      }

      return new ReplyListBinding((LinearLayout) rootView, replyList, replyListDisabled,
          replyListEmpty, replyListTitle);
    }
    // Example: with reply_list found but reply_list_disabled absent, id still holds
    // R.id.reply_list_disabled here. The message then ends in a resource name of the form
    // package:id/reply_list_disabled, and the last two views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
