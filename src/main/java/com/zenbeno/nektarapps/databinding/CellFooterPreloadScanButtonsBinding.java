/*
 * Holds typed references to the views of the cell_footer_preload_scan_buttons layout, whose root
 * is a LinearLayout. Callers either inflate the layout through one of the two inflate methods,
 * both of which end in bind, or call bind on a view tree they already have. bind looks up each
 * required child by id and builds the object only when all of them are present. The fields are
 * final and set once in the private constructor, so a binding stays tied to one view tree.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellFooterPreloadScanButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final Button clearPreloadButton;

  @NonNull
  public final Space dummy;

  @NonNull
  public final TextView preloadedLabel;

  @NonNull
  public final Button sendToPreloadButton;

  private CellFooterPreloadScanButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonGroup, @NonNull Button clearPreloadButton, @NonNull Space dummy,
      @NonNull TextView preloadedLabel, @NonNull Button sendToPreloadButton) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.clearPreloadButton = clearPreloadButton;
    this.dummy = dummy;
    this.preloadedLabel = preloadedLabel;
    this.sendToPreloadButton = sendToPreloadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFooterPreloadScanButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays unattached, so
    // the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFooterPreloadScanButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while false defers attaching to the
    // addView below; with attachToParent true the parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cell_footer_preload_scan_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFooterPreloadScanButtonsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child is checked.
      LinearLayout buttonGroup = (LinearLayout) rootView;

      id = R.id.clear_preload_button;
      Button clearPreloadButton = rootView.findViewById(id);
      if (clearPreloadButton == null) {
        break missingId;
      }

      id = R.id.dummy;
      Space dummy = rootView.findViewById(id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.preloaded_label;
      TextView preloadedLabel = rootView.findViewById(id);
      if (preloadedLabel == null) {
        break missingId;
      }

      id = R.id.send_to_preload_button;
      Button sendToPreloadButton = rootView.findViewById(id);
      if (sendToPreloadButton == null) {
        break missingId;
      }

      return new CellFooterPreloadScanButtonsBinding((LinearLayout) rootView, buttonGroup,
          clearPreloadButton, dummy, preloadedLabel, sendToPreloadButton);
    }
    // Example: if preloaded_label is absent, id still holds its value, and the message ends with
    // that resource's full name of the form package:id/preloaded_label. Children are checked in
    // the order shown, so only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
