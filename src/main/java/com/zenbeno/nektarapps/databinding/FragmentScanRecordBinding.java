package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zenbeno.nektarapps.R;

/**
  * A view binding class for layout/fragment_scan_record.xml.
**/
public final class FragmentScanRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final AppBarLayout appBarLayoutTop;

  /**
   * Despite its name, this field is the root RelativeLayout, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout constraintLayout;

  @NonNull
  public final View divider;

  /**
   * This is a nested binding for an included layout. Its views are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final CellSelectTextLayoutBinding multiSelectOptionsLayout;

  @NonNull
  public final LayoutLoadingProgressBinding progressBarLayout;

  @NonNull
  public final AppCompatButton scanButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentScanRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayoutTop, @NonNull RelativeLayout constraintLayout,
      @NonNull View divider, @NonNull CellSelectTextLayoutBinding multiSelectOptionsLayout,
      @NonNull LayoutLoadingProgressBinding progressBarLayout,
      @NonNull AppCompatButton scanButton, @NonNull SearchView searchView,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayoutTop = appBarLayoutTop;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.multiSelectOptionsLayout = multiSelectOptionsLayout;
    this.progressBarLayout = progressBarLayout;
    this.scanButton = scanButton;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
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
  public static FragmentScanRecordBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentScanRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root, while parent
    // still supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_scan_record, parent, false);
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
  public static FragmentScanRecordBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up. The message names the first missing view in this order.
    int id;
    missingId: {
      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(R.id.app_bar_layout_top);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      // This is taken from the root without a lookup, so it can never trigger the missing-view
      // error. It can only fail the cast if the root is not a RelativeLayout.
      RelativeLayout constraintLayout = (RelativeLayout) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.multi_select_options_layout;
      // Only the container is checked here. Its children are resolved by
      // CellSelectTextLayoutBinding.bind.
      View multiSelectOptionsLayout = rootView.findViewById(R.id.multi_select_options_layout);
      if (multiSelectOptionsLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind escapes here, before scan_button and the later views
      // are checked.
      CellSelectTextLayoutBinding binding_multiSelectOptionsLayout = CellSelectTextLayoutBinding.bind(multiSelectOptionsLayout);

      id = R.id.progress_bar_layout;
      View progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
      if (progressBarLayout == null) {
        break missingId;
      }
      // The same applies here: a failure in the nested bind escapes before the remaining lookups
      // run.
      LayoutLoadingProgressBinding binding_progressBarLayout = LayoutLoadingProgressBinding.bind(progressBarLayout);

      id = R.id.scan_button;
      AppCompatButton scanButton = rootView.findViewById(R.id.scan_button);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentScanRecordBinding((RelativeLayout) rootView, appBarLayoutTop,
          constraintLayout, divider, binding_multiSelectOptionsLayout, binding_progressBarLayout,
          scanButton, searchView, tabLayout, toolbar, viewPager);
    }
    // The message carries the qualified package:id/entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
