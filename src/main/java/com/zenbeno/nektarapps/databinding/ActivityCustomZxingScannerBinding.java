/*
 * Connects the activity_custom_zxing_scanner layout to its four controls: an image button, two
 * FontAwesomeTextView controls and a CompoundBarcodeView. inflate creates the layout and hands it
 * to bind, which finds each control by id and fails with the name of the first one missing.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class ActivityCustomZxingScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton cameraRearFront;

  @NonNull
  public final FontAwesomeTextView flash;

  @NonNull
  public final FontAwesomeTextView rapidScan;

  @NonNull
  public final CompoundBarcodeView zxingBarcodeScanner;

  private ActivityCustomZxingScannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton cameraRearFront, @NonNull FontAwesomeTextView flash,
      @NonNull FontAwesomeTextView rapidScan, @NonNull CompoundBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.cameraRearFront = cameraRearFront;
    this.flash = flash;
    this.rapidScan = rapidScan;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomZxingScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomZxingScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_custom_zxing_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomZxingScannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    // The checks run in field order, so id holds the first missing control when the block is left.
    missingId: {
      id = R.id.camera_rear_front;
      ImageButton cameraRearFront = rootView.findViewById(id);
      if (cameraRearFront == null) {
        break missingId;
      }

      id = R.id.flash;
      FontAwesomeTextView flash = rootView.findViewById(id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.rapid_scan;
      FontAwesomeTextView rapidScan = rootView.findViewById(id);
      if (rapidScan == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      CompoundBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The root must be a RelativeLayout for the
      // cast to succeed.
      return new ActivityCustomZxingScannerBinding((RelativeLayout) rootView, cameraRearFront, flash,
          rapidScan, zxingBarcodeScanner);
    }
    // The message carries the full resource name of the missing control rather than its numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
