package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

/**
  * A view binding class for layout/fragment_support_maps.xml.
**/
public final class FragmentSupportMapsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final LinearLayout markerTypeSelector;

  /**
   * The three selector buttons are found by their own IDs anywhere under the root. bind does not
   * require them to sit inside markerTypeSelector.
   */
  @NonNull
  public final ImageButton pointSelector;

  @NonNull
  public final ImageButton polygonSelector;

  @NonNull
  public final ImageButton polylineSelector;

  @NonNull
  public final ImageView staticPinOverlay;

  private FragmentSupportMapsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout markerTypeSelector, @NonNull ImageButton pointSelector,
      @NonNull ImageButton polygonSelector, @NonNull ImageButton polylineSelector,
      @NonNull ImageView staticPinOverlay) {
    this.rootView = rootView;
    this.markerTypeSelector = markerTypeSelector;
    this.pointSelector = pointSelector;
    this.polygonSelector = polygonSelector;
    this.polylineSelector = polylineSelector;
    this.staticPinOverlay = staticPinOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @return the binding instance
   */
  @NonNull
  public static FragmentSupportMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @param parent The parent ViewGroup into which the binding layout is inflated
   * @param attachToParent Whether the binding layout is immediately attached to the parent
   * @return the binding instance
   */
  @NonNull
  public static FragmentSupportMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root, while parent
    // still supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_support_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View hierarchy to an instance of the binding class for the layout file
   * associated with this class.
   *
   * @param rootView The View hierarchy to be bound
   * @return the binding instance
   */
  @NonNull
  public static FragmentSupportMapsBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up. The first absent view in order, from marker_type_selector
    // to static_pin_overlay, is the one reported.
    int id;
    missingId: {
      id = R.id.marker_type_selector;
      LinearLayout markerTypeSelector = rootView.findViewById(R.id.marker_type_selector);
      if (markerTypeSelector == null) {
        break missingId;
      }

      id = R.id.point_selector;
      ImageButton pointSelector = rootView.findViewById(R.id.point_selector);
      if (pointSelector == null) {
        break missingId;
      }

      id = R.id.polygon_selector;
      ImageButton polygonSelector = rootView.findViewById(R.id.polygon_selector);
      if (polygonSelector == null) {
        break missingId;
      }

      id = R.id.polyline_selector;
      ImageButton polylineSelector = rootView.findViewById(R.id.polyline_selector);
      if (polylineSelector == null) {
        break missingId;
      }

      id = R.id.static_pin_overlay;
      // Any ImageView subclass, ImageButton included, passes this cast.
      ImageView staticPinOverlay = rootView.findViewById(R.id.static_pin_overlay);
      if (staticPinOverlay == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentSupportMapsBinding((RelativeLayout) rootView, markerTypeSelector,
          pointSelector, polygonSelector, polylineSelector, staticPinOverlay);
    }
    // The message carries the qualified package:id/entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
