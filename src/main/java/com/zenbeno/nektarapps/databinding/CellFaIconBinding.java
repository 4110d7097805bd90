/*
 * Binds a cell holding one icon text view under a LinearLayout root. inflate builds
 * R.layout.cell_fa_icon, and bind finds the icon view by ID and exposes the root a second time as
 * mainImageLayout.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellFaIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontAwesomeTextView cellFaIconView;

  /**
   * Same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout mainImageLayout;

  private CellFaIconBinding(@NonNull final LinearLayout rootView,
      @NonNull final FontAwesomeTextView cellFaIconView,
      @NonNull final LinearLayout mainImageLayout) {
    this.rootView = rootView;
    this.cellFaIconView = cellFaIconView;
    this.mainImageLayout = mainImageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFaIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFaIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; when attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.cell_fa_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFaIconBinding bind(@NonNull View rootView) {
    // The icon view is the only required lookup, so a missing cell_fa_icon_view throws here with
    // its resource name in the message.
    FontAwesomeTextView cellFaIconView = rootView.findViewById(R.id.cell_fa_icon_view);
    if (cellFaIconView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.cell_fa_icon_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs only after the icon lookup succeeds, so a missing icon is reported before a
    // wrong root type, which throws ClassCastException here.
    LinearLayout mainImageLayout = (LinearLayout) rootView;

    return new CellFaIconBinding((LinearLayout) rootView, cellFaIconView, mainImageLayout);
  }
}
