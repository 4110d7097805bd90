/*
 * Wraps the cell_title_caption_checkbox layout, a RelativeLayout root with a checkbox, a mandatory
 * indicator and an included title-caption layout. bind looks up check_box, mandatory_indicator and
 * title_caption_layout in that order, then hands the included view to
 * CellTitleCaptionBinding.bind. That call in turn requires the view to be a LinearLayout holding
 * its three text views. Any failure at this level throws a NullPointerException naming the missing
 * id.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeCheckBox;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeCheckBox checkBox;

  @NonNull
  public final View mandatoryIndicator;

  /**
   * Nested binding over the included layout, so its title and caption views are reached through
   * this field rather than directly.
   */
  @NonNull
  public final CellTitleCaptionBinding titleCaptionLayout;

  private CellTitleCaptionCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeCheckBox checkBox, @NonNull View mandatoryIndicator,
      @NonNull CellTitleCaptionBinding titleCaptionLayout) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.mandatoryIndicator = mandatoryIndicator;
    this.titleCaptionLayout = titleCaptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent gives only layout params; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.cell_title_caption_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionCheckboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_box;
      FontAwesomeCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.mandatory_indicator;
      View mandatoryIndicator = rootView.findViewById(id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      id = R.id.title_caption_layout;
      View titleCaptionLayout = rootView.findViewById(id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      // CellTitleCaptionBinding.bind treats the included view as its root: if that view lacks
      // caption_text_view, the exception names caption_text_view even though this binding was the
      // one requested.
      CellTitleCaptionBinding binding_titleCaptionLayout = CellTitleCaptionBinding.bind(titleCaptionLayout);

      return new CellTitleCaptionCheckboxBinding((RelativeLayout) rootView, checkBox,
          mandatoryIndicator, binding_titleCaptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
