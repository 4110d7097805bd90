/*
 * Wraps the cell_segment_control layout, a LinearLayout root holding a segmented control and two
 * items. bind looks up segment_control, then segment_control_item1, then segment_control_item2,
 * and builds the binding only if all three are found. inflate inflates the layout and defers to
 * bind, so both paths enforce the same requirement.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.SegmentedControl;
import com.zenbeno.nektarapps.CustomControls.CustomViews.SegmentedControlItem;
import com.zenbeno.nektarapps.R;

public final class CellSegmentControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SegmentedControl segmentControl;

  @NonNull
  public final SegmentedControlItem segmentControlItem1;

  @NonNull
  public final SegmentedControlItem segmentControlItem2;

  private CellSegmentControlBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentedControl segmentControl,
      @NonNull SegmentedControlItem segmentControlItem1,
      @NonNull SegmentedControlItem segmentControlItem2) {
    this.rootView = rootView;
    this.segmentControl = segmentControl;
    this.segmentControlItem1 = segmentControlItem1;
    this.segmentControlItem2 = segmentControlItem2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSegmentControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSegmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below when requested, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_segment_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSegmentControlBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; if item1 is missing, the block is left with id equal to
    // R.id.segment_control_item1 and item2 is never searched.
    int id;
    missingId: {
      id = R.id.segment_control;
      SegmentedControl segmentControl = rootView.findViewById(id);
      if (segmentControl == null) {
        break missingId;
      }

      id = R.id.segment_control_item1;
      SegmentedControlItem segmentControlItem1 = rootView.findViewById(id);
      if (segmentControlItem1 == null) {
        break missingId;
      }

      id = R.id.segment_control_item2;
      SegmentedControlItem segmentControlItem2 = rootView.findViewById(id);
      if (segmentControlItem2 == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the bound hierarchy has that root type; another root type
      // throws ClassCastException rather than the missing-view error.
      return new CellSegmentControlBinding((LinearLayout) rootView, segmentControl,
          segmentControlItem1, segmentControlItem2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
