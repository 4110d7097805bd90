/*
 * Binds the cell_icon layout, a LinearLayout root holding a RoundedImageView. inflate creates the
 * tree and calls bind, which finds icon_indicator by id and throws a NullPointerException naming
 * it when it is absent.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class CellIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id, so it may sit at any depth under the root.
   */
  @NonNull
  public final RoundedImageView iconIndicator;

  private CellIconBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView iconIndicator) {
    this.rootView = rootView;
    this.iconIndicator = iconIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.cell_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellIconBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.icon_indicator;
      RoundedImageView iconIndicator = rootView.findViewById(id);
      if (iconIndicator == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a missing icon is reported before a wrong
      // root type would raise ClassCastException.
      return new CellIconBinding((LinearLayout) rootView, iconIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
