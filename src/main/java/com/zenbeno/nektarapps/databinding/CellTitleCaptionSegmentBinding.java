/*
 * Gives typed access to the cell_title_caption_segment layout: a mandatory indicator plus two
 * nested rows, a segment control and a title-caption block. bind resolves and binds these in a
 * fixed order. It builds the object only once every view, including those inside the nested rows,
 * has been found; otherwise it throws a NullPointerException naming the id.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionSegmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mandatoryIndicator;

  /**
   * Nested binding for segment_control_layout; only its root view is located here.
   */
  @NonNull
  public final CellSegmentControlBinding segmentControlLayout;

  @NonNull
  public final CellTitleCaptionBinding titleCaptionLayout;

  private CellTitleCaptionSegmentBinding(@NonNull RelativeLayout rootView,
      @NonNull View mandatoryIndicator, @NonNull CellSegmentControlBinding segmentControlLayout,
      @NonNull CellTitleCaptionBinding titleCaptionLayout) {
    this.rootView = rootView;
    this.mandatoryIndicator = mandatoryIndicator;
    this.segmentControlLayout = segmentControlLayout;
    this.titleCaptionLayout = titleCaptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching, if asked, happens in the next step.
    View root = inflater.inflate(R.layout.cell_title_caption_segment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionSegmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.mandatory_indicator;
      View mandatoryIndicator = rootView.findViewById(id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      id = R.id.segment_control_layout;
      View segmentControlLayout = rootView.findViewById(id);
      if (segmentControlLayout == null) {
        break missingId;
      }
      // Runs before title_caption_layout is looked up, so a failure inside the segment control row
      // is reported first and the later lookup never runs.
      CellSegmentControlBinding binding_segmentControlLayout = CellSegmentControlBinding.bind(segmentControlLayout);

      id = R.id.title_caption_layout;
      View titleCaptionLayout = rootView.findViewById(id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      CellTitleCaptionBinding binding_titleCaptionLayout = CellTitleCaptionBinding.bind(titleCaptionLayout);

      // Throws ClassCastException rather than the missing-view error if the root given to bind is
      // not a RelativeLayout.
      return new CellTitleCaptionSegmentBinding((RelativeLayout) rootView, mandatoryIndicator,
          binding_segmentControlLayout, binding_titleCaptionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
