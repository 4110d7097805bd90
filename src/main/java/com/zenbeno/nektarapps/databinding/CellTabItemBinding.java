/*
 * Wraps the cell_tab_item layout, a LinearLayout root with an icon text view and an auto-resizing
 * label. bind requires both children, looking up tab_icon before tab_text, and throws a
 * NullPointerException naming whichever is missing first. Both inflate overloads end in bind.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontAwesomeTextView tabIcon;

  @NonNull
  public final AutoResizeTextView tabText;

  private CellTabItemBinding(@NonNull LinearLayout rootView, @NonNull FontAwesomeTextView tabIcon,
      @NonNull AutoResizeTextView tabText) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the view is added afterwards when attachToParent is true,
    // so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTabItemBinding bind(@NonNull View rootView) {
    // If both children are absent, only tab_icon is reported, since the first failed lookup leaves
    // the block at once.
    int id;
    missingId: {
      id = R.id.tab_icon;
      FontAwesomeTextView tabIcon = rootView.findViewById(id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_text;
      AutoResizeTextView tabText = rootView.findViewById(id);
      if (tabText == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout; another type throws ClassCastException.
      return new CellTabItemBinding((LinearLayout) rootView, tabIcon, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
