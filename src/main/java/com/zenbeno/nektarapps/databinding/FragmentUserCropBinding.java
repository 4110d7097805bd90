/*
 * Binds the fragment_user_crop layout, a RelativeLayout root that holds a CropImageView and a
 * Toolbar. The inflate overloads inflate the layout and hand the root to bind. bind looks up the
 * crop view first and then the toolbar, and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class FragmentUserCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentUserCropBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the view handed to bind is always the inflated root,
    // never the parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_user_crop, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCropBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Both lookups have succeeded here; the cast throws ClassCastException if the layout's root
      // is not a RelativeLayout.
      return new FragmentUserCropBinding((RelativeLayout) rootView, cropImageView, toolbar);
    }
    // For example: "com.zenbeno.nektarapps:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
