/*
 * Gives typed access to the views of the layout_google_map_info_window layout, whose root is a
 * RelativeLayout holding two labels, an image, a LinearLayout and a FontAwesomeTextView. The
 * inflate overloads inflate the layout under an optional parent and delegate to bind, which also
 * works on a root inflated elsewhere. bind looks up the five children in field order, stops at the
 * first one missing and throws with its resource name, so only a complete layout yields a binding.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class LayoutGoogleMapInfoWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assetInfoLabel;

  @NonNull
  public final TextView assetNumberLabel;

  @NonNull
  public final ImageView dataImage;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final FontAwesomeTextView viewAssetSummaryButton;

  private LayoutGoogleMapInfoWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assetInfoLabel, @NonNull TextView assetNumberLabel,
      @NonNull ImageView dataImage, @NonNull LinearLayout dataLayout,
      @NonNull FontAwesomeTextView viewAssetSummaryButton) {
    this.rootView = rootView;
    this.assetInfoLabel = assetInfoLabel;
    this.assetNumberLabel = assetNumberLabel;
    this.dataImage = dataImage;
    this.dataLayout = dataLayout;
    this.viewAssetSummaryButton = viewAssetSummaryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent, which is
    // what bind expects; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_google_map_info_window, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoogleMapInfoWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the whole subtree, so these views can be nested, for example inside
      // data_layout.
      id = R.id.asset_info_label;
      TextView assetInfoLabel = rootView.findViewById(id);
      if (assetInfoLabel == null) {
        break missingId;
      }

      id = R.id.asset_number_label;
      TextView assetNumberLabel = rootView.findViewById(id);
      if (assetNumberLabel == null) {
        break missingId;
      }

      id = R.id.data_image;
      ImageView dataImage = rootView.findViewById(id);
      if (dataImage == null) {
        break missingId;
      }

      id = R.id.data_layout;
      LinearLayout dataLayout = rootView.findViewById(id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.view_asset_summary_button;
      FontAwesomeTextView viewAssetSummaryButton = rootView.findViewById(id);
      if (viewAssetSummaryButton == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all five lookups succeed; a root of another type
      // throws ClassCastException here.
      return new LayoutGoogleMapInfoWindowBinding((RelativeLayout) rootView, assetInfoLabel,
          assetNumberLabel, dataImage, dataLayout, viewAssetSummaryButton);
    }
    // For example: "Missing required view with ID: com.zenbeno.nektarapps:id/data_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
