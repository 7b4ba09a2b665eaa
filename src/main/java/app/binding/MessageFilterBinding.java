/*
 * Wraps a message filter form made of three text input fields under a LinearLayout root. There is
 * no inflate method, so callers pass an already inflated root to bind, which finds the fields in
 * order and throws on the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ALL")
public final class MessageFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout editTextMessagWhere;

  @NonNull
  public final TextInputLayout textViewDateTill;

  @NonNull
  public final TextInputLayout textViewTimeTill;

  private MessageFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout editTextMessagWhere, @NonNull TextInputLayout textViewDateTill,
      @NonNull TextInputLayout textViewTimeTill) {
    this.rootView = rootView;
    this.editTextMessagWhere = editTextMessagWhere;
    this.textViewDateTill = textViewDateTill;
    this.textViewTimeTill = textViewTimeTill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Fields are searched in declaration order, so if the date and time fields are both missing,
      // textViewDateTill is the id reported.
      id = R.id.editTextMessagWhere;
      TextInputLayout editTextMessagWhere = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessagWhere == null) {
        break missingId;
      }

      id = R.id.textViewDateTill;
      TextInputLayout textViewDateTill = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateTill == null) {
        break missingId;
      }

      id = R.id.textViewTimeTill;
      TextInputLayout textViewTimeTill = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeTill == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a ViewGroup root of another type
      // passes every check and then throws ClassCastException here.
      return new MessageFilterBinding((LinearLayout) rootView, editTextMessagWhere,
          textViewDateTill, textViewTimeTill);
    }
    // The local String can share the label's name without conflict, because Java keeps labels
    // apart from variable names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
