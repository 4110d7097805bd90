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
import com.zenbeno.nektarapps.CustomControls.CustomViews.FixedViewPager;
import com.zenbeno.nektarapps.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
  * A view binding class for layout/fragment_photo_view.xml.
**/
public final class FragmentPhotoViewBinding implements ViewBinding {
  /**
   * Every field is set once from bind and never reassigned, so a constructed binding never holds a
   * null view.
   */
  @NonNull
  private final RelativeLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout emptyViewHolder;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final FixedViewPager pager;

  @NonNull
  public final RelativeLayout photoViewerContainer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPhotoViewBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RelativeLayout emptyViewHolder, @NonNull CirclePageIndicator indicator,
      @NonNull FixedViewPager pager, @NonNull RelativeLayout photoViewerContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyViewHolder = emptyViewHolder;
    this.indicator = indicator;
    this.pager = pager;
    this.photoViewerContainer = photoViewerContainer;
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
  public static FragmentPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root, while parent
    // still supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_photo_view, parent, false);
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
  public static FragmentPhotoViewBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up. Lookups run in field order, so if several views are
    // absent, the message names the earliest one: app_bar before toolbar.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_view_holder;
      RelativeLayout emptyViewHolder = rootView.findViewById(R.id.empty_view_holder);
      if (emptyViewHolder == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      // findViewById is generic. A view with this ID that is not a FixedViewPager fails here with
      // ClassCastException, not with the missing-view error.
      FixedViewPager pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.photo_viewer_container;
      RelativeLayout photoViewerContainer = rootView.findViewById(R.id.photo_viewer_container);
      if (photoViewerContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentPhotoViewBinding((RelativeLayout) rootView, appBar, emptyViewHolder,
          indicator, pager, photoViewerContainer, toolbar);
    }
    // The message carries the qualified package:id/entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
