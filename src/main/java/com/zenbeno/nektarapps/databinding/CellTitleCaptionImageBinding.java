/*
 * Gives typed access to the views of the cell_title_caption_image layout: a leading rounded image,
 * a trailing icon, a mandatory indicator view and a nested value row. Both inflate overloads build
 * the view tree and pass its root to bind. bind resolves each required view by id, binds the
 * nested row through CellTitleCaptionValueBinding, and then calls the private constructor, whose
 * final fields are set once.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeTextView endIcon;

  @NonNull
  public final View mandatoryIndicator;

  @NonNull
  public final RoundedImageView startImage;

  /**
   * Nested binding for the row with id title_caption_image_layout; its children are resolved by
   * CellTitleCaptionValueBinding.bind, not here.
   */
  @NonNull
  public final CellTitleCaptionValueBinding titleCaptionImageLayout;

  private CellTitleCaptionImageBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeTextView endIcon, @NonNull View mandatoryIndicator,
      @NonNull RoundedImageView startImage,
      @NonNull CellTitleCaptionValueBinding titleCaptionImageLayout) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.mandatoryIndicator = mandatoryIndicator;
    this.startImage = startImage;
    this.titleCaptionImageLayout = titleCaptionImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with the real parent lets the parent supply layout params,
    // while the returned root stays the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.cell_title_caption_image, parent, false);
    // A true flag with a null parent fails here, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionImageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.end_icon;
      FontAwesomeTextView endIcon = rootView.findViewById(id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.mandatory_indicator;
      View mandatoryIndicator = rootView.findViewById(id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      id = R.id.start_image;
      RoundedImageView startImage = rootView.findViewById(id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.title_caption_image_layout;
      View titleCaptionImageLayout = rootView.findViewById(id);
      if (titleCaptionImageLayout == null) {
        break missingId;
      }
      // May throw for an id missing inside the nested row, before this binding exists.
      CellTitleCaptionValueBinding binding_titleCaptionImageLayout = CellTitleCaptionValueBinding.bind(titleCaptionImageLayout);

      // The cast requires rootView to be a RelativeLayout; any other root throws
      // ClassCastException instead of the missing-view error.
      return new CellTitleCaptionImageBinding((RelativeLayout) rootView, endIcon,
          mandatoryIndicator, startImage, binding_titleCaptionImageLayout);
    }
    // Reports the missing view by resource name, e.g. a lookup failing at start_image names that
    // id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
