/*
 * Binds a LinearLayout holding two FontAwesomeTextView icons and a TextView. inflate produces the
 * layout and passes the root to bind. bind finds icon1, icon2 and text by ID in that order and
 * returns a binding only when all three exist.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class SearchCountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontAwesomeTextView icon1;

  @NonNull
  public final FontAwesomeTextView icon2;

  @NonNull
  public final TextView text;

  private SearchCountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FontAwesomeTextView icon1, @NonNull FontAwesomeTextView icon2,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.text = text;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here. The explicit addView does the attaching and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_count_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCountLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If icon1 is present but icon2 is not, the break leaves id at R.id.icon2 and the text
      // lookup never runs.
      id = R.id.icon1;
      FontAwesomeTextView icon1 = (FontAwesomeTextView) rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      FontAwesomeTextView icon2 = (FontAwesomeTextView) rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the class of the layout root; any other root class throws
      // ClassCastException.
      return new SearchCountLayoutBinding((LinearLayout) rootView, icon1, icon2, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
