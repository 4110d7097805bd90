package com.zenbeno.nektarapps.NektarCustomClasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.zenbeno.nektarapps.CustomControls.MapScaleBar;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

/**
 * Base of the app's map screens (fragment_map_view): a Google map in map_container with a scale bar
 * over it, a title toolbar shown only when the screen is a dialog and a bottom toolbar for the
 * subclass. The map opens in the map type last chosen ("Map_DefaultMapType"); once it is ready,
 * mMap is set and setUpMap runs. The map-type menu items change and save the type.
 */
public class NektarMapFragment extends NektarAlertFragment implements OnMapReadyCallback {

    protected GoogleMap mMap;
    protected Toolbar toolbar;
    protected Toolbar bottomToolbar;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map_view, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        rootView.findViewById(R.id.app_bar_layout_top).setVisibility(getShowsDialog() ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map");
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment, "map").commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (!isAdded()) {
            return;
        }
        mMap = googleMap;
        mMap.setMapType(NektarApplication.getIntFromSharedPrefs("Map_DefaultMapType", GoogleMap.MAP_TYPE_NORMAL));
        View scaleBar = getView() == null ? null : getView().findViewById(R.id.map_scale_bar);
        if (scaleBar instanceof MapScaleBar) {
            ((MapScaleBar) scaleBar).setMap(mMap);
        }
        setUpMap();
    }

    /**
     * Runs once the map is ready: shows the user's location on it when location is permitted.
     * Subclasses add their data after calling this.
     */
    @SuppressLint("MissingPermission")
    public void setUpMap() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Shows the bottom toolbar, emptied, for the subclass to fill (isFragment: the screen sits in the
     * menu's container rather than in a dialog).
     */
    public void setUpBottomToolbar(boolean isFragment) {
        if (bottomToolbar != null) {
            bottomToolbar.getMenu().clear();
            bottomToolbar.setVisibility(View.VISIBLE);
        }
    }

    public boolean isNetworkReachable() {
        return NetworkStatus.isNetworkReachable();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (mMap != null && (id == R.id.google_map_type_normal || id == R.id.google_map_type_satellite
                || id == R.id.google_map_type_terrain || id == R.id.google_map_type_hybrid)) {
            int mapType = id == R.id.google_map_type_normal ? GoogleMap.MAP_TYPE_NORMAL
                    : id == R.id.google_map_type_satellite ? GoogleMap.MAP_TYPE_SATELLITE
                    : id == R.id.google_map_type_terrain ? GoogleMap.MAP_TYPE_TERRAIN : GoogleMap.MAP_TYPE_HYBRID;
            mMap.setMapType(mapType);
            NektarApplication.updateMainSharePreferences("Map_DefaultMapType", mapType);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
