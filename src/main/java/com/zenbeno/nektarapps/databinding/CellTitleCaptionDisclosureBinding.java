/*
 * Wraps the cell_title_caption_disclosure layout, a RelativeLayout root with an end icon and an
 * included title-caption layout. bind finds end_icon, then the included title_caption_layout view,
 * and wraps that view with CellTitleCaptionStartIconBinding.bind. A missing child at this level
 * throws a NullPointerException naming its id. Both inflate overloads finish in bind.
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

public final class CellTitleCaptionDisclosureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeTextView endIcon;

  /**
   * Holds a nested binding built from the included view rather than the view itself.
   */
  @NonNull
  public final CellTitleCaptionStartIconBinding titleCaptionLayout;

  private CellTitleCaptionDisclosureBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeTextView endIcon,
      @NonNull CellTitleCaptionStartIconBinding titleCaptionLayout) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.titleCaptionLayout = titleCaptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attachToParent true adds the view below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_title_caption_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionDisclosureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.end_icon;
      FontAwesomeTextView endIcon = rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.title_caption_layout;
      // Shares the id title_caption_layout with CellTitleCaptionCheckboxBinding, but here the
      // included view goes to a different nested binding, CellTitleCaptionStartIconBinding.
      View titleCaptionLayout = rootView.findViewById(id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      CellTitleCaptionStartIconBinding binding_titleCaptionLayout = CellTitleCaptionStartIconBinding.bind(titleCaptionLayout);

      return new CellTitleCaptionDisclosureBinding((RelativeLayout) rootView, endIcon,
          binding_titleCaptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
