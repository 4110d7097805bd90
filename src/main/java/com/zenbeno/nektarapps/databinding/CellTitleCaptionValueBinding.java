/*
 * Gives typed access to the cell_title_caption_value layout: a title-caption block with a value
 * icon and an auto-resizing value text. It sits in the middle of the nesting.
 * CellTitleCaptionStartIconBinding and CellTitleCaptionImageBinding bind it from their own views,
 * and it binds CellTitleCaptionBinding from title_caption_layout before finding value_icon and
 * value_text_view.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionValueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CellTitleCaptionBinding titleCaptionLayout;

  @NonNull
  public final FontAwesomeTextView valueIcon;

  @NonNull
  public final AutoResizeTextView valueTextView;

  private CellTitleCaptionValueBinding(@NonNull RelativeLayout rootView,
      @NonNull CellTitleCaptionBinding titleCaptionLayout,
      @NonNull FontAwesomeTextView valueIcon, @NonNull AutoResizeTextView valueTextView) {
    this.rootView = rootView;
    this.titleCaptionLayout = titleCaptionLayout;
    this.valueIcon = valueIcon;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_title_caption_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionValueBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.title_caption_layout;
      // Searches only below rootView. When this row is bound from
      // CellTitleCaptionStartIconBinding, rootView already has id title_caption_layout, and a
      // plain findViewById would return rootView itself.
      View titleCaptionLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      // Done before the icon and text lookups, so a missing view inside the title-caption block is
      // reported ahead of them.
      CellTitleCaptionBinding binding_titleCaptionLayout = CellTitleCaptionBinding.bind(titleCaptionLayout);

      id = R.id.value_icon;
      // This lookup and the next use findViewById, which also matches rootView itself and searches
      // nested rows depth-first.
      FontAwesomeTextView valueIcon = rootView.findViewById(id);
      if (valueIcon == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      AutoResizeTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      return new CellTitleCaptionValueBinding((RelativeLayout) rootView,
          binding_titleCaptionLayout, valueIcon, valueTextView);
    }
    // Reaching here means one of the three lookups returned null; the nested bind throws on its
    // own rather than breaking to this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
