/*
 * Binds the fragment_view_pager_no_tabs layout: a ConstraintLayout root with an app bar, a
 * toolbar, a ViewPager2 and a bottom button. The inflate overloads inflate the layout under an
 * optional parent and pass the root to bind. bind looks up the four children in a fixed order and
 * throws a NullPointerException naming the first id it cannot find; otherwise it returns a binding
 * whose fields are all non-null.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class FragmentViewPagerNoTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutTop;

  @NonNull
  public final AppCompatButton bottomButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so a binding is only created through bind, after all four views have been found.
   */
  private FragmentViewPagerNoTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayoutTop, @NonNull AppCompatButton bottomButton,
      @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayoutTop = appBarLayoutTop;
    this.bottomButton = bottomButton;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewPagerNoTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewPagerNoTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the result is the layout root itself, which bind
    // needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_view_pager_no_tabs, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewPagerNoTabsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById also searches nested children, so app_bar_layout_top may hold the toolbar and
      // both lookups still succeed.
      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(id);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      AppCompatButton bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only once every lookup has succeeded; a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new FragmentViewPagerNoTabsBinding((ConstraintLayout) rootView, appBarLayoutTop,
          bottomButton, toolbar, viewPager);
    }
    // For example: "Missing required view with ID: com.zenbeno.nektarapps:id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
