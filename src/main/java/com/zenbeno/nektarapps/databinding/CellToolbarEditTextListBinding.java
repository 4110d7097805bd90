/*
 * Gives typed access to the cell_toolbar_edit_text_list layout: a header label, a RecyclerView
 * with its surrounding layout, a swipe-refresh container and a nested options row. Unlike the
 * other bindings here, its root is a LinearLayout, which getRoot returns and bind casts to. bind
 * resolves the views in order, binds the options row through CellSelectTextLayoutBinding, and
 * throws naming the first id it cannot find.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellToolbarEditTextListBinding implements ViewBinding {
  /**
   * The root type is LinearLayout; binding a layout whose root is a RelativeLayout fails at the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout listLayout;

  /**
   * Nested binding for options_layout; its own views are found by
   * CellSelectTextLayoutBinding.bind.
   */
  @NonNull
  public final CellSelectTextLayoutBinding optionsLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private CellToolbarEditTextListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerLabel, @NonNull RecyclerView list,
      @NonNull RelativeLayout listLayout, @NonNull CellSelectTextLayoutBinding optionsLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.headerLabel = headerLabel;
    this.list = list;
    this.listLayout = listLayout;
    this.optionsLayout = optionsLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellToolbarEditTextListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellToolbarEditTextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the return value is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.cell_toolbar_edit_text_list, parent, false);
    // Calling with true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellToolbarEditTextListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.header_label;
      TextView headerLabel = rootView.findViewById(id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_layout;
      RelativeLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.options_layout;
      View optionsLayout = rootView.findViewById(id);
      if (optionsLayout == null) {
        break missingId;
      }
      // Runs before swipe_refresh_layout is looked up, so a failure inside the options row is
      // thrown first.
      CellSelectTextLayoutBinding binding_optionsLayout = CellSelectTextLayoutBinding.bind(optionsLayout);

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if rootView is of another type.
      return new CellToolbarEditTextListBinding((LinearLayout) rootView, headerLabel, list,
          listLayout, binding_optionsLayout, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
