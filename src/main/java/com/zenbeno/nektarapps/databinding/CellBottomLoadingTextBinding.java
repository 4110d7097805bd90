/*
 * Binds a bottom cell inside a RelativeLayout root: two icon text views, a progress bar and a text
 * view. inflate builds R.layout.cell_bottom_loading_text and passes the root to bind. bind finds
 * the four children by ID and reuses the root itself as mainBottomLayout.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellBottomLoadingTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeTextView leftButton;

  /**
   * Same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout mainBottomLayout;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final FontAwesomeTextView rightButton;

  @NonNull
  public final TextView textView2;

  private CellBottomLoadingTextBinding(@NonNull final RelativeLayout rootView,
      @NonNull final FontAwesomeTextView leftButton,
      @NonNull final RelativeLayout mainBottomLayout, @NonNull final ProgressBar progressBar3,
      @NonNull final FontAwesomeTextView rightButton, @NonNull final TextView textView2) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.mainBottomLayout = mainBottomLayout;
    this.progressBar3 = progressBar3;
    this.rightButton = rightButton;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBottomLoadingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBottomLoadingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; when attachToParent is true, the addView call below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_bottom_loading_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBottomLoadingTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_button;
      FontAwesomeTextView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never trigger the missing-view error.
      // The cast throws ClassCastException if the root is not a RelativeLayout, before the
      // remaining lookups run.
      RelativeLayout mainBottomLayout = (RelativeLayout) rootView;

      id = R.id.progressBar3;
      ProgressBar progressBar3 = rootView.findViewById(id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.right_button;
      FontAwesomeTextView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      // This is the last required lookup. If textView2 alone is absent, id still holds its ID when
      // control leaves the block, so the message names it.
      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      return new CellBottomLoadingTextBinding((RelativeLayout) rootView, leftButton, mainBottomLayout, progressBar3, rightButton, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
