/*
 * Gives typed access to the views of the fragment_nektar_browser layout: a CoordinatorLayout root,
 * a top app bar, a toolbar, a FrameLayout empty-view holder, a progress bar, a SwipeRefreshLayout
 * and a CustomWebView. Callers obtain an instance through inflate or bind; bind resolves each of
 * the six children by id before the private constructor runs, so no field is null on a returned
 * binding.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomWebView;
import com.zenbeno.nektarapps.R;

public final class FragmentNektarBrowserBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutTop;

  @NonNull
  public final FrameLayout emptyViewHolder;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomWebView webView;

  private FragmentNektarBrowserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayoutTop, @NonNull FrameLayout emptyViewHolder,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.appBarLayoutTop = appBarLayoutTop;
    this.emptyViewHolder = emptyViewHolder;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNektarBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNektarBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout root itself; the parent, when present,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_nektar_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNektarBrowserBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and leaves id at the first missing view; lookups go
    // app_bar_layout_top, empty_view_holder, progressBar, swipe_refresh_layout, toolbar, web_view.
    missingId: {
      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(id);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      id = R.id.empty_view_holder;
      FrameLayout emptyViewHolder = rootView.findViewById(id);
      if (emptyViewHolder == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The webView field needs a CustomWebView; a view of another class with this id raises
      // ClassCastException at this assignment.
      CustomWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new FragmentNektarBrowserBinding((CoordinatorLayout) rootView, appBarLayoutTop,
          emptyViewHolder, progressBar, swipeRefreshLayout, toolbar, webView);
    }
    // The thrown message carries the full resource name, e.g. com.zenbeno.nektarapps:id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
