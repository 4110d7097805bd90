/*
 * Gives typed access to the cell_title_caption_radio layout: a radio control beside a nested
 * start-icon row. Inflation ends in bind, which finds radio_button, then title_caption_layout,
 * hands the latter to CellTitleCaptionStartIconBinding.bind, and throws naming the first id it
 * cannot find.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeRadio;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionRadioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeRadio radioButton;

  /**
   * Through this field the row nests three binding levels deep: start-icon, then value, then
   * title-caption.
   */
  @NonNull
  public final CellTitleCaptionStartIconBinding titleCaptionLayout;

  private CellTitleCaptionRadioBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeRadio radioButton,
      @NonNull CellTitleCaptionStartIconBinding titleCaptionLayout) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.titleCaptionLayout = titleCaptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets it provide layout params; the root itself is
    // returned, not the parent.
    View root = inflater.inflate(R.layout.cell_title_caption_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionRadioBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.radio_button;
      FontAwesomeRadio radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title_caption_layout;
      View titleCaptionLayout = rootView.findViewById(id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      // The view found here carries id title_caption_layout itself, so the nested bind must search
      // below it, which it does with findChildViewById.
      CellTitleCaptionStartIconBinding binding_titleCaptionLayout = CellTitleCaptionStartIconBinding.bind(titleCaptionLayout);

      return new CellTitleCaptionRadioBinding((RelativeLayout) rootView, radioButton,
          binding_titleCaptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
