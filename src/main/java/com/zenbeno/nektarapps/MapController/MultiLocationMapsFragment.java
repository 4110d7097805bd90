/*
 * Shows every search asset on one Google map and lets the user act on a tapped asset. Arguments
 * read in onCreate set the title and mode and load the asset list. onStart attaches or reuses a
 * child SupportMapFragment, and its async callback, onMapReady, restores the saved map type, draws
 * the assets and installs the info-window handlers. setUpMap turns each asset's spatial text or
 * plain coordinates into a marker, polyline or polygon, and appends the markers to markerArray in
 * asset order so a clicked marker's index finds its asset again. The mLocation field is shared
 * scratch state: initializePolyLine leaves it at the line's middle vertex, and setUpMap reads it
 * there to place that line's marker.
 */
package com.zenbeno.nektarapps.MapController;

import android.Manifest;
import android.annotation.SuppressLint;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.MapSearchController.MapSearchFragment;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.util.ArrayList;
import java.util.List;

public class MultiLocationMapsFragment extends BaseMultiMapFragment implements OnMapReadyCallback
{
    private static final String TAG = MultiLocationMapsFragment.class.getName();

    /**
     * Null until onMapReady runs, so changeMapType ignores any map-type choice made before then.
     */
    private GoogleMap mMap;
    /**
     * Set from the "mTitle" argument in onCreate, which runs before onCreateView copies it onto
     * the toolbar.
     */
    protected String mTitle = "";

    /**
     * Filled by setUpMap, with one entry appended per asset in assetItems order. Both info-window
     * listeners rely on that alignment and use a marker's index here as the index into assetItems.
     */
    ArrayList<Marker> markerArray;
    /**
     * Shared between setUpMap and the parsing helpers. For a LINESTRING asset, initializePolyLine
     * leaves the middle vertex here, and setUpMap then positions that asset's marker from it.
     */
    LatLng mLocation;
    SupportMapFragment mMapFragment;

    /**
     * Loaded from SearchAsset.getAllSearchAssets only when the fragment has arguments. setUpMap
     * draws each entry.
     */
    protected List<SearchAsset> assetItems;
    /**
     * When true, a plain info-window tap hands the asset number to mOnAssetSelectedListener
     * instead of opening the action menu.
     */
    boolean isForAssetNumber = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read here so the title is ready by the time onCreateView builds the
        // toolbar.
        getBundleParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_location_maps, container, false);
        setUpToolbar(v);
        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start. initializeMap reuses the tagged child map fragment, and each
        // resulting onMapReady clears the map and redraws the assets.
        initializeMap();
    }

    @SuppressWarnings("PMD.UseSparseBooleanArrayRule")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The home item is consumed without any action. The toolbar navigation listener set in
            // setUpToolbar is what dismisses the fragment.
            case android.R.id.home:
                return true;
            // Each map-type item applies the type and also saves it as the default, both through
            // changeMapType.
            case R.id.google_map_type_normal:
                changeMapType(GoogleMap.MAP_TYPE_NORMAL);
                return true;
            case R.id.google_map_type_satellite:
                changeMapType(GoogleMap.MAP_TYPE_SATELLITE);
                return true;
            case R.id.google_map_type_terrain:
                changeMapType(GoogleMap.MAP_TYPE_TERRAIN);
                return true;
            case R.id.google_map_type_hybrid:
                changeMapType(GoogleMap.MAP_TYPE_HYBRID);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        // Restores the last type saved by changeMapType, falling back to MAP_TYPE_NORMAL when none
        // was stored.
        int defaultMapType = NektarApplication.getIntFromSharedPrefs("Map_DefaultMapType", GoogleMap.MAP_TYPE_NORMAL);
        changeMapType(defaultMapType);      // make sure this matches the saved preference type

        // Markers must exist before the listeners below can match a clicked marker back to an
        // asset.
        setUpMap();

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                // indexOf gives the marker's position in markerArray. That position matches the
                // asset's position in assetItems because setUpMap appends in the same order.
                int markerIndex = markerArray.indexOf(marker);
                SearchAsset assetItem = assetItems.get(markerIndex);
                if(isForAssetNumber)
                {
                    if(mOnAssetSelectedListener != null)
                        mOnAssetSelectedListener.onSelected(assetItem.assetNumber);
                }
                else
                {
                    showMarkerOptions(assetItem);
                }
            }
        });

        mMap.setOnInfoWindowLongClickListener(new GoogleMap.OnInfoWindowLongClickListener()
        {
            @Override
            public void onInfoWindowLongClick(Marker marker)
            {
                // A long press always opens the action menu, even in asset-number mode, so the
                // other actions stay reachable.
                int markerIndex = markerArray.indexOf(marker);
                SearchAsset assetItem = assetItems.get(markerIndex);
                showMarkerOptions(assetItem);
            }
        });

        // Returning null from getInfoWindow keeps the default window frame, and getInfoContents
        // supplies the inner view built below.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
        {
            @Override
            public View getInfoContents(Marker marker)
            {
                View mInfoContentView = getActivity().getLayoutInflater().inflate(R.layout.layout_google_map_info_window, null);
                // A 45 dp minimum height, converted to pixels, keeps the window a usable size when
                // only the title line shows.
                mInfoContentView.setMinimumHeight(HelperFunctions.dpToPixels(45));
                TextView assetNumberLabel = mInfoContentView.findViewById(R.id.asset_number_label);
                TextView assetInfoLabel = mInfoContentView.findViewById(R.id.asset_info_label);

                assetNumberLabel.setText(marker.getTitle());
                // The snippet holds the formatted asset type. Without one, the second label is
                // removed from the layout with GONE rather than left as blank space.
                if (marker.getSnippet() != null && !marker.getSnippet().isEmpty())
                {
                    assetInfoLabel.setText(marker.getSnippet());
                    assetInfoLabel.setVisibility(View.VISIBLE);
                }
                else
                    assetInfoLabel.setVisibility(View.GONE);

                FontAwesomeTextView viewAssetSummaryIcon = mInfoContentView.findViewById(R.id.view_asset_summary_button);
                viewAssetSummaryIcon.setTextColor(Color.BLACK);

                return mInfoContentView;
            }

            @Override
            public View getInfoWindow(Marker marker)
            {
                return null;
            }
        });
    }

    /**************** Private Helpers *****************/
    private void getBundleParams()
    {
        Bundle args = getArguments();
        // Without arguments the defaults stay in place and assetItems is not loaded.
        if(args != null)
        {
            mTitle = args.getString("mTitle", "");
            assetItems = SearchAsset.getAllSearchAssets();
            isForAssetNumber = args.getBoolean("isForAssetNumber", false);
        }
    }

    private void setUpToolbar(View v)
    {
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.top_toolbar);
        toolbar.setTitle(mTitle);

        // Inflate toolbar menu
        toolbar.inflateMenu(R.menu.menu_map_types);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing with state loss allowed lets the back arrow close the fragment even
                // after its state has been saved.
                dismissAllowingStateLoss();
            }
        });

        // Toolbar menu clicks go through onOptionsItemSelected, so the map-type switch is handled
        // in one place.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                //respond to menu item selection
                return onOptionsItemSelected(item);
            }
        });

        toolbar.setVisibility(View.VISIBLE);
    }

    private void initializeMap()
    {
        // Try to obtain the map from the SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map");
        // Reuses the child fragment tagged "map" if one survives from an earlier start or a
        // recreation, so a second map is not added to map_container.
        if(mMapFragment == null )
        {
            mMapFragment = SupportMapFragment.newInstance();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.map_container, mMapFragment, "map");
            fragmentTransaction.commit();
        }

        // Both paths end here, and the map arrives later through onMapReady.
        mMapFragment.getMapAsync(this);
    }

    @SuppressLint("MissingPermission")
    private void setUpMap()
    {
        try
        {
            // Nothing is drawn unless fine or coarse location is granted, since enabling the
            // my-location layer below needs one of them.
            if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No location permission granted, so the map is not set up
                return;
            }
            mMap.setMyLocationEnabled(true);
            mLocation = null;
            Marker mapMarker = null;

            markerArray = new ArrayList<Marker>();
            // Clearing first removes shapes from any earlier run, so redraws on later starts do
            // not stack duplicates.
            mMap.clear();

            for(SearchAsset assetItem : assetItems)
            {
                MarkerOptions options = new MarkerOptions();

                if(assetItem.assetType != null && !assetItem.assetType.isEmpty())
                    options.snippet(getString(R.string.ltr_formatted_string, assetItem.assetType));

                // Example: "LINESTRING (10 20, 30 40)" gives oldFormat "LINESTRING". Stripping
                // that word with its trailing space and both parentheses gives newFormat "10 20,
                // 30 40", where each pair is longitude then latitude.
                String oldFormat = assetItem.spatial != null && !assetItem.spatial.isEmpty() ? assetItem.spatial.split(" ")[0] : "";
                String newFormat = assetItem.spatial != null && !assetItem.spatial.isEmpty() ? assetItem.spatial.replaceAll( oldFormat+" |\\(|\\)","") : "";

                // Assets without spatial text fall back to their latitude and longitude fields and
                // get the default marker icon.
                if(assetItem.spatial == null || assetItem.spatial.isEmpty())
                {
                    mLocation = new LatLng(assetItem.latitude, assetItem.longitude);
                    mapMarker = mMap.addMarker(options.position(mLocation).title(assetItem.assetNumber));
                }

                else if(oldFormat.contains("POINT"))
                {
                    // For "POINT (1.5 2.5)" this yields a LatLng with latitude 2.5 and longitude
                    // 1.5.
                    mLocation = initializePoints(newFormat);      //convert spatial data points to coordinates
                    mapMarker = mMap.addMarker(options.position(mLocation).title(assetItem.assetNumber).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point_pin_ff332b)));
                }

                else if(oldFormat.contains("LINESTRING"))
                {
                    //initialize lines for polyline with coordinates from spatial data
                    PolylineOptions polylineOptions = initializePolyLine(newFormat).color(ContextCompat.getColor(getContext(), R.color.red));
                    // initializePolyLine ran just above and moved mLocation to the line's middle
                    // vertex, which the marker below uses. Reordering these calls would place the
                    // marker at a different point.
                    Polyline polyline =  mMap.addPolyline(polylineOptions);
                    polyline.setClickable(true);
                    // The tag carries the asset number, so a click on the shape itself can be
                    // traced back to its asset.
                    polyline.setTag(assetItem.assetNumber);
                    mapMarker = mMap.addMarker(options.position(mLocation).title(assetItem.assetNumber).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_polyline_pin_ff332b)));
                }

                else if(oldFormat.contains("POLYGON"))
                {
                    //Draw polygon for polygon spatial type
                    PolygonOptions polygonOptions = initializePolygon(newFormat);
                    Polygon polygon = mMap.addPolygon(polygonOptions);
                    polygon.setClickable(true);
                    polygon.setTag(assetItem.assetNumber);
                    // Polygon markers sit on the first vertex of the ring rather than on
                    // mLocation.
                    mapMarker = mMap.addMarker(options.position(polygonOptions.getPoints().get(0)).title(assetItem.assetNumber).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.map_polygon_pin_ff332b)));
                }

                // The marker's tag holds the whole asset object.
                if(mapMarker != null)
                    mapMarker.setTag(assetItem);
                markerArray.add(mapMarker);
            }
        }
        catch(Exception ex)
        {
            // A parsing or drawing failure stops the loop, is logged, and is reported in an alert.
            // Shapes and markers added before the failure stay on the map.
            Log.e(TAG, "An error occurred in MultiLocationMapsFragment.setUpMap." +
                    getString(R.string.error_position_asset_msg) + ". The error is as follows: " + ex, ex);
            showAlertDialog(getString(R.string.error_text), getString(R.string.error_position_asset_msg));
        }
    }

    private void changeMapType(int mapType)
    {
        // Skipped before the map is ready, so nothing is saved in that case either.
        if(mMap != null)
        {
            mMap.setMapType(mapType);
            // onMapReady reads this saved value back the next time the map loads.
            NektarApplication.updateMainSharePreferences("Map_DefaultMapType", mapType);
        }
    }

    private LatLng initializePoints(String points)
    {
        // Expects "lng lat" separated by a single space. Double.parseDouble throws on anything
        // else, and setUpMap catches that.
        String[] coordinates = points.split(" ");
        Double longitude = Double.parseDouble(coordinates[0].trim());
        Double latitude = Double.parseDouble(coordinates[1].trim());
        LatLng coordinate = new LatLng(latitude, longitude);
        return coordinate;
    }

    private PolylineOptions initializePolyLine(String points)
    {
        // Pairs are split on commas and then on any run of whitespace, so "10 20,  30 40" parses
        // the same as "10 20, 30 40".
        String[] pairs = points.split(",");
        PolylineOptions polylineOptions = new PolylineOptions();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(String p : pairs)            // iterate over the pairs
        {
            p = p.trim();
            p = p.trim();
            String[] coordinates = p.split("\\s+");
            Double longitude = Double.parseDouble(coordinates[0].trim());
            Double latitude = Double.parseDouble(coordinates[1].trim());

            mLocation = new LatLng(latitude, longitude);
            builder.include(mLocation);
            polylineOptions.add(mLocation);
        }

        builder.build();
        // Place the marker location at the middle pair of the line
        String[] coordinates = pairs[pairs.length/2].trim().trim().split("\\s+");
        Double lng = Double.parseDouble(coordinates[0].trim());
        Double lat = Double.parseDouble(coordinates[1].trim());

        // pairs.length/2 picks the middle pair by integer division: five pairs give index 2, the
        // third point, and four pairs also give index 2. This overwrites the last vertex the loop
        // left in mLocation.
        mLocation = new LatLng(lat, lng);
        return polylineOptions;
    }

    private PolygonOptions initializePolygon(String points)
    {
        String[] pairs = points.split(",");
        PolygonOptions polygonOptions = new PolygonOptions();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for(String p : pairs)            // iterate over the pairs
        {
            p = p.trim();
            p = p.trim();
            String[] coordinates = p.split("\\s+");
            Double longitude = Double.parseDouble(coordinates[0].trim());
            Double latitude = Double.parseDouble(coordinates[1].trim());
            mLocation = new LatLng(latitude, longitude);

            builder.include(mLocation);
            polygonOptions.add(mLocation);
        }

        builder.build();

        // The fill uses translucent red and the outline solid red, matching the polyline colour
        // set in setUpMap.
        polygonOptions.fillColor(ContextCompat.getColor(getContext(), R.color.transRed));
        polygonOptions.strokeColor(ContextCompat.getColor(getContext(), R.color.red));
        return polygonOptions;
    }

    /**
     * Offers five actions for one asset, and each one checks its own menu permission. The view-all
     * permission in hasViewAll unlocks the summary, photos, record-task, replace-tag and clone-tag
     * actions alike.
     */
    private void showMarkerOptions(SearchAsset assetItem)
    {
        assetItem.getTagId();
        boolean hasViewAll = Permission.hasViewAllPermissions(getString(R.string.view_all_menu_permission_id));

        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(assetItem.assetNumber);
            // The order of these labels fixes the which values handled in the switch, 0 through 4.
            builder.setItems(new CharSequence[] { getString(R.string.menu_title_asset_summary) , getString(R.string.menu_title_asset_photos), getString(R.string.menu_title_record_tasks),
                    getString(R.string.menu_title_replace_tag), getString(R.string.menu_title_clone_tag) }, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    switch(which)
                    {
                        case 0:        // summary
                        case 1:        // photos
                            if(Permission.hasPermissionsForValue(getString(R.string.view_asset_summary_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id)) ||
                                    hasViewAll)
                            {
                                // Summary opens tab 1 and photos opens tab 2 of the asset summary.
                                int selectedTab = which == 0 ? 1 : 2;
                                NektarURLHandler.showAssetSummary(getChildFragmentManager(), assetItem.getAssetId(), assetItem.assetNumber, selectedTab);
                            }
                            else
                            {
                                showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                            }
                            break;
                        case 2: // Record Task Menu Item
                            boolean hasRecordTaskPerms = Permission.hasPermissionsForValue(getString(R.string.record_tasks_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));

                            // The force-scan permission is checked first, so it blocks recording
                            // tasks from the map even when the user holds record-task or view-all
                            // rights.
                            if(Permission.hasPermissionsForDefId(getString(R.string.force_scan_tag_for_record_task_permission_id)))
                            {
                                showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_task_preloaded_asset_msg));
                            }
                            else if(hasRecordTaskPerms || hasViewAll)
                            {
                                MapSearchFragment.showRecordTasks(getChildFragmentManager(), assetItem.assetNumber, true);
                            }
                            else
                            {
                                showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                            }
                            break;
                        case 3:
                            if(Permission.hasPermissionsForValue(getString(R.string.replace_tag_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id)) ||
                                    hasViewAll)
                            {
                                MapSearchFragment.showReplaceTag(getChildFragmentManager(), assetItem.assetNumber, true);
                            }
                            else
                            {
                                showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                            }
                            break;
                        case 4:
                            String value = getString(R.string.clone_tag_menu_permission_value);
                            String viewAll = getString(R.string.view_all_menu_permission_id);
                            String menuPermId = getString(R.string.menu_permission_id);
                            boolean hasCloneTagValuePermission = Permission.hasPermissionsForValue(value, viewAll, menuPermId);
                            boolean hasCloneTagPerms = hasCloneTagValuePermission || hasViewAll;

                            if(hasCloneTagPerms)
                            {
                                MapSearchFragment.showCloneTag(getChildFragmentManager(), assetItem.assetNumber, true);
                            }
                            else
                            {
                                showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                            }
                            break;
                    }
                }
            }).setNegativeButton(getString(R.string.negative_button_text), null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        catch(Exception ex)
        {
            // Errors while building the dialog are only logged, and the user sees no menu.
            Log.e(TAG, "An exception occurred while creating dialog. The exception is as follows: " + ex, ex);
        }
    }
}
