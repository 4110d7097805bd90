/*
 * Wraps the cell_title_caption_check_image layout, a RelativeLayout root with a leading checkbox
 * and an included title-caption-image layout. bind finds the checkbox, then the included view, and
 * passes that view to CellTitleCaptionImageBinding.bind so the nested layout is exposed as its own
 * binding. A missing child at this level throws a NullPointerException naming its id. Both inflate
 * overloads end in bind.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeCheckBox;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionCheckImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeCheckBox startCheckbox;

  @NonNull
  public final CellTitleCaptionImageBinding titleCaptionImageLayout;

  private CellTitleCaptionCheckImageBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeCheckBox startCheckbox,
      @NonNull CellTitleCaptionImageBinding titleCaptionImageLayout) {
    this.rootView = rootView;
    this.startCheckbox = startCheckbox;
    this.titleCaptionImageLayout = titleCaptionImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionCheckImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionCheckImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; when attachToParent is true the view is added
    // below, so parent must not be null.
    View root = inflater.inflate(R.layout.cell_title_caption_check_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionCheckImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.start_checkbox;
      FontAwesomeCheckBox startCheckbox = rootView.findViewById(id);
      if (startCheckbox == null) {
        break missingId;
      }

      id = R.id.title_caption_image_layout;
      // Looked up as a plain View because only its nested binding is stored; the nested bind
      // receives the view that carries title_caption_image_layout.
      View titleCaptionImageLayout = rootView.findViewById(id);
      if (titleCaptionImageLayout == null) {
        break missingId;
      }
      // Runs after both lookups at this level succeed, so a missing checkbox or included view is
      // reported before the nested layout is examined.
      CellTitleCaptionImageBinding binding_titleCaptionImageLayout = CellTitleCaptionImageBinding.bind(titleCaptionImageLayout);

      return new CellTitleCaptionCheckImageBinding((RelativeLayout) rootView, startCheckbox,
          binding_titleCaptionImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
