/*
 * Binds the fragment_location_maps layout, whose LinearLayout root contains a map container and a
 * top toolbar, to final fields. Callers inflate through either overload or pass an existing root
 * to bind, and bind checks both children before constructing, so a half-filled binding is never
 * returned.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class FragmentLocationMapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final Toolbar topToolbar;

  private FragmentLocationMapsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout mapContainer, @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_location_maps, parent, false);
    // Attaching needs a parent: attachToParent true with a null parent fails with a
    // NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_container;
      RelativeLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      Toolbar topToolbar = rootView.findViewById(id);
      if (topToolbar == null) {
        break missingId;
      }

      // Casting requires the root view to be a LinearLayout; a root of another type raises
      // ClassCastException.
      return new FragmentLocationMapsBinding((LinearLayout) rootView, mapContainer, topToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
