/*
 * Binds a cell that holds a single EditText under a RelativeLayout root; inflate builds
 * R.layout.cell_edit_text and bind finds the text field by ID.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  private CellEditTextBinding(@NonNull final RelativeLayout rootView,
      @NonNull final EditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; when attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.cell_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEditTextBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: a missing edit_text throws at once,
    // with its resource name in the message.
    EditText editText = rootView.findViewById(R.id.edit_text);
    if (editText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.edit_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout.
    return new CellEditTextBinding((RelativeLayout) rootView, editText);
  }
}
