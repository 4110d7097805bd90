/*
 * Wraps a scrolling form of three Material text fields, each inside its own input layout, so
 * callers reach the six views as fields instead of looking them up. Callers either inflate the
 * layout, optionally adding it to a parent, which hands the root to bind, or call bind on a view
 * already inflated. Bind finds all six views in a fixed order and throws on the first one that is
 * absent.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenbeno.nektarapps.R;

public final class ThreeEditTextsLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout editTextInputLayout1;

  @NonNull
  public final TextInputLayout editTextInputLayout2;

  @NonNull
  public final TextInputLayout editTextInputLayout3;

  @NonNull
  public final TextInputEditText editTextInputText1;

  @NonNull
  public final TextInputEditText editTextInputText2;

  @NonNull
  public final TextInputEditText editTextInputText3;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no public field is ever
   * null.
   */
  private ThreeEditTextsLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout editTextInputLayout1,
      @NonNull TextInputLayout editTextInputLayout2,
      @NonNull TextInputLayout editTextInputLayout3,
      @NonNull TextInputEditText editTextInputText1,
      @NonNull TextInputEditText editTextInputText2,
      @NonNull TextInputEditText editTextInputText3) {
    this.rootView = rootView;
    this.editTextInputLayout1 = editTextInputLayout1;
    this.editTextInputLayout2 = editTextInputLayout2;
    this.editTextInputLayout3 = editTextInputLayout3;
    this.editTextInputText1 = editTextInputText1;
    this.editTextInputText2 = editTextInputText2;
    this.editTextInputText3 = editTextInputText3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeEditTextsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeEditTextsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply to the root while attachment
    // stays in the explicit step below.
    View root = inflater.inflate(R.layout.three_edit_texts_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeEditTextsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id; a full pass
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.edit_text_input_layout1;
      TextInputLayout editTextInputLayout1 = rootView.findViewById(id);
      if (editTextInputLayout1 == null) {
        break missingId;
      }

      id = R.id.edit_text_input_layout2;
      TextInputLayout editTextInputLayout2 = rootView.findViewById(id);
      if (editTextInputLayout2 == null) {
        break missingId;
      }

      id = R.id.edit_text_input_layout3;
      TextInputLayout editTextInputLayout3 = rootView.findViewById(id);
      if (editTextInputLayout3 == null) {
        break missingId;
      }

      id = R.id.edit_text_input_text1;
      TextInputEditText editTextInputText1 = rootView.findViewById(id);
      if (editTextInputText1 == null) {
        break missingId;
      }

      id = R.id.edit_text_input_text2;
      TextInputEditText editTextInputText2 = rootView.findViewById(id);
      if (editTextInputText2 == null) {
        break missingId;
      }

      id = R.id.edit_text_input_text3;
      TextInputEditText editTextInputText3 = rootView.findViewById(id);
      if (editTextInputText3 == null) {
        break missingId;
      }

      // The layout's root must be a ScrollView; any other root type throws ClassCastException
      // here.
      return new ThreeEditTextsLayoutBinding((ScrollView) rootView, editTextInputLayout1,
          editTextInputLayout2, editTextInputLayout3, editTextInputText1, editTextInputText2,
          editTextInputText3);
    }
    // Example: if edit_text_input_layout2 is absent, the lookups stop there, id keeps that value,
    // its full resource name goes into the message, and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
