/*
 * Binds the cell_image_button layout, a LinearLayout root with one FontAwesomeTextView. inflate
 * inflates and then binds. bind resolves cell_image_button_button by id and throws when it is
 * missing, so the field is never null.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellImageButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id anywhere under the root; required.
   */
  @NonNull
  public final FontAwesomeTextView cellImageButtonButton;

  private CellImageButtonBinding(@NonNull LinearLayout rootView,
      @NonNull FontAwesomeTextView cellImageButtonButton) {
    this.rootView = rootView;
    this.cellImageButtonButton = cellImageButtonButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent directly, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.cell_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellImageButtonBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cell_image_button_button;
      FontAwesomeTextView cellImageButtonButton = rootView.findViewById(id);
      if (cellImageButtonButton == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after the lookup, so a missing child is reported before a
      // wrong root type.
      return new CellImageButtonBinding((LinearLayout) rootView, cellImageButtonButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
