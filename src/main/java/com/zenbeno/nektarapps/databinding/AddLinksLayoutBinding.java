/*
 * Binds a scrollable form of three text-input layouts and three text fields to typed fields.
 * inflate builds R.layout.add_links_layout and passes its ScrollView root to bind. bind looks up
 * the three layouts first and then the three text fields, throwing on the first one that is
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

public final class AddLinksLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The numbered layouts and text fields are each found on their own by ID; bind does not check
   * that a text field sits inside the layout with the same number.
   */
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

  private AddLinksLayoutBinding(@NonNull final ScrollView rootView,
      @NonNull final TextInputLayout editTextInputLayout1,
      @NonNull final TextInputLayout editTextInputLayout2,
      @NonNull final TextInputLayout editTextInputLayout3,
      @NonNull final TextInputEditText editTextInputText1,
      @NonNull final TextInputEditText editTextInputText2,
      @NonNull final TextInputEditText editTextInputText3) {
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
  public static AddLinksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLinksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching, if requested, is done by hand so bind
    // receives this layout's root, and then parent must not be null.
    View root = inflater.inflate(R.layout.add_links_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLinksLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if all three layouts exist but
    // edit_text_input_text2 is missing, the lookups pass the layouts and text1, then break with id
    // set to edit_text_input_text2, and text3 is never looked up.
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

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new AddLinksLayoutBinding((ScrollView) rootView, editTextInputLayout1,
          editTextInputLayout2, editTextInputLayout3, editTextInputText1, editTextInputText2,
          editTextInputText3);
    }
    // The resource name of the last ID tried becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
