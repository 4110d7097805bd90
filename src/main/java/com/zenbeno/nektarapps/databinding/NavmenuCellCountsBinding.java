/*
 * Binds a count cell: a RelativeLayout root with a FrameLayout, two auto-resizing count labels, a
 * LinearLayout and a ProgressBar. Both inflate overloads funnel into bind, which looks the five
 * children up by ID in a fixed order and returns a binding only when every one is present. Any
 * null lookup jumps out of the labeled block with id still set to that child's ID, and the
 * exception then names it.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.R;

public final class NavmenuCellCountsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout mainCountLayout;

  @NonNull
  public final AutoResizeTextView menuChoiceCount;

  @NonNull
  public final AutoResizeTextView menuChoiceCount2;

  @NonNull
  public final LinearLayout menuCountLayout;

  @NonNull
  public final ProgressBar progressBar2;

  private NavmenuCellCountsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout mainCountLayout, @NonNull AutoResizeTextView menuChoiceCount,
      @NonNull AutoResizeTextView menuChoiceCount2, @NonNull LinearLayout menuCountLayout,
      @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.mainCountLayout = mainCountLayout;
    this.menuChoiceCount = menuChoiceCount;
    this.menuChoiceCount2 = menuChoiceCount2;
    this.menuCountLayout = menuCountLayout;
    this.progressBar2 = progressBar2;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavmenuCellCountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavmenuCellCountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attachment happens through addView below when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.navmenu_cell_counts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavmenuCellCountsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Suppose the fourth lookup, menu_count_layout, misses: id is left at R.id.menu_count_layout,
    // the views found before it are discarded, and no binding is built.
    missingId: {
      id = R.id.main_count_layout;
      FrameLayout mainCountLayout = (FrameLayout) rootView.findViewById(id);
      if (mainCountLayout == null) {
        break missingId;
      }

      id = R.id.menu_choice_count;
      AutoResizeTextView menuChoiceCount = (AutoResizeTextView) rootView.findViewById(id);
      if (menuChoiceCount == null) {
        break missingId;
      }

      id = R.id.menu_choice_count2;
      AutoResizeTextView menuChoiceCount2 = (AutoResizeTextView) rootView.findViewById(id);
      if (menuChoiceCount2 == null) {
        break missingId;
      }

      id = R.id.menu_count_layout;
      LinearLayout menuCountLayout = (LinearLayout) rootView.findViewById(id);
      if (menuCountLayout == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = (ProgressBar) rootView.findViewById(id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The casts here and above assume each ID names a view of the declared class. A mismatch
      // throws ClassCastException rather than the missing-view exception.
      return new NavmenuCellCountsBinding((RelativeLayout) rootView, mainCountLayout,
          menuChoiceCount, menuChoiceCount2, menuCountLayout, progressBar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
