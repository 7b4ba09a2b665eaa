/*
 * Wraps an already inflated e-mail sign-up layout with a LinearLayout root and exposes its title,
 * member list, progress bar, next button and an included sub-layout as typed fields. bind() looks
 * up each id in order and stops at the first missing one, throwing a NullPointerException that
 * names it. The included view is not stored as a plain View: it is passed to
 * CompanyEmailBinding.bind, so callers reach its children through a nested binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of fragment_sign_up_email: the title, the included company and e-mail fields, the
 * search results with their progress bar, and the next button. Only bind() is offered; the
 * fragment inflates the layout.
 */
@SuppressWarnings("ALL")
public final class FragmentSignUpEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompanyEmailBinding companyEmail;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private FragmentSignUpEmailBinding(@NonNull LinearLayout rootView,
      @NonNull CompanyEmailBinding companyEmail,
      @NonNull RecyclerView memberList,
      @NonNull Button nextButton,
      @NonNull ProgressBar progressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.companyEmail = companyEmail;
    this.memberList = memberList;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.company_email;
      View companyEmail = ViewBindings.findChildViewById(rootView, id);
      if (companyEmail == null) {
        break missingId;
      }
      // Wrapped right after it is found and before member_list is looked up, so the nested binding
      // exists before any later lookup can fail.
      CompanyEmailBinding binding_companyEmail = CompanyEmailBinding.bind(companyEmail);

      id = R.id.member_list;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw included view, into the constructor.
      return new FragmentSignUpEmailBinding((LinearLayout) rootView, binding_companyEmail, memberList, nextButton, progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
