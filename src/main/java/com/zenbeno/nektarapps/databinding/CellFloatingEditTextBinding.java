/*
 * Binds a floating-label text field whose root is a TextInputLayout. inflate builds
 * R.layout.cell_floating_edit_text, and bind exposes the root as editTextInputLayout and finds the
 * inner TextInputEditText by ID.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenbeno.nektarapps.R;

public final class CellFloatingEditTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Same object that getRoot returns, not a child found by ID.
   */
  @NonNull
  public final TextInputLayout editTextInputLayout;

  @NonNull
  public final TextInputEditText editTextInputText;

  private CellFloatingEditTextBinding(@NonNull final TextInputLayout rootView,
      @NonNull final TextInputLayout editTextInputLayout,
      @NonNull final TextInputEditText editTextInputText) {
    this.rootView = rootView;
    this.editTextInputLayout = editTextInputLayout;
    this.editTextInputText = editTextInputText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFloatingEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFloatingEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; when attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.cell_floating_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFloatingEditTextBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of another type throws ClassCastException before
    // the missing-view check is reached.
    TextInputLayout editTextInputLayout = (TextInputLayout) rootView;

    TextInputEditText editTextInputText = rootView.findViewById(R.id.edit_text_input_text);
    // A missing edit_text_input_text throws here with its resource name in the message; nothing
    // else is required.
    if (editTextInputText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.edit_text_input_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CellFloatingEditTextBinding((TextInputLayout) rootView, editTextInputLayout, editTextInputText);
  }
}
