/*
 * Gives typed access to the five views of the alarm shown at the top of its chat. bind() looks
 * them up below the root in a fixed order and builds the holder only when all are present;
 * inflate() creates the layout first and may attach it. Nothing is included, so every field is a
 * plain widget.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for chat_detailed_message, the alarm at the top of its chat.
 */
public final class DetailedMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  /**
   * The only non-text view; the other four public fields are TextViews.
   */
  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  private DetailedMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName,
      @NonNull ImageView companyLogo, @NonNull TextView companyName, @NonNull TextView message,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.companyLogo = companyLogo;
    this.companyName = companyName;
    this.message = message;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailedMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.chat_detailed_message, parent, false);
    if (attachToParent) {
      // Attaching happens before bind(), but bind() searches only below root, so whether it is
      // attached does not change the result.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailedMessageBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    // Lookups run account_name, company_logo, company_name, message, time; only the first one
    // missing is reported.
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException when the root passed to bind() is not a
      // LinearLayout.
      return new DetailedMessageBinding((LinearLayout) rootView, accountName, companyLogo,
          companyName, message, time);
    }
    // If company_name is absent, id last held R.id.company_name, so the error names it even when
    // message and time are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
