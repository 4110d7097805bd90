/*
 * Gives typed access to the cell_title_caption_start_icon layout: a start icon, a mandatory
 * indicator and a nested value row. bind looks the three up from the given root and delegates the
 * nested row to CellTitleCaptionValueBinding. CellTitleCaptionRadioBinding in turn binds this
 * class from its own title_caption_layout view.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionStartIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mandatoryIndicator;

  @NonNull
  public final FontAwesomeTextView startIcon;

  /**
   * Wraps the value row; its text and icon are reached through that binding's own fields.
   */
  @NonNull
  public final CellTitleCaptionValueBinding titleCaptionLayout;

  private CellTitleCaptionStartIconBinding(@NonNull RelativeLayout rootView,
      @NonNull View mandatoryIndicator, @NonNull FontAwesomeTextView startIcon,
      @NonNull CellTitleCaptionValueBinding titleCaptionLayout) {
    this.rootView = rootView;
    this.mandatoryIndicator = mandatoryIndicator;
    this.startIcon = startIcon;
    this.titleCaptionLayout = titleCaptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionStartIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionStartIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; attachment is left to the addView step.
    View root = inflater.inflate(R.layout.cell_title_caption_start_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionStartIconBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.mandatory_indicator;
      View mandatoryIndicator = rootView.findViewById(id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      id = R.id.start_icon;
      FontAwesomeTextView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.title_caption_layout;
      // findChildViewById searches only below rootView, skipping rootView itself. When this row is
      // bound from CellTitleCaptionRadioBinding, rootView already has id title_caption_layout, so
      // findViewById would return rootView instead of the inner view.
      View titleCaptionLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      // Binding the value row may throw for an id missing inside it.
      CellTitleCaptionValueBinding binding_titleCaptionLayout = CellTitleCaptionValueBinding.bind(titleCaptionLayout);

      // The cast requires rootView to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new CellTitleCaptionStartIconBinding((RelativeLayout) rootView, mandatoryIndicator,
          startIcon, binding_titleCaptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
