/*
 * Binds the cell_footer_scan_button layout, whose RelativeLayout root holds one required button.
 * inflate builds the tree and passes it to bind, which finds scan_button by id. bind either
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellFooterScanButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Equal to the root view itself, taken by a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout buttonGroup;

  @NonNull
  public final Button scanButton;

  private CellFooterScanButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonGroup, @NonNull Button scanButton) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFooterScanButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFooterScanButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.cell_footer_scan_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFooterScanButtonBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view message.
      RelativeLayout buttonGroup = (RelativeLayout) rootView;

      id = R.id.scan_button;
      Button scanButton = rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }

      return new CellFooterScanButtonBinding((RelativeLayout) rootView, buttonGroup, scanButton);
    }
    // Only reached after a break, when id holds scan_button's id; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
