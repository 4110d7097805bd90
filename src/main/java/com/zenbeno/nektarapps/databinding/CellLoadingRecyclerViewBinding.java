/*
 * Binds the cell_loading_recycler_view layout, rooted in a CoordinatorLayout, to a floating add
 * button, two layouts, a notification text and a RecyclerView. inflate builds the tree and passes
 * it to bind. bind resolves the five children by id in a fixed order and throws at the first
 * missing one. The root is cast only when the binding is built.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenbeno.nektarapps.R;

public final class CellLoadingRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A FloatingActionButton from Material Components, found by id.
   */
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView photosNotificationMsg;

  /**
   * Required; bind throws rather than leave it null.
   */
  @NonNull
  public final RecyclerView recyclerViewItem;

  private CellLoadingRecyclerViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull FrameLayout itemLayout,
      @NonNull LinearLayout mainLayout, @NonNull TextView photosNotificationMsg,
      @NonNull RecyclerView recyclerViewItem) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.itemLayout = itemLayout;
    this.mainLayout = mainLayout;
    this.photosNotificationMsg = photosNotificationMsg;
    this.recyclerViewItem = recyclerViewItem;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLoadingRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLoadingRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done by addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_loading_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLoadingRecyclerViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id is updated before each lookup so a break reports the view that failed.
      id = R.id.add_button;
      FloatingActionButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.item_layout;
      FrameLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.photos_notification_msg;
      TextView photosNotificationMsg = rootView.findViewById(id);
      if (photosNotificationMsg == null) {
        break missingId;
      }

      id = R.id.recycler_view_item;
      RecyclerView recyclerViewItem = rootView.findViewById(id);
      if (recyclerViewItem == null) {
        break missingId;
      }

      // The root cast happens after all five lookups, so missing children are reported before a
      // root of the wrong type throws ClassCastException.
      return new CellLoadingRecyclerViewBinding((CoordinatorLayout) rootView, addButton, itemLayout,
          mainLayout, photosNotificationMsg, recyclerViewItem);
    }
    // Example: if both main_layout and recycler_view_item are missing, only main_layout appears in
    // the message, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
