/*
 * Wraps the cell_title_caption layout, a LinearLayout root with a title and two caption link text
 * views. bind finds caption_text_view, caption_text_view2 and title_text_view in that order and
 * throws a NullPointerException naming the first missing one; the layout field is the root itself.
 * CellTitleCaptionCheckboxBinding calls bind on its included view of this layout, so that view
 * must be a LinearLayout holding all three text views.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLinkTextView captionTextView;

  @NonNull
  public final CustomLinkTextView captionTextView2;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout titleCaptionLayout;

  @NonNull
  public final CustomLinkTextView titleTextView;

  private CellTitleCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLinkTextView captionTextView, @NonNull CustomLinkTextView captionTextView2,
      @NonNull LinearLayout titleCaptionLayout, @NonNull CustomLinkTextView titleTextView) {
    this.rootView = rootView;
    this.captionTextView = captionTextView;
    this.captionTextView2 = captionTextView2;
    this.titleCaptionLayout = titleCaptionLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.cell_title_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caption_text_view;
      CustomLinkTextView captionTextView = rootView.findViewById(id);
      if (captionTextView == null) {
        break missingId;
      }

      id = R.id.caption_text_view2;
      CustomLinkTextView captionTextView2 = rootView.findViewById(id);
      if (captionTextView2 == null) {
        break missingId;
      }

      // There is no lookup for the root, so id keeps R.id.caption_text_view2 until the title
      // lookup replaces it.
      LinearLayout titleCaptionLayout = (LinearLayout) rootView;

      id = R.id.title_text_view;
      CustomLinkTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellTitleCaptionBinding((LinearLayout) rootView, captionTextView, captionTextView2,
          titleCaptionLayout, titleTextView);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
