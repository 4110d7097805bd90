/*
 * Binds the cell_layout_with_slider layout: a LinearLayout root, also exposed as
 * mainCellLayoutWithSlider, and a SeekBar found by its id. inflate creates the tree, and bind
 * checks for the SeekBar and throws when it is missing.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellLayoutWithSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child: the root cast to LinearLayout, identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout mainCellLayoutWithSlider;

  /**
   * Looked up by the id seekBar in camelCase, unlike the snake_case ids used by the other bindings
   * here.
   */
  @NonNull
  public final SeekBar seekBar;

  private CellLayoutWithSliderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainCellLayoutWithSlider, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.mainCellLayoutWithSlider = mainCellLayoutWithSlider;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLayoutWithSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLayoutWithSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.cell_layout_with_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLayoutWithSliderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // The cast precedes the lookup, so a root of another type throws ClassCastException before
      // the SeekBar is checked.
      LinearLayout mainCellLayoutWithSlider = (LinearLayout) rootView;

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      return new CellLayoutWithSliderBinding((LinearLayout) rootView, mainCellLayoutWithSlider,
          seekBar);
    }
    // Reached only when seekBar was not found; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
