/*
 * Gives typed access to the two views of the fragment_list_toolbar_top_bottom layout, its bottom
 * AppBarLayout and a Toolbar. Both inflate overloads build the view tree and pass its root to
 * bind, which looks up each child by id and only then calls the private constructor, so an
 * instance exists only when every field points at a view from that one tree.
 */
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

public final class FragmentListToolbarTopBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutBottom;

  @NonNull
  public final Toolbar bottomToolbar;

  private FragmentListToolbarTopBottomBinding(@NonNull RelativeLayout rootView,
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

  @NonNull
  public static FragmentListToolbarTopBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListToolbarTopBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent; the parent
    // still supplies layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_list_toolbar_top_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListToolbarTopBottomBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the first view not found, which the exception then names.
    missingId: {
      id = R.id.app_bar_layout_bottom;
      AppBarLayout appBarLayoutBottom = rootView.findViewById(id);
      if (appBarLayoutBottom == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      Toolbar bottomToolbar = rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      return new FragmentListToolbarTopBottomBinding((RelativeLayout) rootView, appBarLayoutBottom,
          bottomToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
