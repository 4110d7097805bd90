/*
 * Binds the cell_footer_scan_and_enter_buttons layout, rooted in a RelativeLayout, to typed fields
 * for two button sets, three buttons and a Space. inflate creates the view tree and hands it to
 * bind. bind resolves each child by id in a fixed order and throws on the first absent one, so a
 * returned binding has every field non-null. The root is exposed both through getRoot and as
 * buttonGroup.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellFooterScanAndEnterButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonGroup;

  @NonNull
  public final LinearLayout buttonSet1;

  @NonNull
  public final LinearLayout buttonSet2;

  @NonNull
  public final Space dummy;

  @NonNull
  public final Button enterButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final Button searchButton;

  private CellFooterScanAndEnterButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonGroup, @NonNull LinearLayout buttonSet1,
      @NonNull LinearLayout buttonSet2, @NonNull Space dummy, @NonNull Button enterButton,
      @NonNull Button scanButton, @NonNull Button searchButton) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.buttonSet1 = buttonSet1;
    this.buttonSet2 = buttonSet2;
    this.dummy = dummy;
    this.enterButton = enterButton;
    this.scanButton = scanButton;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFooterScanAndEnterButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFooterScanAndEnterButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below instead of by the inflater, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_footer_scan_and_enter_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFooterScanAndEnterButtonsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // A root of any other type throws ClassCastException here, before the children are searched.
      RelativeLayout buttonGroup = (RelativeLayout) rootView;

      // id is reassigned before every lookup so that a break leaves it holding the id of the view
      // that failed.
      id = R.id.button_set_1;
      LinearLayout buttonSet1 = rootView.findViewById(id);
      if (buttonSet1 == null) {
        break missingId;
      }

      id = R.id.button_set_2;
      LinearLayout buttonSet2 = rootView.findViewById(id);
      if (buttonSet2 == null) {
        break missingId;
      }

      id = R.id.dummy;
      Space dummy = rootView.findViewById(id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.enter_button;
      Button enterButton = rootView.findViewById(id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      Button scanButton = rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      return new CellFooterScanAndEnterButtonsBinding((RelativeLayout) rootView, buttonGroup,
          buttonSet1, buttonSet2, dummy, enterButton, scanButton, searchButton);
    }
    // If both button_set_2 and search_button were missing, the exception names only button_set_2,
    // because the lookups stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
