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
 * Handles for chat_company_message, a message of another company in an alarm chat.
 */
public final class CompanyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView timestamp;

  private CompanyMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView companyLogo,
      @NonNull TextView message, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.companyLogo = companyLogo;
    this.message = message;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.chat_company_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyMessageBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new CompanyMessageBinding((LinearLayout) rootView, companyLogo, message, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
