/*
 * Binds the menu layout, whose root is a DrawerLayout, to typed fields. inflate builds
 * R.layout.activity_menu and passes the root to bind. bind requires the container and the main
 * toolbar, accepts a missing app bar, and uses the root itself as the drawer layout.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Null when the inflated layout has no app_bar view, so callers must check it before use.
   */
  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Toolbar mainToolbar;

  private ActivityMenuBinding(@NonNull final DrawerLayout rootView,
      @Nullable final AppBarLayout appBar, @NonNull final FrameLayout container,
      @NonNull final DrawerLayout drawerLayout, @NonNull final Toolbar mainToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens below when requested, and in
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar is optional in this layout, so it is not checked
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The drawer is the root view itself, not a child found by ID, so the cast throws
      // ClassCastException if the root is of another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_toolbar;
      Toolbar mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }

      return new ActivityMenuBinding((DrawerLayout) rootView, appBar, container, drawerLayout,
          mainToolbar);
    }
    // id holds whichever required ID was last tried, container or main_toolbar, so the message
    // names the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
