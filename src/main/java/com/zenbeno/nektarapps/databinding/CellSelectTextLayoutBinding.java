/*
 * Wraps the cell_select_text_layout layout, a RelativeLayout root with two icon text views and a
 * button. bind searches for the left icon, the right button and the right icon in that order and
 * throws a NullPointerException naming the first one missing. The multi-select options field is
 * the root itself. Either inflate overload ends in bind.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellSelectTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeTextView leftImageButton;

  /**
   * Same object as rootView, not a separately found child.
   */
  @NonNull
  public final RelativeLayout multiSelectOptionsLayout;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final FontAwesomeTextView rightImageButton;

  private CellSelectTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeTextView leftImageButton,
      @NonNull RelativeLayout multiSelectOptionsLayout, @NonNull AppCompatButton rightButton,
      @NonNull FontAwesomeTextView rightImageButton) {
    this.rootView = rootView;
    this.leftImageButton = leftImageButton;
    this.multiSelectOptionsLayout = multiSelectOptionsLayout;
    this.rightButton = rightButton;
    this.rightImageButton = rightImageButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSelectTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSelectTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; addView runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_select_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSelectTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_image_button;
      FontAwesomeTextView leftImageButton = rootView.findViewById(id);
      if (leftImageButton == null) {
        break missingId;
      }

      // Taking the root needs no lookup, so id still holds R.id.left_image_button here; a failure
      // can only come from the lookups around it.
      RelativeLayout multiSelectOptionsLayout = (RelativeLayout) rootView;

      id = R.id.right_button;
      AppCompatButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_image_button;
      FontAwesomeTextView rightImageButton = rootView.findViewById(id);
      if (rightImageButton == null) {
        break missingId;
      }

      return new CellSelectTextLayoutBinding((RelativeLayout) rootView, leftImageButton,
          multiSelectOptionsLayout, rightButton, rightImageButton);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the exception
    // reads Missing required view with ID: followed by a name ending in, for example,
    // id/right_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
