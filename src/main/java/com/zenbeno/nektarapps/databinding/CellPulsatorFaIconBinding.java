/*
 * Binds the cell_pulsator_fa_icon layout, whose root is a PulsatorLayout from the pulsator4droid
 * library, to a FontAwesomeTextView found by id. inflate creates the tree and calls bind. bind
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class CellPulsatorFaIconBinding implements ViewBinding {
  @NonNull
  private final PulsatorLayout rootView;

  @NonNull
  public final FontAwesomeTextView cellFaIconView;

  /**
   * Same instance as the root; this field and getRoot are interchangeable.
   */
  @NonNull
  public final PulsatorLayout mainImageLayout;

  private CellPulsatorFaIconBinding(@NonNull PulsatorLayout rootView,
      @NonNull FontAwesomeTextView cellFaIconView, @NonNull PulsatorLayout mainImageLayout) {
    this.rootView = rootView;
    this.cellFaIconView = cellFaIconView;
    this.mainImageLayout = mainImageLayout;
  }

  @Override
  @NonNull
  public PulsatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPulsatorFaIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPulsatorFaIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.cell_pulsator_fa_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPulsatorFaIconBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cell_fa_icon_view;
      FontAwesomeTextView cellFaIconView = rootView.findViewById(id);
      if (cellFaIconView == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a missing icon view is reported before a
      // non-PulsatorLayout root throws ClassCastException.
      PulsatorLayout mainImageLayout = (PulsatorLayout) rootView;

      return new CellPulsatorFaIconBinding((PulsatorLayout) rootView, cellFaIconView,
          mainImageLayout);
    }
    // Reached only after the break, with id still holding cell_fa_icon_view's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
