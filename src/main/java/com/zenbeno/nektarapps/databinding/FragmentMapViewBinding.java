/*
 * Holds the six views of the fragment_map_view layout: a RelativeLayout root, top and bottom app
 * bars, two toolbars and a FrameLayout map container. inflate creates the tree, bind resolves
 * every child by id in a fixed order, and only a fully resolved set reaches the constructor, so
 * all public fields are non-null once a binding is returned.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class FragmentMapViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutBottom;

  @NonNull
  public final AppBarLayout appBarLayoutTop;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * toolbar and bottomToolbar share the Toolbar type and differ only in the id each was found by.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentMapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayoutBottom, @NonNull AppBarLayout appBarLayoutTop,
      @NonNull Toolbar bottomToolbar, @NonNull FrameLayout mapContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayoutBottom = appBarLayoutBottom;
    this.appBarLayoutTop = appBarLayoutTop;
    this.bottomToolbar = bottomToolbar;
    this.mapContainer = mapContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run app_bar_layout_bottom, app_bar_layout_top, bottom_toolbar, map_container,
    // toolbar; if both app bars were missing, id would hold app_bar_layout_bottom when the block
    // is left, and only that one is reported.
    missingId: {
      id = R.id.app_bar_layout_bottom;
      AppBarLayout appBarLayoutBottom = rootView.findViewById(id);
      if (appBarLayoutBottom == null) {
        break missingId;
      }

      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(id);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      Toolbar bottomToolbar = rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.map_container;
      // findViewById is generic, so a view with this id that is not a FrameLayout raises
      // ClassCastException at this assignment rather than failing the null check.
      FrameLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentMapViewBinding((RelativeLayout) rootView, appBarLayoutBottom,
          appBarLayoutTop, bottomToolbar, mapContainer, toolbar);
    }
    // getResourceName turns the int id into a name like com.zenbeno.nektarapps:id/map_container,
    // so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
