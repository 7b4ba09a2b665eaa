/*
 * Binds the views of one alarm list row: inflate creates the row layout and bind finds its six
 * required children by id, then wraps them with the root in a holder whose fields never change.
 * Instances come only through inflate or bind, because the constructor is private, and bind either
 * returns a holder with every reference set or throws, so no field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds direct references to the row's views so callers can use them without searching the view
 * tree again.
 */
@SuppressWarnings("ALL")
public final class AlarmListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final ImageView closedFlag;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final View newMessagesFlag;

  @NonNull
  public final TextView subtitle;

  /**
   * Same object as rootView, exposed as a public field with the RelativeLayout type.
   */
  @NonNull
  public final RelativeLayout container;

  private AlarmListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView chatName,
      @NonNull ImageView closedFlag, @NonNull ImageView companyLogo,
      @NonNull LinearLayout linearLayout1, @NonNull View newMessagesFlag,
      @NonNull TextView subtitle, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.chatName = chatName;
    this.closedFlag = closedFlag;
    this.companyLogo = companyLogo;
    this.linearLayout1 = linearLayout1;
    this.newMessagesFlag = newMessagesFlag;
    this.subtitle = subtitle;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached because inflating with attach true would return parent
    // instead of the row, and bind would then search the wrong root; when attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.alarm_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The checks run in this order and stop at the first miss, so if both chat_name and subtitle
      // are absent, only chat_name is reported.
      id = R.id.chat_name;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.closedFlag;
      ImageView closedFlag = ViewBindings.findChildViewById(rootView, id);
      if (closedFlag == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.newMessagesFlag;
      View newMessagesFlag = ViewBindings.findChildViewById(rootView, id);
      if (newMessagesFlag == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup because findChildViewById searches only
      // below the root; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new AlarmListItemBinding((RelativeLayout) rootView, chatName, closedFlag, companyLogo,
          linearLayout1, newMessagesFlag, subtitle, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
