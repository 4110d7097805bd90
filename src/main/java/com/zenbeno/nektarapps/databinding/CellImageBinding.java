/*
 * Binds the cell_image layout: a RelativeLayout root, also exposed as mainImageLayout, and a
 * RoundedImageView found by id. Both inflate methods end in bind. bind returns a binding only when
 * cell_image_view exists and throws otherwise.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class CellImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Required child: bind throws instead of leaving it null.
   */
  @NonNull
  public final RoundedImageView cellImageView;

  /**
   * Same instance as rootView; no separate view under this name is searched for.
   */
  @NonNull
  public final RelativeLayout mainImageLayout;

  private CellImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView cellImageView, @NonNull RelativeLayout mainImageLayout) {
    this.rootView = rootView;
    this.cellImageView = cellImageView;
    this.mainImageLayout = mainImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it is attached by addView, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellImageBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cell_image_view;
      RoundedImageView cellImageView = rootView.findViewById(id);
      if (cellImageView == null) {
        break missingId;
      }

      // This cast and the one in the constructor call run after the lookup, so a wrong root type
      // surfaces as ClassCastException only when cell_image_view was found.
      RelativeLayout mainImageLayout = (RelativeLayout) rootView;

      return new CellImageBinding((RelativeLayout) rootView, cellImageView, mainImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
