/*
 * Shows the assets from the app's asset search on a Google map, one marker per asset, and opens an
 * action menu or reports the chosen asset number when a marker's info window is tapped. onCreate
 * reads the arguments and loads the assets, and onCreateView builds the toolbar with its map-type
 * menu. onStart finds or adds the child map fragment and requests the map. onMapReady then applies
 * the stored map type, draws each asset from its WKT spatial text or its latitude and longitude,
 * and wires the info-window listeners. Clicks rely on markerArray being filled in the same order
 * as assetItems, and mLocation is shared scratch state between setUpMap and the parsing helpers.
 */
package com.zenbeno.nektarapps.MapController;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.MapSearchController.MapSearchFragment;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for multiple location map display.
 */
public class MultiLocationMapsFragment_T extends BaseMultiMapFragment implements OnMapReadyCallback {
    /////////////////////////////////////////////////////////////////
    //Properties Region
    /////////////////////////////////////////////////////////////////
    private static final String TAG = MultiLocationMapsFragment_T.class.getName();

    /**
     * Child map fragment, either found again under the tag "map" or created and added in
     * initializeMap.
     */
    SupportMapFragment mMapFragment;
    /**
     * Scratch position written by setUpMap and by initializePolyLine and initializePolygon; after
     * the drawing loop it holds the last marker's position, which becomes the camera target.
     */
    LatLng mLocation;
    private GoogleMap mMap;
    protected String mTitle = "";

    /**
     * Loaded in getBundleParams only when arguments exist; its order defines the positions used to
     * look up an asset from a clicked marker.
     */
    protected List<SearchAsset_T> assetItems;
    /**
     * Rebuilt on every setUpMap run with one entry per asset, added in the same order as
     * assetItems, so a marker's index is used as the asset's index.
     */
    ArrayList<Marker> markerArray;
    /**
     * When true, an info-window tap hands the asset number to the selection listener instead of
     * opening the action menu.
     */
    boolean isForAssetNumber = false;

    /////////////////////////////////////////////////////////////////
    //Life-Cycle Methods Region
    /////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mTitle is ready when setUpToolbar sets the toolbar title.
        getBundleParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_maps, container, false);
        // The toolbar is wired here, but the map itself is attached later in onStart, once the
        // map_container view exists.
        setUpToolbar(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the map is requested again and onMapReady redraws all markers
        // each time the fragment returns to the foreground.
        initializeMap();
    }

    /////////////////////////////////////////////////////////////////
    //onCreate Region
    /////////////////////////////////////////////////////////////////

    private void getBundleParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("mTitle", "");
            // The assets come from the stored search results rather than from the bundle; with no
            // arguments at all, assetItems stays null and mTitle stays empty.
            assetItems = SearchAsset_T.getAllSearchAssets();
            isForAssetNumber = bundle.getBoolean("isForAssetNumber", false);
        }
    }

    /////////////////////////////////////////////////////////////////
    //onCreateView Region
    /////////////////////////////////////////////////////////////////
    private void setUpToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.top_toolbar);
        toolbar.setTitle(mTitle);

        toolbar.inflateMenu(R.menu.menu_map_types);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The back arrow closes the fragment with dismissAllowingStateLoss, so it can close even
        // after the state has been saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // Routes toolbar menu taps through onOptionsItemSelected so toolbar and options-menu
        // clicks share the same map-type handling.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        toolbar.setVisibility(View.VISIBLE);
    }

    /////////////////////////////////////////////////////////////////
    //onStart/onResume Region
    /////////////////////////////////////////////////////////////////
    private void initializeMap() {
        // Looking up the tag first means a restart reuses the existing map fragment instead of
        // stacking a second one into map_container.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map");
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.map_container, mMapFragment, "map");
            fragmentTransaction.commit();
        }
        // The callback arrives once the map is ready and lands in onMapReady below.
        mMapFragment.getMapAsync(MultiLocationMapsFragment_T.this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.google_map_type_normal: //1
                changeMapType(GoogleMap.MAP_TYPE_NORMAL);
                return true;
            case R.id.google_map_type_satellite: //2
                changeMapType(GoogleMap.MAP_TYPE_SATELLITE);
                return true;
            case R.id.google_map_type_terrain: //3
                changeMapType(GoogleMap.MAP_TYPE_TERRAIN);
                return true;
            // Hybrid has no return of its own and falls into the home case, which returns true;
            // the home case itself does nothing else.
            case R.id.google_map_type_hybrid: //4
                changeMapType(GoogleMap.MAP_TYPE_HYBRID);
                // falls through
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /////////////////////////////////////////////////////////////////
    //Initialize Map Region
    /////////////////////////////////////////////////////////////////
    /**
     * Method <code>onMapReady</code>
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The stored value is written by changeMapType, so the last type picked from the menu is
        // used the next time a map opens; 1 is the default.
        int mapType = NektarApplication.getIntFromSharedPrefs("Map_DefaultMapType", 1); //1 is Normal
        changeMapType(mapType);
        setUpMap();
        // A tap on an info window finds the asset by the marker's index in markerArray; for
        // example, the third marker added maps to assetItems.get(2).
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                int pos = markerArray.indexOf(marker);
                final SearchAsset_T searchAssetItem = assetItems.get(pos);
                if (isForAssetNumber) {
                    if (mOnAssetSelectedListener != null) {
                        mOnAssetSelectedListener.onSelected(searchAssetItem.assetNumber);
                    }
                } else {
                    showMarkerOptions(searchAssetItem);
                }
            }
        });

        // A long press opens the action menu even when isForAssetNumber is set, so the full asset
        // actions stay reachable in selection mode.
        mMap.setOnInfoWindowLongClickListener(new GoogleMap.OnInfoWindowLongClickListener() {

            @Override
            public void onInfoWindowLongClick(Marker marker) {
                int pos = markerArray.indexOf(marker);
                final SearchAsset_T searchAssetItem = assetItems.get(pos);
                showMarkerOptions(searchAssetItem);
            }
        });

        // Returning null from getInfoWindow keeps the default window frame, and the Maps API then
        // asks getInfoContents for the inner view.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {

                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(final Marker marker) {
                // The title holds the asset number and the snippet the formatted asset type set in
                // setUpMap; a marker without a type shows only the number.
                View v = getActivity().getLayoutInflater().inflate(R.layout.layout_google_map_info_window, null);
                v.setMinimumHeight(HelperFunctions.dpToPixels(45));
                TextView assetLabel = v.findViewById(R.id.asset_number_label);
                TextView assetInfoLabel = v.findViewById(R.id.asset_info_label);

                assetLabel.setText(marker.getTitle());
                if (marker.getSnippet() != null && !marker.getSnippet().isEmpty()) {
                    assetInfoLabel.setText(marker.getSnippet());
                    assetInfoLabel.setVisibility(View.VISIBLE);
                } else {
                    assetInfoLabel.setVisibility(View.GONE);
                }
                FontAwesomeTextView optionsButton = v.findViewById(R.id.view_asset_summary_button);
                optionsButton.setTextColor(Color.BLACK);
                return v;
            }
        });

    }


    /**
     * Method <code>setUpMap</code> Sets up the default map properties and adds a marker for each asset.
     *
     * @see CameraUpdateFactory
     */

    private void setUpMap() {
        try {
            // Without either fine or coarse location permission, the method returns before
            // clearing or drawing anything, so no markers appear.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            Marker marker = null;
            mLocation = null;
            // Clearing the map and starting a fresh markerArray on every run keeps the list
            // indices in step with assetItems after a redraw.
            mMap.clear();
            markerArray = new ArrayList<Marker>();

            for (final SearchAsset_T assetItem : assetItems) {
                MarkerOptions markerOptions = new MarkerOptions();

                // Tags the marker added in the previous iteration
                if (marker != null)
                    marker.setTag(assetItem);

                if (assetItem.assetType != null && !assetItem.assetType.isEmpty())
                    markerOptions.snippet(getString(R.string.ltr_formatted_string, assetItem.assetType));

                // A spatial value such as "POINT (-81.5 41.2)" yields the type "POINT"; the
                // replaceAll then strips "POINT " and every parenthesis, leaving "-81.5 41.2" for
                // the parsers. This needs a space after the type word.
                String wktData = assetItem.spatial;
                if (wktData != null && !wktData.isEmpty()) {
                    String[] str = wktData.split(" ");
                    String wktType = str[0];//POINT,LINESTRING,POLYGON
                    wktData = wktData.replaceAll(wktType + " |\\(|\\)", "");

                    // Coordinates of exactly 0.0 in either axis skip the marker for this asset, so
                    // marker still refers to the previous one when it is added to markerArray.
                    if (wktType.contains("POINT")) {
                        mLocation = initializePoints(wktData);
                        if (mLocation.latitude != 0.0 && mLocation.longitude != 0.0) {
                            marker = mMap.addMarker(markerOptions.position(mLocation).title(assetItem.assetNumber).icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.map_point_pin_ff332b)));
                        }
                    } else if (wktType.contains("LINESTRING")) {
                        PolylineOptions polylineOptions = initializePolyLine(wktData).color(ContextCompat.getColor(getContext(), R.color.red));
                        Polyline polyLine = mMap.addPolyline(polylineOptions);
                        polyLine.setClickable(true);
                        polyLine.setTag(assetItem.assetNumber);

                        marker = mMap.addMarker(markerOptions.position(mLocation).title(assetItem.assetNumber).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_polyline_pin_ff332b)));
                    } else if (wktType.contains("POLYGON")) {
                        // The polygon marker goes on the first parsed vertex; parentheses were
                        // already stripped, so all rings are read as one ring of points.
                        PolygonOptions polygonOptions = initializePolygon(wktData);
                        Polygon polygon = mMap.addPolygon(polygonOptions);
                        polygon.setClickable(true);
                        polygon.setTag(assetItem.assetNumber);

                        marker = mMap.addMarker(markerOptions.position(polygonOptions.getPoints().get(0)).title(assetItem.assetNumber).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.map_polygon_pin_ff332b)));
                    }
                } else { //add asset marker
                    // Assets without spatial text fall back to their stored latitude and longitude
                    // and use the default pin icon.
                    mLocation = new LatLng(assetItem.latitude, assetItem.longitude);
                    marker = mMap.addMarker(markerOptions.position(mLocation).title(assetItem.assetNumber));

                }
                // Added on every pass, even when no new marker was made, so the list keeps exactly
                // one entry per asset.
                markerArray.add(marker);
            }
            // The camera targets the last marker drawn; when no marker exists, mLocation keeps
            // whatever the loop last set it to.
            if (marker != null) {
                mLocation = marker.getPosition();
            }
            // The first call jumps to the position and the second animates to street-level zoom 15
            // at the same point.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mLocation));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 15.0F));


        } catch (Exception ex) {
            // Any failure while parsing or drawing is logged and reported in an error dialog
            // instead of crashing the fragment.
            Log.e(TAG, "An error occurred in MultiLocationMapsFragment.setUpMap." + getString(R.string.error_position_asset_msg) + ". The error is as follows: " + ex, ex);
            showAlertDialog(getString(R.string.error_text), getString(R.string.error_position_asset_msg));
        }
    }

    /**
     * Method <code>changeMapType</code>
     *
     * @param mapType int indicating the map type:<br/>
     * <br/><b>1</b> - Normal
     * <br/><b>2</b> - Satellite
     * <br/><b>3</b> - Terrain
     * <br/><b>4</b> - Hybrid
     **/

    private void changeMapType(int mapType) {
        // Before the map is ready, menu picks are ignored and the stored preference is left
        // unchanged.
        if (mMap != null) {
            mMap.setMapType(mapType);
            // Storing the type here is what lets onMapReady restore it the next time a map opens.
            NektarApplication.updateMainSharePreferences("Map_DefaultMapType", mapType);
        }
    }


    /**
     * Method <code>initializePoints</code> Sets up the marker to draw it on map.
     *
     * @param wktData WKT data in a raw String format
     * @return LatLng is a latitude and longitude accessor, used as the info window map position
     **/
    private LatLng initializePoints(String wktData) {
        // WKT lists x then y, so the first number is longitude; "-81.5 41.2" becomes LatLng(41.2,
        // -81.5).
        String[] coord = wktData.split(" ");

        Double lng = Double.parseDouble(coord[0].trim());
        Double lat = Double.parseDouble(coord[1].trim());

        return new LatLng(lat, lng);
    }

    /**
     * Method <code>initializePolyLine</code> Uses the passed WKT data to parse through each lat/long coordinate and add it to a
     * <code>PolylineOptions</code> object so that it may be drawn to the map.
     * Sets <code>mLocation</code> to the middle coordinate, used as the info window map position.
     *
     * @param wktData WKT data in a raw String format
     * @return PolylineOptions containing every parsed coordinate
     * @see PolylineOptions
     * @see LatLngBounds.Builder
     **/
    private PolylineOptions initializePolyLine(String wktData) {
        // Input looks like "x1 y1, x2 y2, x3 y3"; each comma-separated pair becomes one vertex.
        String[] geometry = wktData.split(",");
        int geometrySize = geometry.length;
        PolylineOptions polylineOptions = new PolylineOptions();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        // Converts geometry array to geometry latitude/longitude array
        for (int i = 0; i < geometrySize; i++) {
            String latLng = geometry[i].trim().trim();

            String[] latLngArray = latLng.split("\\s+");
            Double latitude = Double.parseDouble(latLngArray[0].trim());
            Double longitude = Double.parseDouble(latLngArray[1].trim());
            // Despite the local names, the second number becomes the latitude, so the order
            // matches initializePoints and initializePolygon.
            mLocation = new LatLng(longitude, latitude); ///used for map info window, but needs to be final location

            polylineOptions.add(mLocation);
            boundsBuilder.include(mLocation);
        }
        boundsBuilder.build();

        // Picks the middle vertex for the marker: with 5 vertices the index is 5 / 2 = 2, the
        // third point, and with 4 vertices it is also 2.
        String latLng = geometry[geometrySize / 2].trim().trim();

        String[] latLngArray = latLng.split("\\s+");
        Double latitude = Double.parseDouble(latLngArray[0].trim());
        Double longitude = Double.parseDouble(latLngArray[1].trim());
        mLocation = new LatLng(longitude, latitude); ///used for map info window, but needs to be final location

        return polylineOptions;
    }

    /**
     * Method <code>initializePolygon</code> Uses the passed WKT data to parse through each lat/long coordinate and add it to a
     * <code>PolygonOptions</code> object so that it may be drawn to the map.
     * This is similar to <code>intializePolyLine</code> but it is treated differently because it has to be closed whereas
     * a <code>Polyline</code> is not closed.
     *
     * @param wktData WKT data in a raw String format
     * @return PolygonOptions containing every parsed coordinate, with fill and stroke colors set
     * @see PolygonOptions
     * @see LatLngBounds.Builder
     **/
    private PolygonOptions initializePolygon(String wktData) {
        // The same comma and whitespace parsing as initializePolyLine, with the first number read
        // as longitude; the ring is passed to PolygonOptions exactly as listed.
        String[] geometry = wktData.split(",");
        int geometrySize = geometry.length;
        PolygonOptions polygonOptions = new PolygonOptions();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        // Converts geometry array to geometry latitude/longitude array
        for (int i = 0; i < geometrySize; i++) {
            String latLng = geometry[i].trim().trim();

            String[] latLngArray = latLng.split("\\s+");
            Double longitude = Double.parseDouble(latLngArray[0].trim());
            Double latitude = Double.parseDouble(latLngArray[1].trim());
            mLocation = new LatLng(latitude, longitude); ///used for map info window, but needs to be final location

            polygonOptions.add(mLocation);
            boundsBuilder.include(mLocation);
        }
        boundsBuilder.build();

        // Fill and stroke are set after all points are added; the fill uses the translucent red
        // resource so the map stays visible beneath.
        polygonOptions.fillColor(ContextCompat.getColor(getContext(), R.color.transRed));
        polygonOptions.strokeColor(ContextCompat.getColor(getContext(), R.color.red));
        return polygonOptions;
    }

    /**
     * Method <code>showMarkerOptions</code> Shows a menu of actions for an asset, such as Asset Summary, Record Tasks,
     * Replace Tag and Clone Tag, after checking the user's permissions.
     *
     * @see AlertDialog
     **/
    private void showMarkerOptions(final SearchAsset_T assetItem) {
        assetItem.getTagId();

        // Read once, before the dialog is built, and reused by every menu choice as an override
        // for the item-specific permission.
        final boolean hasViewAllPermissions = Permission.hasViewAllPermissions(getString(R.string.view_all_menu_permission_id));

        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(assetItem.assetNumber);
            // The order of these five labels fixes the which indices handled below: 0 summary, 1
            // photos, 2 record tasks, 3 replace tag, 4 clone tag.
            builder.setItems(new CharSequence[] { getString(R.string.menu_title_asset_summary),
                            getString(R.string.menu_title_asset_photos),
                            getString(R.string.menu_title_record_tasks),
                            getString(R.string.menu_title_replace_tag),
                            getString(R.string.menu_title_clone_tag), },
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                case 1: //Asset Photos
                                    if (!(Permission.hasPermissionsForValue(getString(R.string.view_asset_summary_menu_permission_value),
                                            getString(R.string.view_all_menu_permission_id),
                                            getString(R.string.menu_permission_id)))&& !hasViewAllPermissions) {
                                        showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                                        return;
                                    } else {
                                        // Summary and photos share one permission check and differ
                                        // only in the tab passed on: 1 for the summary, 2 for
                                        // photos.
                                        int infoWindowInt = (which == 0) ? 1 : 2;
                                        NektarURLHandler.showAssetSummary(getChildFragmentManager(), assetItem.getAssetId(), assetItem.assetNumber, infoWindowInt);
                                    }
                                    break;
                                case 2: //Record Tasks
                                    boolean hasRecordTaskViewPerms = Permission.hasPermissionsForValue(getString(R.string.record_tasks_menu_permission_value),
                                            getString(R.string.view_all_menu_permission_id),
                                            getString(R.string.menu_permission_id));
                                    // The force-scan permission is checked first and blocks this
                                    // action even for users who have the task or view-all
                                    // permission.
                                    boolean forceScanTagsForTask = Permission.hasPermissionsForDefId(getString(R.string.force_scan_tag_for_record_task_permission_id));
                                    if (forceScanTagsForTask)
                                        showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_task_preloaded_asset_msg));
                                    else if (!hasRecordTaskViewPerms && !hasViewAllPermissions) {
                                        showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                                        return;
                                    } else
                                        MapSearchFragment.showRecordTasks(getChildFragmentManager(), assetItem.assetNumber, true);
                                    break;
                                case 3: //Replace Tag
                                    // Replace Tag and Clone Tag follow the same rule: allowed when
                                    // either the item's own permission or the view-all permission
                                    // is present.
                                    if (!(Permission.hasPermissionsForValue(getString(R.string.replace_tag_menu_permission_value),
                                            getString(R.string.view_all_menu_permission_id),
                                            getString(R.string.menu_permission_id)))
                                            && !hasViewAllPermissions) {
                                        showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                                        return;
                                    } else
                                        MapSearchFragment.showReplaceTag(getChildFragmentManager(), assetItem.assetNumber , true);
                                    break;
                                case 4: //Clone Tag
                                    if (!(Permission.hasPermissionsForValue(getString(R.string.clone_tag_menu_permission_value),
                                            getString(R.string.view_all_menu_permission_id),
                                            getString(R.string.menu_permission_id)))
                                            && !hasViewAllPermissions) {
                                        showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                                        return;
                                    } else
                                        MapSearchFragment.showCloneTag(getChildFragmentManager(), assetItem.assetNumber, true);
                                    break;
                            }
                        }
                    });
            // A null listener means the cancel button only closes the dialog.
            builder.setNegativeButton(getString(R.string.negative_button_text), null);
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred while creating dialog. The exception is as follows: " + ex, ex);
        }
    }

}
