/*
 * Binds the bookable detail screen's views to typed, non-null fields. inflate() builds the layout
 * and passes its root to bind(), which looks up eighteen children in a fixed order. Two of them,
 * bookable_bottom_sheet and cover_slider, are views whose roots are handed on to their own binding
 * classes. The first missing child ends the lookup with an exception naming it. The root itself
 * fills both rootView and swipeRefreshLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for booking_fragment_bookable, whose root is the pull-to-refresh layout: the bookable's
 * pictures and details and the panel that books it.
 */
public final class FragmentBookableBinding implements ViewBinding {
  /**
   * The same object as swipeRefreshLayout; getRoot() returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Typed only as View, like pricingSeperator, so callers get no widget-specific methods from it.
   */
  @NonNull
  public final View approvalGroup;

  /**
   * A binding, not a view: it is built from the view found under bookable_bottom_sheet, and the
   * views of the bottom sheet are reached through it.
   */
  @NonNull
  public final BookableBottomSheetBinding bookableBottomSheet;

  @NonNull
  public final LinearLayout bookableContainer;

  @NonNull
  public final TextView capacity;

  @NonNull
  public final LinearLayout capacityGroup;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryName;

  /**
   * The binding built from the view found under cover_slider.
   */
  @NonNull
  public final AttachmentPagerBinding coverSlider;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final LinearLayout filesGroup;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationGroup;

  @NonNull
  public final TextView pricing;

  @NonNull
  public final TextView pricingHeader;

  @NonNull
  public final TextView pricingInfo;

  @NonNull
  public final View pricingSeperator;

  /**
   * Not looked up by id. bind() fills it with the root itself, because the root is this
   * SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind() creates instances, after every argument has been found.
   */
  private FragmentBookableBinding(@NonNull SwipeRefreshLayout rootView, @NonNull View approvalGroup,
      @NonNull BookableBottomSheetBinding bookableBottomSheet, @NonNull LinearLayout
      bookableContainer, @NonNull TextView capacity, @NonNull LinearLayout capacityGroup, @NonNull
      ImageView categoryIcon, @NonNull TextView categoryName, @NonNull AttachmentPagerBinding
      coverSlider, @NonNull TextView description, @NonNull RecyclerView fileList, @NonNull
      LinearLayout filesGroup, @NonNull TextView location, @NonNull LinearLayout locationGroup,
      @NonNull TextView pricing, @NonNull TextView pricingHeader, @NonNull TextView pricingInfo,
      @NonNull View pricingSeperator, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull
      TextView title) {
    this.rootView = rootView;
    this.approvalGroup = approvalGroup;
    this.bookableBottomSheet = bookableBottomSheet;
    this.bookableContainer = bookableContainer;
    this.capacity = capacity;
    this.capacityGroup = capacityGroup;
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
    this.coverSlider = coverSlider;
    this.description = description;
    this.fileList = fileList;
    this.filesGroup = filesGroup;
    this.location = location;
    this.locationGroup = locationGroup;
    this.pricing = pricing;
    this.pricingHeader = pricingHeader;
    this.pricingInfo = pricingInfo;
    this.pricingSeperator = pricingSeperator;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.booking_fragment_bookable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() throws if the inflated layout lacks any required child.
    return bind(root);
  }

  @NonNull
  public static FragmentBookableBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    // Each step first sets id and then looks the view up. A null result breaks out of this block
    // to the throw below, with id naming the missing view.
    missingId: {
      id = R.id.approval_group;
      // findChildViewById searches only below the root and returns null if nothing with this id
      // exists there.
      View approvalGroup = ViewBindings.findChildViewById(rootView, id);
      if (approvalGroup == null) {
        break missingId;
      }

      id = R.id.bookable_bottom_sheet;
      View bookableBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (bookableBottomSheetView == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind() always gets a view that was found.
      BookableBottomSheetBinding bookableBottomSheet = BookableBottomSheetBinding.bind(bookableBottomSheetView);

      id = R.id.bookable_container;
      LinearLayout bookableContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookableContainer == null) {
        break missingId;
      }

      id = R.id.capacity;
      TextView capacity = ViewBindings.findChildViewById(rootView, id);
      if (capacity == null) {
        break missingId;
      }

      id = R.id.capacity_group;
      LinearLayout capacityGroup = ViewBindings.findChildViewById(rootView, id);
      if (capacityGroup == null) {
        break missingId;
      }

      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.cover_slider;
      View coverSliderView = ViewBindings.findChildViewById(rootView, id);
      if (coverSliderView == null) {
        break missingId;
      }
      // The cover slider is bound the same way, after its own null check.
      AttachmentPagerBinding coverSlider = AttachmentPagerBinding.bind(coverSliderView);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.files_group;
      LinearLayout filesGroup = ViewBindings.findChildViewById(rootView, id);
      if (filesGroup == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_group;
      LinearLayout locationGroup = ViewBindings.findChildViewById(rootView, id);
      if (locationGroup == null) {
        break missingId;
      }

      id = R.id.pricing;
      TextView pricing = ViewBindings.findChildViewById(rootView, id);
      if (pricing == null) {
        break missingId;
      }

      id = R.id.pricing_header;
      TextView pricingHeader = ViewBindings.findChildViewById(rootView, id);
      if (pricingHeader == null) {
        break missingId;
      }

      id = R.id.pricing_info;
      TextView pricingInfo = ViewBindings.findChildViewById(rootView, id);
      if (pricingInfo == null) {
        break missingId;
      }

      id = R.id.pricing_seperator;
      View pricingSeperator = ViewBindings.findChildViewById(rootView, id);
      if (pricingSeperator == null) {
        break missingId;
      }

      // The last lookup: once title is found, all eighteen children are present.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because findChildViewById does not match the
      // root itself. The cast throws ClassCastException when the root is not a SwipeRefreshLayout,
      // and the next line casts it again for rootView, so both fields hold one object.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
      return new FragmentBookableBinding((SwipeRefreshLayout) rootView, approvalGroup,
          bookableBottomSheet, bookableContainer, capacity, capacityGroup, categoryIcon,
          categoryName, coverSlider, description, fileList, filesGroup, location, locationGroup,
          pricing, pricingHeader, pricingInfo, pricingSeperator, swipeRefreshLayout, title);
    }
    // Example: if category_icon is missing, the six lookups before it succeed and id is
    // R.id.category_icon when the block is left. getResourceName turns it into the
    // package:id/category_icon form used in the message, and the eleven lookups after it are never
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
