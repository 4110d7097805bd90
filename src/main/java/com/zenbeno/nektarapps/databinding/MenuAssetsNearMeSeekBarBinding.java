/*
 * Binds a RelativeLayout root that holds a label, a SeekBar and a FontAwesomeTextView, and exposes
 * each as a final field. inflate builds the layout and hands its root to bind. bind looks the
 * three children up by ID in a fixed order and fails on the first one absent, so callers get
 * either a complete binding or an exception.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class MenuAssetsNearMeSeekBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rangeLabel;

  @NonNull
  public final SeekBar rangeSlider;

  @NonNull
  public final FontAwesomeTextView searchButton;

  private MenuAssetsNearMeSeekBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rangeLabel, @NonNull SeekBar rangeSlider,
      @NonNull FontAwesomeTextView searchButton) {
    this.rootView = rootView;
    this.rangeLabel = rangeLabel;
    this.rangeSlider = rangeSlider;
    this.searchButton = searchButton;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAssetsNearMeSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuAssetsNearMeSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the inflater uses parent only for layout params. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.menu_assets_near_me_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAssetsNearMeSeekBarBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If rangeLabel and searchButton are both missing, the break leaves id at R.id.range_label, so
    // only that name appears in the message.
    missingId: {
      id = R.id.range_label;
      TextView rangeLabel = (TextView) rootView.findViewById(id);
      if (rangeLabel == null) {
        break missingId;
      }

      id = R.id.range_slider;
      SeekBar rangeSlider = (SeekBar) rootView.findViewById(id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.search_button;
      FontAwesomeTextView searchButton = (FontAwesomeTextView) rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      return new MenuAssetsNearMeSeekBarBinding((RelativeLayout) rootView, rangeLabel, rangeSlider,
          searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
