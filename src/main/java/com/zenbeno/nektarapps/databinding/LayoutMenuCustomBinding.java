/*
 * Binds the layout_menu_custom layout, a LinearLayout root holding one FontAwesomeTextView. The
 * inflate overloads inflate it under an optional parent and hand the root to bind. bind finds the
 * icon by id or throws a NullPointerException naming the missing id.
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

public final class LayoutMenuCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontAwesomeTextView faIcon;

  private LayoutMenuCustomBinding(@NonNull LinearLayout rootView,
      @NonNull FontAwesomeTextView faIcon) {
    this.rootView = rootView;
    this.faIcon = faIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind receives the layout root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.layout_menu_custom, parent, false);
    // A true flag requires a non-null parent; the single-argument overload passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuCustomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fa_icon;
      FontAwesomeTextView faIcon = rootView.findViewById(id);
      if (faIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutMenuCustomBinding((LinearLayout) rootView, faIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
