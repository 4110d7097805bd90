/*
 * Wraps the cell_section_footer layout, whose RelativeLayout root holds a footer label. bind finds
 * the label by id and otherwise throws a NullPointerException naming footer_label; inflate always
 * routes through bind, so both ways of getting an instance apply the same check.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellSectionFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView footerLabel;

  /**
   * Refers to the same RelativeLayout object as rootView, since the wrapper is the layout's root
   * and not a child.
   */
  @NonNull
  public final RelativeLayout parentWrapper;

  private CellSectionFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView footerLabel, @NonNull RelativeLayout parentWrapper) {
    this.rootView = rootView;
    this.footerLabel = footerLabel;
    this.parentWrapper = parentWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSectionFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSectionFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_section_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSectionFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footer_label;
      TextView footerLabel = rootView.findViewById(id);
      if (footerLabel == null) {
        break missingId;
      }

      // No lookup is needed for the root itself, so id is not updated and this step cannot trigger
      // the missing-view error; a root that is not a RelativeLayout fails with a
      // ClassCastException instead.
      RelativeLayout parentWrapper = (RelativeLayout) rootView;

      return new CellSectionFooterBinding((RelativeLayout) rootView, footerLabel, parentWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
