/*
 * Binds the fragment_new_features layout: a RelativeLayout root with an AutoResizeTextView
 * description, a main and an overlay ImageView, and a title TextView. Both inflate overloads end
 * in bind, which looks up these four views by id and throws before construction if any is absent,
 * so a returned binding always has all four set.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.R;

public final class FragmentNewFeaturesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoResizeTextView descriptionText;

  @NonNull
  public final ImageView mainImage;

  /**
   * mainImage and overlayImage share the ImageView type; only their ids tell them apart, so they
   * must reach the constructor in this order.
   */
  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final TextView titleText;

  private FragmentNewFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoResizeTextView descriptionText, @NonNull ImageView mainImage,
      @NonNull ImageView overlayImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.mainImage = mainImage;
    this.overlayImage = overlayImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_features, parent, false);
    if (attachToParent) {
      // The root is attached by hand only after inflation; a null parent with attachToParent true
      // makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFeaturesBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: description_text, main_image, overlay_image, title_text; a break leaves id
    // at the first of these not found.
    missingId: {
      id = R.id.description_text;
      // A description view with this id that is not an AutoResizeTextView fails the generic cast
      // with ClassCastException.
      AutoResizeTextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.overlay_image;
      ImageView overlayImage = rootView.findViewById(id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentNewFeaturesBinding((RelativeLayout) rootView, descriptionText, mainImage,
          overlayImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
