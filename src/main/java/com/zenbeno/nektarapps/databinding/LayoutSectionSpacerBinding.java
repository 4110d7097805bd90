/*
 * Wraps an inflated layout whose root is a LinearLayout holding one Space, and gives typed access
 * to both. Either inflate overload inflates the layout and passes the root to bind. bind checks
 * that the Space exists and builds the instance; it can also be called directly on a view inflated
 * elsewhere.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class LayoutSectionSpacerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space sectionSpacer;

  private LayoutSectionSpacerBinding(@NonNull LinearLayout rootView,
      @NonNull Space sectionSpacer) {
    this.rootView = rootView;
    this.sectionSpacer = sectionSpacer;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSectionSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, but parent still supplies layout params. Attaching, when
    // asked, is done by addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_section_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionSpacerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.section_spacer;
      Space sectionSpacer = (Space) rootView.findViewById(id);
      if (sectionSpacer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a LinearLayout.
      return new LayoutSectionSpacerBinding((LinearLayout) rootView, sectionSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
