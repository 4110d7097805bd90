/*
 * Binds the layout_loading_progress layout, a ConstraintLayout root holding a
 * ContentLoadingProgressBar. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up the progress bar and reuses the root as progressBarLayout, so progressBarLayout
 * and getRoot return the same view.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class LayoutLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressBarLayout;

  private LayoutLoadingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout progressBarLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the layout root and not the parent, which only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_loading_progress, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This is the root itself, not a lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here, after the progress bar has been found.
      ConstraintLayout progressBarLayout = (ConstraintLayout) rootView;

      return new LayoutLoadingProgressBinding((ConstraintLayout) rootView, progressBar,
          progressBarLayout);
    }
    // Only progress_bar can be reported here, e.g. "com.zenbeno.nektarapps:id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object as progressBarLayout.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
