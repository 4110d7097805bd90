package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

/**
  * A view binding class for layout/fragment_refresh_list_toolbar_top.xml.
**/
public final class FragmentRefreshListToolbarTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final AppBarLayout appBarLayoutTop;

  /**
   * The same ID is bound as a RelativeLayout in FragmentPhotoViewBinding. Each binding casts to
   * the type in its own layout.
   */
  @NonNull
  public final FrameLayout emptyViewHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentRefreshListToolbarTopBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayoutTop, @NonNull FrameLayout emptyViewHolder,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayoutTop = appBarLayoutTop;
    this.emptyViewHolder = emptyViewHolder;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @return the binding instance
   */
  @NonNull
  public static FragmentRefreshListToolbarTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @param parent The parent ViewGroup into which the binding layout is inflated
   * @param attachToParent Whether the binding layout is immediately attached to the parent
   * @return the binding instance
   */
  @NonNull
  public static FragmentRefreshListToolbarTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root, while parent
    // still supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_refresh_list_toolbar_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View hierarchy to an instance of the binding class for the layout file
   * associated with this class.
   *
   * @param rootView The View hierarchy to be bound
   * @return the binding instance
   */
  @NonNull
  public static FragmentRefreshListToolbarTopBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up. When views are absent, the message names the earliest in
    // order, from app_bar_layout_top through toolbar.
    int id;
    missingId: {
      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(R.id.app_bar_layout_top);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      id = R.id.empty_view_holder;
      FrameLayout emptyViewHolder = rootView.findViewById(R.id.empty_view_holder);
      if (emptyViewHolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // A view with this ID that is not a SwipeRefreshLayout fails here with ClassCastException
      // rather than the missing-view error.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentRefreshListToolbarTopBinding((RelativeLayout) rootView, appBarLayoutTop,
          emptyViewHolder, recyclerView, swipeRefreshLayout, toolbar);
    }
    // The message carries the qualified package:id/entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
