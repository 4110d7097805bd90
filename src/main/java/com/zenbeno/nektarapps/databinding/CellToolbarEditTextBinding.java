/*
 * Gives typed access to the cell_toolbar_edit_text layout: an app bar, a toolbar, an edit text
 * with a clear-text button, an icon view, a message text and a buttons container. It holds no
 * nested bindings, so bind is a flat sequence of seven lookups. Each lookup must succeed before
 * the private constructor is called; the first failure ends the sequence and throws with that
 * view's name.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellToolbarEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * The view found at clear_text_button must be an AppCompatImageButton, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton clearTextButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FontAwesomeTextView imageButton;

  @NonNull
  public final TextView toolbarTextMessage;

  @NonNull
  public final Toolbar topToolbar;

  private CellToolbarEditTextBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout buttonsLayout, @NonNull AppCompatImageButton clearTextButton,
      @NonNull EditText editText, @NonNull FontAwesomeTextView imageButton,
      @NonNull TextView toolbarTextMessage, @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonsLayout = buttonsLayout;
    this.clearTextButton = clearTextButton;
    this.editText = editText;
    this.imageButton = imageButton;
    this.toolbarTextMessage = toolbarTextMessage;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellToolbarEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; add getRoot() to a container yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellToolbarEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the inflated root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.cell_toolbar_edit_text, parent, false);
    // With attachToParent true the parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellToolbarEditTextBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names the
      // earliest, e.g. app_bar before edit_text.
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.clear_text_button;
      AppCompatImageButton clearTextButton = rootView.findViewById(id);
      if (clearTextButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The generic findViewById result is cast on assignment, so a view of the wrong class at
      // edit_text throws ClassCastException, not the missing-view error.
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.image_button;
      FontAwesomeTextView imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.toolbar_text_message;
      TextView toolbarTextMessage = rootView.findViewById(id);
      if (toolbarTextMessage == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      Toolbar topToolbar = rootView.findViewById(id);
      if (topToolbar == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order; the root cast requires a
      // RelativeLayout.
      return new CellToolbarEditTextBinding((RelativeLayout) rootView, appBar, buttonsLayout,
          clearTextButton, editText, imageButton, toolbarTextMessage, topToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
