/*
 * Binds a menu cell whose RelativeLayout root contains an indicator view, an icon and an
 * auto-resizing label. inflate reads the layout and delegates to bind, which resolves each child
 * by ID. The binding is built only when all three are found; otherwise bind throws, naming the
 * first missing one.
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

public final class NavmenuCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any view class under active_indicator is accepted without a cast.
   */
  @NonNull
  public final View activeIndicator;

  @NonNull
  public final FontAwesomeTextView menuChoiceIcon;

  @NonNull
  public final AutoResizeTextView menuChoiceLabel;

  private NavmenuCellBinding(@NonNull RelativeLayout rootView, @NonNull View activeIndicator,
      @NonNull FontAwesomeTextView menuChoiceIcon,
      @NonNull AutoResizeTextView menuChoiceLabel) {
    this.rootView = rootView;
    this.activeIndicator = activeIndicator;
    this.menuChoiceIcon = menuChoiceIcon;
    this.menuChoiceLabel = menuChoiceLabel;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavmenuCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavmenuCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent for layout params without attaching. The explicit
    // addView then attaches only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.navmenu_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavmenuCellBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.active_indicator;
      // Unlike the other lookups, this one has no cast. The casts below throw ClassCastException
      // if the found view is not of the expected custom type.
      View activeIndicator = rootView.findViewById(id);
      if (activeIndicator == null) {
        break missingId;
      }

      id = R.id.menu_choice_icon;
      FontAwesomeTextView menuChoiceIcon = (FontAwesomeTextView) rootView.findViewById(id);
      if (menuChoiceIcon == null) {
        break missingId;
      }

      id = R.id.menu_choice_label;
      AutoResizeTextView menuChoiceLabel = (AutoResizeTextView) rootView.findViewById(id);
      if (menuChoiceLabel == null) {
        break missingId;
      }

      return new NavmenuCellBinding((RelativeLayout) rootView, activeIndicator, menuChoiceIcon,
          menuChoiceLabel);
    }
    // getResourceName gives the full package:type/entry form of the last ID tried. For example, if
    // only the label lookup came back null, it gives the menu_choice_label entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
