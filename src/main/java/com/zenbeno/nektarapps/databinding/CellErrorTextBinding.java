/*
 * Binds a cell that shows one TextView for error text inside a LinearLayout root; inflate builds
 * R.layout.cell_error_text and bind finds that text view by ID.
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

import com.zenbeno.nektarapps.R;

public final class CellErrorTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  private CellErrorTextBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; when attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.cell_error_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellErrorTextBinding bind(@NonNull View rootView) {
    // A single required view needs no labeled block: a missing error_text throws immediately, with
    // its resource name in the message.
    TextView errorText = rootView.findViewById(R.id.error_text);
    if (errorText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.error_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new CellErrorTextBinding((LinearLayout) rootView, errorText);
  }
}
