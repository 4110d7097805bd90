package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

/**
  * A view binding class for layout/fragment_refresh_list_toolbar_top_bottom.xml.
**/
public final class FragmentRefreshListToolbarTopBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final AppBarLayout appBarLayoutBottom;

  /**
   * bottom_toolbar is also used by the preview, signature and sketch layouts. findViewById
   * searches only rootView and its descendants, so those IDs do not collide across bindings.
   */
  @NonNull
  public final Toolbar bottomToolbar;

  private FragmentRefreshListToolbarTopBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayoutBottom, @NonNull Toolbar bottomToolbar) {
    this.rootView = rootView;
    this.appBarLayoutBottom = appBarLayoutBottom;
    this.bottomToolbar = bottomToolbar;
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
  public static FragmentRefreshListToolbarTopBottomBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentRefreshListToolbarTopBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_refresh_list_toolbar_top_bottom, parent, false);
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
  public static FragmentRefreshListToolbarTopBottomBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so a missing app_bar_layout_bottom is reported before
    // bottom_toolbar.
    int id;
    missingId: {
      id = R.id.app_bar_layout_bottom;
      AppBarLayout appBarLayoutBottom = rootView.findViewById(R.id.app_bar_layout_bottom);
      if (appBarLayoutBottom == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      Toolbar bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentRefreshListToolbarTopBottomBinding((RelativeLayout) rootView,
          appBarLayoutBottom, bottomToolbar);
    }
    // The message carries the qualified package:id/entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
