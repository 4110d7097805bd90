/*
 * Gives typed access to the views of the fragment_tab_bar layout, whose root is a FragmentTabHost.
 * Either inflate overload inflates the layout and passes the new root to bind, and bind can also
 * be called directly on a root inflated elsewhere. bind looks up each required child by id and
 * either builds the binding or throws, naming the first id it could not find. The tabhost field
 * and getRoot refer to the same root object.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class FragmentTabBarBinding implements ViewBinding {
  @NonNull
  private final FragmentTabHost rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout realtabcontent;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final FragmentTabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  private FragmentTabBarBinding(@NonNull FragmentTabHost rootView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout realtabcontent,
      @NonNull FrameLayout tabcontent, @NonNull FragmentTabHost tabhost,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.realtabcontent = realtabcontent;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FragmentTabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take its layout params from it, but attachment is left to
    // the next step, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tab_bar, parent, false);
    // A true flag needs a non-null parent; the one-argument overload passes null with false, so it
    // never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.realtabcontent;
      FrameLayout realtabcontent = rootView.findViewById(id);
      if (realtabcontent == null) {
        break missingId;
      }

      // tabcontent and tabs use the platform android.R ids, not the app's own R ids, unlike the
      // first two lookups.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = rootView.findViewById(id);
      if (tabcontent == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is the tab host; a root of another type throws
      // ClassCastException here, before tabs is checked.
      FragmentTabHost tabhost = (FragmentTabHost) rootView;

      id = android.R.id.tabs;
      TabWidget tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentTabBarBinding((FragmentTabHost) rootView, progressBar, realtabcontent,
          tabcontent, tabhost, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
