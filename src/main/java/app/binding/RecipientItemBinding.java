/*
 * Wraps one inflated list item whose root is a LinearLayout and exposes its check box, contact
 * image and two text views as typed fields. inflate() builds the item unattached, adds it to
 * parent only when asked and passes the root to bind(). bind() looks up the four ids in order and
 * throws a NullPointerException naming the first one it cannot find, so a returned object has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for recipient_item, a company that can be alarmed.
 */
public final class RecipientItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageViewContact;

  @NonNull
  public final TextView textViewAppUsers;

  @NonNull
  public final TextView textViewName;

  private RecipientItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox, @NonNull
      ImageView imageViewContact, @NonNull TextView textViewAppUsers, @NonNull TextView
      textViewName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageViewContact = imageViewContact;
    this.textViewAppUsers = textViewAppUsers;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.recipient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipientItemBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    // Example: if text_view_app_users is missing, the check box and image were found, id holds
    // R.id.text_view_app_users at the break, and text_view_name is never looked up.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.image_view_contact;
      ImageView imageViewContact = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContact == null) {
        break missingId;
      }

      id = R.id.text_view_app_users;
      TextView textViewAppUsers = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppUsers == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The two TextViews share a type, so swapping textViewAppUsers and textViewName here would
      // still compile; the order must match the constructor.
      return new RecipientItemBinding((LinearLayout) rootView, checkBox, imageViewContact,
          textViewAppUsers, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
