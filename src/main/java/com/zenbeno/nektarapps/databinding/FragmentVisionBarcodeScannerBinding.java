/*
 * Gives typed access to the views of the fragment_vision_barcode_scanner layout, whose root is a
 * RelativeLayout holding a camera preview, a graphic overlay, a view finder, buttons and status
 * text. The inflate overloads inflate the layout and pass the root to bind. bind looks up ten
 * children by id in field order and stops at the first absent one, throwing a NullPointerException
 * that names it. The eleventh field, topLayout, is not looked up: it is the root, so topLayout and
 * getRoot return the same view.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.BarcodeFrameworkController.VisionBarcodeReaderController.Utils.CameraSourcePreview;
import com.zenbeno.nektarapps.BarcodeFrameworkController.VisionBarcodeReaderController.Utils.GraphicOverlay;
import com.zenbeno.nektarapps.BarcodeFrameworkController.VisionBarcodeReaderController.Utils.ViewFinder;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class FragmentVisionBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeTextView flash;

  @NonNull
  public final Button focus;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final RelativeLayout multiScanItemsLayout;

  @NonNull
  public final TextView numberAssetScannedText;

  @NonNull
  public final CameraSourcePreview preview;

  @NonNull
  public final FontAwesomeTextView rapidScan;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ViewFinder viewFinder;

  @NonNull
  public final TextView zxingStatusView;

  /**
   * Called only from bind, once every lookup has succeeded, so all twelve arguments are non-null.
   */
  private FragmentVisionBarcodeScannerBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeTextView flash, @NonNull Button focus,
      @NonNull GraphicOverlay graphicOverlay, @NonNull RelativeLayout multiScanItemsLayout,
      @NonNull TextView numberAssetScannedText, @NonNull CameraSourcePreview preview,
      @NonNull FontAwesomeTextView rapidScan, @NonNull Button recordButton,
      @NonNull RelativeLayout topLayout, @NonNull ViewFinder viewFinder,
      @NonNull TextView zxingStatusView) {
    this.rootView = rootView;
    this.flash = flash;
    this.focus = focus;
    this.graphicOverlay = graphicOverlay;
    this.multiScanItemsLayout = multiScanItemsLayout;
    this.numberAssetScannedText = numberAssetScannedText;
    this.preview = preview;
    this.rapidScan = rapidScan;
    this.recordButton = recordButton;
    this.topLayout = topLayout;
    this.viewFinder = viewFinder;
    this.zxingStatusView = zxingStatusView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisionBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisionBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately so that bind always
    // gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_vision_barcode_scanner, parent, false);
    // A true flag requires a non-null parent; the single-argument overload always passes null with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisionBarcodeScannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The check order sets which id is reported: if flash and zxing_status_view are both
      // missing, the message names flash.
      id = R.id.flash;
      FontAwesomeTextView flash = rootView.findViewById(id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.focus;
      Button focus = rootView.findViewById(id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = rootView.findViewById(id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.multi_scan_items_layout;
      RelativeLayout multiScanItemsLayout = rootView.findViewById(id);
      if (multiScanItemsLayout == null) {
        break missingId;
      }

      id = R.id.number_asset_scanned_text;
      TextView numberAssetScannedText = rootView.findViewById(id);
      if (numberAssetScannedText == null) {
        break missingId;
      }

      id = R.id.preview;
      CameraSourcePreview preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.rapid_scan;
      FontAwesomeTextView rapidScan = rootView.findViewById(id);
      if (rapidScan == null) {
        break missingId;
      }

      id = R.id.record_button;
      Button recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      // The root itself is used here without any lookup, so a root of the wrong type throws
      // ClassCastException at this point, but only if the eight lookups above have all succeeded.
      RelativeLayout topLayout = (RelativeLayout) rootView;

      id = R.id.view_finder;
      ViewFinder viewFinder = rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.zxing_status_view;
      TextView zxingStatusView = rootView.findViewById(id);
      if (zxingStatusView == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as topLayout.
      return new FragmentVisionBarcodeScannerBinding((RelativeLayout) rootView, flash, focus,
          graphicOverlay, multiScanItemsLayout, numberAssetScannedText, preview, rapidScan,
          recordButton, topLayout, viewFinder, zxingStatusView);
    }
    // For example: "com.zenbeno.nektarapps:id/preview". The message carries the name, not the
    // raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
