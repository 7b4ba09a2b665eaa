/*
 * Wraps an already inflated sign-up layout whose root is a LinearLayout, so the fragment can reach
 * its child views as typed fields. bind() looks up each child id in a fixed order, stops at the
 * first one not found and throws a NullPointerException naming that id. Only when all six views
 * are present does it call the private constructor. The object keeps no other state and looks
 * nothing up again, so getRoot() and the fields return the same views for its whole life.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_sign_up_company: the community search and list with its empty text
 * and progress bar, the member type and the next button. Only bind() is offered; the fragment
 * inflates the layout.
 */
@SuppressWarnings("ALL")
public final class FragmentSignUpCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView communityList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Spinner memberType;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout search;

  private FragmentSignUpCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView communityList,
      @NonNull TextView emptyText,
      @NonNull Spinner memberType,
      @NonNull Button nextButton,
      @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout search) {
    this.rootView = rootView;
    this.communityList = communityList;
    this.emptyText = emptyText;
    this.memberType = memberType;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpCompanyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Example: if empty_text is missing, id still holds R.id.empty_text at the break, so the
    // message names that view, and member_type, next_button, progress_bar and search are never
    // looked up.
    missingId: {
      id = R.id.community_list;
      RecyclerView communityList = ViewBindings.findChildViewById(rootView, id);
      if (communityList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.member_type;
      Spinner memberType = ViewBindings.findChildViewById(rootView, id);
      if (memberType == null) {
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

      id = R.id.search;
      TextInputLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Reached only after all six lookups returned a view; the cast comes last, so a missing
      // child is reported before a wrong root type.
      return new FragmentSignUpCompanyBinding((LinearLayout) rootView, communityList, emptyText, memberType, nextButton, progressBar, search);
    }
    // Turns the numeric id into its resource name so the message can name the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
