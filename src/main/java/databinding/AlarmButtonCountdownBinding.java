package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ixretec.ixretec.view.alarm.AlarmButtonView;

/**
 * Handles for alarm_button_countdown, whose merge root puts its children into the view they are
 * inflated into; bind() takes that view, which is the root of the binding.
 */
public final class AlarmButtonCountdownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancelHint;

  @NonNull
  public final SwitchMaterial testSwitch;

  @NonNull
  public final AlarmButtonView toggleButton;

  private AlarmButtonCountdownBinding(@NonNull View rootView, @NonNull TextView cancelHint, @NonNull
      SwitchMaterial testSwitch, @NonNull AlarmButtonView toggleButton) {
    this.rootView = rootView;
    this.cancelHint = cancelHint;
    this.testSwitch = testSwitch;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmButtonCountdownBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      id = R.id.cancel_hint;
      TextView cancelHint = ViewBindings.findChildViewById(rootView, id);
      if (cancelHint == null) {
        break missingId;
      }

      id = R.id.test_switch;
      SwitchMaterial testSwitch = ViewBindings.findChildViewById(rootView, id);
      if (testSwitch == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      AlarmButtonView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      return new AlarmButtonCountdownBinding((View) rootView, cancelHint, testSwitch, toggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
