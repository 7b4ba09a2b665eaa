/*
 * Binds the views of a merged card layout. There is no inflate, so the caller inflates
 * card_company_accounts into the card itself and then passes that card to bind. bind checks
 * accounts_list before card_header and casts the root to CardView.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views that card_company_accounts merges into a ContactListCard: its header and the
 * list of accounts.
 */
@SuppressWarnings("ALL")
public final class CompanyAccountsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound as a RecyclerView; its adapter and layout manager are not set here.
   */
  @NonNull
  public final RecyclerView accountsList;

  @NonNull
  public final TextView cardHeader;

  private CompanyAccountsCardBinding(@NonNull CardView rootView,
      @NonNull RecyclerView accountsList, @NonNull TextView cardHeader) {
    this.rootView = rootView;
    this.accountsList = accountsList;
    this.cardHeader = cardHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyAccountsCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.accounts_list;
      RecyclerView accountsList = ViewBindings.findChildViewById(rootView, id);
      if (accountsList == null) {
        break missingId;
      }

      id = R.id.card_header;
      TextView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      // The root must be the card itself; passing one of the card's children throws
      // ClassCastException.
      return new CompanyAccountsCardBinding((CardView) rootView, accountsList, cardHeader);
    }
    // Example: if accounts_list is missing, card_header is never checked and the message ends in
    // id/accounts_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
