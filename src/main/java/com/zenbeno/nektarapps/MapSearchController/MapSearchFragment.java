/*
 * Shows assets on a map around the user's location and offers per-asset actions from each marker's
 * info window. Each camera idle (or a press of the refresh button) starts an AssetsAsyncTask that
 * sends the visible area as a ring of coordinates and receives an asset array. PlotMapDataAsync
 * then parses that array on a serial background thread into cluster items and shape overlays. The
 * cluster manager, its custom renderer and the info window adapter share this fragment's fields:
 * the clicked item, the selected marker and the settings read from shared preferences. Changing
 * settings re-clusters through DeclusterMapAsyncTask, and every task reference is kept so that a
 * newer run can cancel an older one.
 */
package com.zenbeno.nektarapps.MapSearchController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.zenbeno.nektarapps.CloneTagController.CloneTagFragment;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.MapScaleBar;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.DataCollectionController.RecordTasksFragment;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.MapSearchController.MapsClusteringController.CustomClusterItem;
import com.zenbeno.nektarapps.MapSearchController.MapsClusteringController.CustomClusterManager;
import com.zenbeno.nektarapps.MapSearchController.MapsClusteringController.NonHierarchicalDistanceBasedAlgorithm;
import com.zenbeno.nektarapps.MapSearchController.MapsClusteringController.PreCachingAlgorithmDecorator;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarMapFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ReplaceTagController.ReplaceTagFragment;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.HashSet;

/**
 * The cluster manager is set as the map's marker and info-window click listener, and it forwards
 * those events to the cluster callbacks implemented here; the map's camera-idle events come
 * straight to this class.
 */
public class MapSearchFragment extends NektarMapFragment implements GoogleMap.OnCameraIdleListener, ClusterManager.OnClusterClickListener, ClusterManager.OnClusterItemClickListener, ClusterManager.OnClusterItemInfoWindowClickListener {
    private static final String TAG = MapSearchFragment.class.getName();
    @BindView(R.id.progressBar3)
    protected ProgressBar loadingProgressBar;
    @BindView(R.id.textView2)
    protected TextView loadingTextView;
    @BindView(R.id.right_button)
    protected FontAwesomeTextView refreshButton;

    /**
     * Composed tag ids of every asset already added as a cluster item; a later fetch of an
     * overlapping area skips these, and the decluster task shows the set's size as its item count.
     */
    HashSet<String> tagIds = new HashSet<>();
    @BindView(R.id.map_scale_bar)
    MapScaleBar mMapScaleBar;
    /**
     * Created lazily by setUpClustering, which getmClusterManager also calls, so code running on a
     * background thread can reach it before the map setup has run.
     */
    private CustomClusterManager<CustomClusterItem> mClusterManager = null;
    /**
     * Last marker item clicked; CustomInfoWindow reads it, not the marker it is passed, so
     * onClusterItemClick must run before an info window opens.
     */
    private CustomClusterItem mClusterItem = null;
    /**
     * Marker whose info window is open; the image callback and FetchAssetIdentifier reopen its
     * window once their data arrives.
     */
    private Marker mSelectedMarker;
    /**
     * True only while refreshInfoWindow re-shows a window, so getInfoContents returns the
     * already-filled view instead of starting the loads again.
     */
    private boolean mRefreshingInfoWindow;
    String clientID = "";
    String userID = "";
    /**
     * One reference per task kind, so that starting a new run can cancel the unfinished previous
     * one and onStop/onDestroy can cancel the rest.
     */
    AssetsAsyncTask assetsAsyncTask = null;
    PlotMapDataAsync plotMapDataAsync = null;
    FetchAssetIdentifier fetchAssetIdentifier = null;
    DeclusterMapAsyncTask declusterMapAsyncTask = null;
    private boolean wasClusterClick = false;
    private boolean isClusterEnabled = true;
    private boolean isAutoRefreshEnabled = true;
    private boolean isScaleEnabled = false;
    /**
     * Initial camera zoom in setUpMap and the highest zoom at which clusters are drawn; onCreate
     * replaces this value with the stored setting, which defaults to 14.
     */
    private int selectedZoomLevel = 1;
    /**
     * Width in metres of the area to show around the user; -1 (the stored default) means no range,
     * so setUpClustering skips setMapZoom.
     */
    private int selectedRange = 200; //Defaults

    public MapSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Both values are an empty string when the key has never been stored.
        clientID = sharedPrefs.getString("Client_ClientID", "");
        userID = sharedPrefs.getString("User_UserID", "");
        // Read here, before the view and map exist, so setUpMap and setUpClustering already see
        // the stored zoom, range and toggles.
        getMapSettingsPrefs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpBottomToolbar(true);
        // The scale bar is bound from the layout and can be absent, hence the null check before
        // its visibility is applied.
        if (mMapScaleBar != null) mMapScaleBar.setVisibility(isScaleEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Stops the fetch, the plotting and the re-clustering tasks so their callbacks do not
        // touch the map or views after the fragment is gone.
        if (assetsAsyncTask != null) {
            assetsAsyncTask.cancel(true);
        }
        if (plotMapDataAsync != null) {
            plotMapDataAsync.cancel(true);
        }
        if (declusterMapAsyncTask != null) {
            declusterMapAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Only the network fetch is stopped here; plotting and re-clustering already under way may
        // still finish while the fragment is stopped.
        if (assetsAsyncTask != null) {
            assetsAsyncTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    public void setUpBottomToolbar(boolean isFragment) {
        super.setUpBottomToolbar(isFragment);
        if (bottomToolbar != null) {
            if (isFragment) {
                // Inflates the toolbar cell into bottomToolbar itself, so the buttons, label and
                // progress bar come from this view rather than from the fragment layout.
                View bottomToolbarButtons = LayoutInflater.from(getContext()).inflate(R.layout.cell_bottom_loading_text, bottomToolbar);

                TextView leftButton = ButterKnife.findById(bottomToolbarButtons, R.id.left_button);
                leftButton.setText(getString(R.string.fa_gears));
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchMapSettings();
                    }
                });

                // Replaces any bound refresh button with the one in the toolbar; launchMapSettings
                // only applies the auto-refresh setting when this is not null.
                refreshButton = ButterKnife.findById(bottomToolbarButtons, R.id.right_button);
                refreshButton.setText(getString(R.string.fa_repeat));

                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshMap();
                    }
                });
                loadingTextView = ButterKnife.findById(bottomToolbarButtons, R.id.textView2);
                loadingProgressBar = ButterKnife.findById(bottomToolbarButtons, R.id.progressBar3);

                // Clears the toolbar's default content insets so the inflated cell spans its full
                // width.
                bottomToolbar.setPadding(0, 5, 0, 5);
                bottomToolbar.setContentInsetsAbsolute(0, 0);
                bottomToolbar.setContentInsetsRelative(0, 0);
            }

        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items other menus put there before inflating, so only the map-type entries
        // appear.
        menu.clear();
        inflater.inflate(R.menu.menu_map_types, menu);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ((MenuActivity) getActivity()).showMenuButton();
    }

    /**
     * Loads all five map settings from shared preferences; the second argument of each call is the
     * value used when the key has never been stored.
     */
    public void getMapSettingsPrefs() {
        isClusterEnabled = sharedPrefs.getBoolean("MapSearch_ClusterEnabled", true); //Defaults
        isAutoRefreshEnabled = sharedPrefs.getBoolean("MapSearch_AutoRefreshEnabled", true); //Defaults
        isScaleEnabled = sharedPrefs.getBoolean("MapSearch_ScaleBarEnabled", false); //Defaults
        selectedZoomLevel = sharedPrefs.getInt("MapSearch_ZoomLevel", 14);
        selectedRange = sharedPrefs.getInt("MapSearch_Range", -1); //Defaults
    }

    /**
     * Opens the settings dialog with the map's zoom limits, and applies only the values that
     * differ from the current ones when the user is done.
     */
    public void launchMapSettings() {
        MapSearchSettings mMapSearchSettings = MapSearchSettings.newInstance();
        // Zoom limits are floats on the map; casting truncates them, so a maximum of 21.0 reaches
        // the dialog as 21.
        mMapSearchSettings.setMaxZoomLevel((int) mMap.getMaxZoomLevel());
        mMapSearchSettings.setMinZoomLevel((int) mMap.getMinZoomLevel());
        mMapSearchSettings.setOnDoneActionListener(new MapSearchSettings.OnDoneActionListener() {
            @Override
            public void onDone(boolean clusterEnabled, boolean autoRefreshEnable, boolean scaleEnabled, int zoomLevel, int range) {
                // The auto-refresh flag is only stored while the toolbar refresh button exists.
                if (refreshButton != null && isAutoRefreshEnabled != autoRefreshEnable) {
                    isAutoRefreshEnabled = autoRefreshEnable;
                }

                if (mMapScaleBar != null && isScaleEnabled != scaleEnabled) {
                    isScaleEnabled = scaleEnabled;
                    mMapScaleBar.setVisibility(isScaleEnabled ? View.VISIBLE : View.INVISIBLE);
                }

                // A new cluster toggle or cluster zoom changes how existing items are grouped, so
                // all items are re-clustered in the background; these values are only stored while
                // the cluster manager exists.
                if (mClusterManager != null && (isClusterEnabled != clusterEnabled || selectedZoomLevel != zoomLevel)) {
                    selectedZoomLevel = zoomLevel;
                    isClusterEnabled = clusterEnabled;
                    // Cancels a re-cluster still running so that only the latest settings are
                    // rendered.
                    if (declusterMapAsyncTask != null && declusterMapAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                        declusterMapAsyncTask.cancel(true);
                    }
                    declusterMapAsyncTask = new DeclusterMapAsyncTask();
                    declusterMapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // A new range re-fits the camera around the user at once.
                if (mMap != null && selectedRange != range) {
                    selectedRange = range;
                    setMapZoom();
                }
            }
        });

        mMapSearchSettings.show(getChildFragmentManager(), "MapSettings");
    }

    /**
     * Fetches assets for the current camera position regardless of the auto-refresh setting.
     */
    public void refreshMap() {
        fetchMapData(mMap.getCameraPosition());
    }

    @Override
    public void setUpMap() {
        super.setUpMap();
        // Centres on the user's last known location at the selected zoom; with auto-refresh on,
        // the camera idle that follows this animation starts the first fetch.
        Location currentLocation = MenuActivity.getCurrentLocation();
        LatLng coordinate = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, selectedZoomLevel));
        setUpClustering();
    }

    private void setUpClustering() {
        if (mClusterManager == null) {
            // Initialize the manager with the context and the map.
            mClusterManager = new CustomClusterManager<CustomClusterItem>(getContext(), mMap);
        }

        // Items are grouped by distance, and the decorator wraps that algorithm before it is
        // handed to the manager.
        mClusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<>(new NonHierarchicalDistanceBasedAlgorithm<CustomClusterItem>()));
        mClusterManager.setRenderer(new CustomClusterRenderer(getContext(), mMap, mClusterManager));
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        // Camera idle drives fetching and re-clustering, while marker and info-window clicks go
        // through the cluster manager so that it can route them to the cluster callbacks here.
        mMap.setOnCameraIdleListener(this);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);

        // The map asks the marker manager for info-window content, and the manager passes the
        // request to the collection that owns the marker; both collections therefore get a
        // CustomInfoWindow.
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        // The info window adapter is also set on the cluster and marker collections.
        mClusterManager.getClusterMarkerCollection().setOnInfoWindowAdapter(new CustomInfoWindow());
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new CustomInfoWindow());
        // Fits the camera to the stored range only when one is set; -1 leaves the zoom chosen in
        // setUpMap.
        if (selectedRange != -1) {
            setMapZoom();
        }

        // Without auto-refresh, camera idle never fetches, so one fetch is made here for the
        // starting view.
        if (!isAutoRefreshEnabled) {
            fetchMapData(mMap.getCameraPosition());
        }
    }

    /**
     * Called from onCameraIdle with the settled camera; it fetches assets for the new view and
     * lets the cluster manager redraw for the new zoom.
     */
    private void onCameraMoved(CameraPosition cameraPosition) {
        // wasClusterClick suppresses the fetch while it is true; a cluster-click animation clears
        // it when it finishes or is cancelled.
        if (isAutoRefreshEnabled && !wasClusterClick) {
            fetchMapData(cameraPosition);
        }
        //Ensure clusters are regenerated every time the camera moves
        if (mClusterManager != null) {
            mClusterManager.onCameraMove();
        }
    }

    /**
     * Runs on PlotMapDataAsync's background thread and turns each asset object into a cluster
     * item, plus a polyline or polygon overlay for line and area geometry. Anything that is not an
     * array gives an empty loop. The whole loop sits in one try, so an exception from a malformed
     * asset stops the remaining assets, while items already added stay on the map.
     */
    private void setUpMapData(JsonElement mapData) {
        try {
            JsonArray arrayToShow = new JsonArray();
            if (mapData.isJsonArray()) {
                arrayToShow = mapData.getAsJsonArray();
            }

            // Each element must be an object with AssetNumber and AssetID; Spatial may be missing
            // or JSON null.
            for (JsonElement asset : arrayToShow) {
                JsonObject jsonObject = asset.getAsJsonObject();
                String assetNumber = jsonObject.get("AssetNumber").getAsString();
                // The tag id is the fixed prefix plus the asset number; showMarkerOptions strips
                // the same prefix to get the number back.
                String tagId = "QR0000ADFAB77" + assetNumber;
                String assetID = jsonObject.get("AssetID").getAsString();
                JsonElement spatialElement = jsonObject.get("Spatial");
                String spatial = spatialElement != null && !spatialElement.isJsonNull() ? spatialElement.getAsString() : null;

                // Assets plotted by an earlier fetch are skipped. Ids are only recorded when an
                // item is added, so an asset with no usable location is tried again on every
                // fetch.
                if (tagIds.contains(tagId)) {
                    continue;
                }

                // The geometry type is the first space-separated word of the spatial text, and
                // stays empty when there is no spatial text.
                String spatialType = "";
                if (spatial != null && !spatial.isEmpty()) {
                    spatialType = spatial.split(" ")[0];
                }
                String coordinates = "";
                if (spatial != null) {
                    // Removes the type word with its following space and every parenthesis; for
                    // example "POINT (151.2 -33.8)" gives the type "POINT" and the coordinates
                    // "151.2 -33.8".
                    coordinates = spatial.replaceAll(spatialType + " |\\(|\\)", "");
                }
                Log.test("SPATIAL TYPE: ", spatialType + " from spatial string: " + spatial + ">>>>>>>>> \n " +
                        "And the co-ordinates String is: " +
                        coordinates);

                // Coordinates come longitude first, so for "151.2 -33.8" the LatLng built below is
                // latitude -33.8, longitude 151.2.
                if (spatialType.startsWith("POINT")) {
                    String[] spatialSplit = coordinates.split(" ");
                    Double longitude = Double.parseDouble(spatialSplit[0].trim());
                    Double latitude = Double.parseDouble(spatialSplit[1].trim());

                    LatLng latLng = new LatLng(latitude, longitude);
                    // The first constructor argument differs by branch: 0 for points, 1 for lines
                    // and 2 for polygons; each branch also passes a different pin drawable.
                    CustomClusterItem item = new CustomClusterItem(0, assetNumber, tagId, assetID, latLng, R.drawable.map_point_pin_ff332b);
                    getmClusterManager().addItem(item);
                    tagIds.add(tagId);
                } else if (spatialType.startsWith("LINESTRING")) {
                    // Vertices are separated by commas, and each vertex is split on whitespace
                    // into longitude and latitude.
                    String[] multipleLatLngSplit = coordinates.split(",");
                    // Add coordinates
                    PolylineOptions polylineOptions = new PolylineOptions();
                    for (String latLngString : multipleLatLngSplit) {
                        String[] latLngJoin = latLngString.trim().trim().split("\\s+");
                        Double longitude = Double.parseDouble(latLngJoin[0].trim());
                        Double latitude = Double.parseDouble(latLngJoin[1].trim());
                        polylineOptions.add(new LatLng(latitude, longitude));
                    }

                    // Get single LatLng from coordinates for marker
                    String[] latLngJoin = multipleLatLngSplit[multipleLatLngSplit.length / 2].trim().trim().split("\\s+");
                    Double longitude = Double.parseDouble(latLngJoin[0].trim());
                    Double latitude = Double.parseDouble(latLngJoin[1].trim());

                    // The marker sits on the middle vertex picked above: with five vertices, index
                    // 5 / 2 = 2 is the third; with two vertices, index 1 is the last.
                    LatLng latLng = new LatLng(latitude, longitude);
                    CustomClusterItem item = new CustomClusterItem(1, assetNumber, tagId, assetID, latLng, R.drawable.map_polyline_pin_ff332b);
                    getmClusterManager().addItem(item);
                    tagIds.add(tagId);

                    // Add styling
                    int strokeColor = ContextCompat.getColor(getContext(), R.color.red);
                    polylineOptions.color(strokeColor);

                    // Add polyline
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Map shapes must be added on the main thread, while this method runs
                            // in the background, so the overlay is posted; the asset number is
                            // kept as the shape's tag.
                            Polyline polyline = mMap.addPolyline(polylineOptions);
                            polyline.setClickable(true);
                            polyline.setTag(assetNumber);
                        }
                    });
                } else if (spatialType.startsWith("POLYGON")) {
                    // Every parenthesis was removed earlier, so all rings in the text are read as
                    // one list of vertices.
                    String[] multipleLatLngSplit = coordinates.split(",");
                    // Add coordinates
                    PolygonOptions polygonOptions = new PolygonOptions();
                    for (String latLngString : multipleLatLngSplit) {
                        String[] latLngJoin = latLngString.trim().trim().split("\\s+");
                        Double longitude = Double.parseDouble(latLngJoin[0].trim());
                        Double latitude = Double.parseDouble(latLngJoin[1].trim());
                        LatLng latLng = new LatLng(latitude, longitude);
                        polygonOptions.add(latLng);
                    }

                    // Add styling
                    polygonOptions.fillColor(ContextCompat.getColor(getContext(), R.color.transRed));
                    polygonOptions.strokeColor(ContextCompat.getColor(getContext(), R.color.red));

                    // Use the first polygon point for the marker
                    CustomClusterItem item = new CustomClusterItem(2, assetNumber, tagId, assetID, polygonOptions.getPoints().get(0), R.drawable.map_polygon_pin_ff332b);
                    // The marker uses the first vertex of the polygon.
                    getmClusterManager().addItem(item);
                    tagIds.add(tagId);

                    // Add polygon
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Polygon polygon = mMap.addPolygon(polygonOptions);
                            polygon.setClickable(true);
                            polygon.setTag(assetNumber);
                        }
                    });
                } else if (jsonObject.has("Latitude") && jsonObject.has("Longitude")) {
                    // Used when the type is none of the three, including an empty or missing
                    // spatial value; an asset with neither geometry nor both fields is silently
                    // left out.
                    Double latitude = jsonObject.get("Latitude").getAsDouble();
                    Double longitude = jsonObject.get("Longitude").getAsDouble();
                    CustomClusterItem item = new CustomClusterItem(0, assetNumber, tagId, assetID, new LatLng(latitude, longitude), R.drawable.map_point_pin_ff332b);
                    getmClusterManager().addItem(item);
                    tagIds.add(tagId);
                }
            }
        } catch (Exception e) {
            // Failures are logged only; the caller still runs cluster() with whatever items were
            // added.
            Log.e(TAG, "An error occurred in MapSearchFragment.setUpMapData. The error is as follows: " + e, e);
        }
    }

    /**
     * Only the newest camera position is fetched: an unfinished fetch is cancelled, and so is a
     * re-cluster, which cluster() after the plot makes unnecessary.
     */
    private void fetchMapData(CameraPosition cameraPosition) {
        if (declusterMapAsyncTask != null && declusterMapAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            declusterMapAsyncTask.cancel(true);
        }

        if (assetsAsyncTask != null && assetsAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            assetsAsyncTask.cancel(true);
        }
        assetsAsyncTask = new AssetsAsyncTask(cameraPosition);
        assetsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Describes the visible region as a closed ring of "longitude latitude" pairs in the order NE,
     * NW, SW, SE, NE; for bounds from (-34, 151) to (-33, 152) this gives "152.0 -33.0, 151.0
     * -33.0, 151.0 -34.0, 152.0 -34.0, 152.0 -33.0". It reads the map projection, so it must be
     * called on the main thread.
     */
    private String constructSearchAreaString() {
        LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        String northEastCoordinate = String.format("%s %s", bounds.northeast.longitude, bounds.northeast.latitude);
        String northWestCoordinate = String.format("%s %s", bounds.southwest.longitude, bounds.northeast.latitude);
        String southWestCoordinate = String.format("%s %s", bounds.southwest.longitude, bounds.southwest.latitude);
        String southEastCoordinate = String.format("%s %s", bounds.northeast.longitude, bounds.southwest.latitude);
        return String.format("%s, %s, %s, %s, %s", northEastCoordinate, northWestCoordinate, southWestCoordinate, southEastCoordinate, northEastCoordinate);
    }

    /**
     * Zooms to fit every item of the clicked cluster with 100 px of padding.
     */
    @Override
    public boolean onClusterClick(Cluster cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : (Collection<ClusterItem>) cluster.getItems()) {
            builder.include(item.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        // Both outcomes of the animation clear the flag, so an interrupted zoom does not leave
        // fetching suppressed.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                wasClusterClick = false;
            }

            @Override
            public void onCancel() {
                wasClusterClick = false;
            }
        });
        // Returning true consumes the click, so the map does not also apply its default marker
        // handling to the cluster marker.
        return true;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        // Stored so the info window adapter knows which asset to describe; returning false lets
        // the map go on to open the marker's info window.
        mClusterItem = (CustomClusterItem) clusterItem;
        return false;
    }

    /**
     * A tap on an asset's info window opens that asset's action list.
     */
    @Override
    public void onClusterItemInfoWindowClick(ClusterItem clusterItem) {
        showMarkerOptions((CustomClusterItem) clusterItem);
    }

    /**
     * mMap can be null before the map is ready, so the check avoids reading a camera that does not
     * exist yet.
     */
    @Override
    public void onCameraIdle() {
        if (mMap != null) {
            onCameraMoved(mMap.getCameraPosition());
        }
    }

    /**
     * Never returns null: the first caller creates and wires the manager, even from a background
     * task.
     */
    @NonNull
    public CustomClusterManager<CustomClusterItem> getmClusterManager() {
        if (mClusterManager == null) {
            setUpClustering();
        }
        return mClusterManager;
    }

    /**
     * Lists five asset actions; each one checks the user's permissions when tapped, and the
     * view-all permission, read once when the dialog opens, overrides the per-action checks.
     */
    @SuppressLint("RestrictedApi")
    private void showMarkerOptions(final CustomClusterItem marker) {

        boolean hasViewAllPermissions = Permission.hasViewAllPermissions(getString(R.string.view_all_menu_permission_id));
        // Recovers the asset number by removing the fixed prefix added in setUpMapData.
        final String assetNumberString = marker.tagID.replaceAll("QR0000ADFAB77", "");
        CharSequence[] optionsToShow = {
                getString(R.string.menu_title_asset_summary),
                getString(R.string.menu_title_asset_photos),
                getString(R.string.menu_title_record_tasks),
                getString(R.string.menu_title_replace_tag),
                getString(R.string.menu_title_clone_tag)
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(optionsToShow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog can outlive the fragment, and getString and the child fragment
                // manager need an attached fragment, so taps after detaching are ignored.
                if (!isAdded()) return;
                switch (which) {
                    case 0:
                    case 1:
                        // Summary and photos share one permission value; a user who has neither it
                        // nor view-all sees the bad-permissions alert.
                        if (!Permission.hasPermissionsForValue(getString(R.string.view_asset_summary_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id)) && !hasViewAllPermissions) {
                            showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                        } else {
                            // Asset summary opens on tab 1, asset photos on tab 2
                            NektarURLHandler.showAssetSummary(getChildFragmentManager(), marker.assetID, assetNumberString, which == 0 ? 1 : 2);
                        }
                        break;
                    case 2:
                        boolean hasRecordTasksPermission = Permission.hasPermissionsForValue(getString(R.string.record_tasks_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));

                        // The force-scan permission blocks this entry even for users who hold the
                        // record-tasks or view-all permission, because the task form would open
                        // with a preloaded tag instead of a scanned one.
                        if (Permission.hasPermissionsForDefId(getString(R.string.force_scan_tag_for_record_task_permission_id))) {
                            showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_task_preloaded_asset_msg)); //advise the user this option is not available due to permission restrictions
                        } else if (hasRecordTasksPermission || hasViewAllPermissions) {
                            showRecordTasks(getChildFragmentManager(), marker.tagID, true);
                        } else {
                            showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                        }
                        break;
                    case 3:
                        if (!Permission.hasPermissionsForValue(getString(R.string.replace_tag_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id)) && !hasViewAllPermissions) {
                            showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                        } else {
                            showReplaceTag(getChildFragmentManager(), marker.tagID, true);
                        }
                        break;
                    case 4:
                        if (!Permission.hasPermissionsForValue(getString(R.string.clone_tag_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id)) && !hasViewAllPermissions) {
                            showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
                        } else {
                            showCloneTag(getChildFragmentManager(), marker.tagID, true);
                        }
                        break;
                }
            }
        }).setNegativeButton(getString(R.string.negative_button_text), null);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Fits the camera to a square of selectedRange metres centred on the user's location, widened
     * to include every marker currently drawn as a single item.
     */
    private void setMapZoom() {
        Location currentLocation = MenuActivity.getCurrentLocation();
        LatLng coordinate = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        // Ranges below 100 m are raised to 100, so a setting of 50 yields a 100 m square, 50 m to
        // each side.
        float range = selectedRange >= 100 ? selectedRange : 100;
        LatLngBounds bounds = boundsWithCenterAndLatLngDistance(coordinate, range, range);

        // The bounds are computed first, but the camera is only moved once the cluster manager
        // exists, since its marker collection is read below.
        if (mClusterManager == null) {
            return;
        }

        Collection<Marker> markers = getmClusterManager().getMarkerCollection().getMarkers();
        if (!markers.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }
            // Building from the markers, the user position and both range corners ensures the
            // range square stays fully visible even when all markers are close by.
            builder.include(coordinate);
            builder.include(bounds.northeast);
            builder.include(bounds.southwest);
            LatLngBounds boundsToFit = builder.build();
            // 50 dp of padding keeps the edge markers off the screen border; the update is applied
            // instantly and then animated to the same target.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsToFit, HelperFunctions.dpToPixels(50));
            mMap.moveCamera(cameraUpdate);
            mMap.animateCamera(cameraUpdate);
        } else {
            // Without markers, the range square alone is fitted with no padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
            mMap.moveCamera(cameraUpdate);
            mMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Finds degree offsets whose ground distance from the centre is half of each requested
     * distance, using repeated calls to Location.distanceBetween. Each search starts at 1 degree,
     * doubles while the measured distance is short and halves once it is exceeded, then moves by
     * half the last step until the result is within 1%. For 200 m, each side targets 100 m, within
     * about ±1 m.
     */
    public static LatLngBounds boundsWithCenterAndLatLngDistance(LatLng center, float latDistanceInMeters, float lngDistanceInMeters) {
        // Halved because each distance is a full width split evenly on both sides of the centre.
        latDistanceInMeters /= 2;
        lngDistanceInMeters /= 2;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        float[] distance = new float[1];

        // Each offset is doubled until the distance is exceeded, then narrowed until it is within 1%
        boolean foundMaxLng = false;
        // Only the eastern offset is searched; the western point reuses it, because distance along
        // a parallel is the same in both directions.
        double minLng = 0;
        double maxLng = 1;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude, center.longitude + maxLng, distance);
            if (distance[0] - lngDistanceInMeters < 0) {
                // Before the first overshoot the step doubles (1, 2, 4 degrees); after it, the
                // offset grows by half the gap to the last shorter value.
                double nextLng = !foundMaxLng ? maxLng * 2 : maxLng + (maxLng - minLng) / 2;
                minLng = maxLng;
                maxLng = nextLng;
            } else {
                // Overshooting pulls the offset back by half the gap to the last value that was
                // too short.
                maxLng -= (maxLng - minLng) / 2;
                foundMaxLng = true;
            }
        } while (Math.abs(distance[0] - lngDistanceInMeters) > lngDistanceInMeters * 0.01f);
        builder.include(new LatLng(center.latitude, center.longitude + maxLng));
        builder.include(new LatLng(center.latitude, center.longitude - maxLng));

        // North and south are searched separately, each from the centre's own latitude.
        boolean foundMaxLat = false;
        double minLat = 0;
        double maxLat = 1;
        float latTolerance;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude + maxLat, center.longitude, distance);
            if (distance[0] - latDistanceInMeters < 0) {
                double nextLat = !foundMaxLat ? maxLat * 2 : maxLat + (maxLat - minLat) / 2;
                minLat = maxLat;
                maxLat = nextLat;
            } else {
                maxLat -= (maxLat - minLat) / 2;
                foundMaxLat = true;
            }
            // The tolerance is 1% of the half distance; for 100 m it is 1 m, and the southern loop
            // below reuses it.
            latTolerance = latDistanceInMeters * 0.01f;
        } while (Math.abs(distance[0] - latDistanceInMeters) > latTolerance);
        builder.include(new LatLng(center.latitude + maxLat, center.longitude));

        boolean foundMaxLatSouth = false;
        double minLatSouth = 0;
        double maxLatSouth = 1;
        do {
            Location.distanceBetween(center.latitude, center.longitude, center.latitude - maxLatSouth, center.longitude, distance);
            if (distance[0] - latDistanceInMeters < 0) {
                double nextLatSouth = !foundMaxLatSouth ? maxLatSouth * 2 : (maxLatSouth - minLatSouth) / 2 + maxLatSouth;
                minLatSouth = maxLatSouth;
                maxLatSouth = nextLatSouth;
            } else {
                maxLatSouth -= (maxLatSouth - minLatSouth) / 2;
                foundMaxLatSouth = true;
            }
        } while (Math.abs(distance[0] - latDistanceInMeters) > latTolerance);
        builder.include(new LatLng(center.latitude - maxLatSouth, center.longitude));

        return builder.build();
    }

    /**
     * Fills one inflated view with an asset's number, identifier and photo, and reuses that view
     * for every marker. Because getInfoWindow returns null, the map draws its default frame around
     * this view.
     */
    private class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {
        View mView;

        public CustomInfoWindow() {
            // The view is created once per adapter; each call of getInfoContents fills it again
            // for the clicked item.
            mView = getActivity().getLayoutInflater().inflate(R.layout.layout_google_map_info_window, null);
            mView.setMinimumHeight(HelperFunctions.dpToPixels(40));
        }

        @Override
        public View getInfoContents(Marker marker) {
            // When refreshInfoWindow re-shows the window, the view already holds the loaded data
            // and is returned untouched, which stops the image callback from triggering one load
            // after another.
            if (!mRefreshingInfoWindow) {
                //Get the marker
                mSelectedMarker = marker;

                TextView assetNumberSummaryLabel = (TextView) mView.findViewById(R.id.asset_info_label);
                assetNumberSummaryLabel.setText(getString(R.string.loading_msg));
                assetNumberSummaryLabel.setVisibility(View.VISIBLE);
                // Shows the stored snippet if the item has one; otherwise "loading" stays visible
                // until FetchAssetIdentifier finishes and reopens the window.
                if (mClusterItem.hasSnippet()) {
                    assetNumberSummaryLabel.setText(mClusterItem.getSnippet());
                } else {
                    // An unfinished identifier lookup for a different asset is cancelled so its
                    // result cannot reopen this asset's window.
                    if (fetchAssetIdentifier != null && !fetchAssetIdentifier.clusterItem.equals(mClusterItem) && fetchAssetIdentifier.getStatus() != AsyncTask.Status.FINISHED) {
                        fetchAssetIdentifier.cancel(true);
                    }
                    // A lookup is started only when none is running for this same item, so
                    // reopening the window during a lookup does not start a second one.
                    if (fetchAssetIdentifier == null || !fetchAssetIdentifier.clusterItem.equals(mClusterItem) || fetchAssetIdentifier.getStatus() == AsyncTask.Status.FINISHED) {
                        fetchAssetIdentifier = new FetchAssetIdentifier(mClusterItem);
                        fetchAssetIdentifier.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

                // The photo URL is looked up once per item and cached on it for later openings.
                if (mClusterItem.markerImageUrl == null || mClusterItem.markerImageUrl.isEmpty()) {
                    mClusterItem.markerImageUrl = AssetSummaryClass.getAssetPhotoURLByAssetID(mClusterItem.assetID);
                }
                ImageView imageView = (ImageView) mView.findViewById(R.id.data_image);
                imageView.setVisibility(View.VISIBLE);

                // The map draws info windows as a still image, so a photo that arrives later only
                // appears when refreshInfoWindow re-shows the window; that happens on success and
                // on failure.
                Picasso.with(getContext())
                        .load(mClusterItem.markerImageUrl)
                        .error(R.drawable.icon_no_photo)
                        .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                        .fit()
                        .centerInside()
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                refreshInfoWindow();
                            }

                            @Override
                            public void onError() {
                                refreshInfoWindow();
                            }
                        });

                TextView assetNumberLabel = (TextView) mView.findViewById(R.id.asset_number_label);
                assetNumberLabel.setText(mClusterItem.getTitle());

                FontAwesomeTextView viewAssetSummaryButton = (FontAwesomeTextView) mView.findViewById(R.id.view_asset_summary_button);
                viewAssetSummaryButton.setTextColor(Color.BLACK);
            }
            return mView;
        }

        /**
         * Re-shows the selected marker's window so the map captures the view again with the loaded
         * image; the flag is set only for the duration of that call.
         */
        private void refreshInfoWindow() {
            if (mSelectedMarker == null) {
                return;
            }
            // Reopen the info window associated with the Marker by indicating we're refreshing.
            // This is so getInfoContents can tell that refreshInfoWindow has been called.
            mRefreshingInfoWindow = true;
            mSelectedMarker.showInfoWindow();
            mRefreshingInfoWindow = false;
        }

        /**
         * Returning null keeps the map's default window frame and takes the inner content from
         * getInfoContents.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Draws single assets with their own pin and title, and clusters with a round count icon whose
     * size follows the number of digits.
     */
    public class CustomClusterRenderer extends DefaultClusterRenderer<CustomClusterItem> {

        /**
         * The icon generator uses the application context, and its background is removed in the
         * constructor so only the inflated cluster layout is drawn.
         */
        private final IconGenerator mClusterIconGenerator = new IconGenerator(MapSearchFragment.this.getContext().getApplicationContext());
        private final View clusterIconLayout;
        private final GoogleMap map;

        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<CustomClusterItem> clusterManager) {
            super(context, map, clusterManager);
            this.map = map;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            clusterIconLayout = inflater.inflate(R.layout.layout_cluster_icon, null, false);
            mClusterIconGenerator.setTextAppearance(R.style.iconGenText);
            mClusterIconGenerator.setBackground(null);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Cluster only when enabled, below the selected zoom level and at least two levels below max zoom
            if (!isAdded()) return false;
            if(!isClusterEnabled) return false;
            final float[] currentZoom = {0};
            final float[] currentMaxZoom = {0};
            // The renderer asks from its own thread: wait for the main thread's reading.
            java.util.concurrent.FutureTask<Void> readZoom = new java.util.concurrent.FutureTask<>(new Runnable() {
                @Override
                public void run() {
                    currentZoom[0] = map.getCameraPosition().zoom;
                    currentMaxZoom[0] = map.getMaxZoomLevel();
                }
            }, null);
            // runOnUiThread runs the task at once when already on the main thread, so get() cannot
            // wait forever in that case.
            getActivity().runOnUiThread(readZoom);
            // If reading the camera fails or is interrupted, the cluster is drawn as separate
            // markers.
            try { readZoom.get(); } catch (Exception e) { return false; }
            // With a maximum zoom of 21 and a selected level of 14, a cluster of two or more items
            // is drawn as one icon at zoom 13 and as separate markers at zoom 15, or at any zoom
            // of 19 and above.
            return currentZoom[0] < currentMaxZoom[0] - 2 && currentZoom[0] <= selectedZoomLevel && cluster.getSize() > 1;
        }

        @Override
        protected void onBeforeClusterItemRendered(CustomClusterItem item, MarkerOptions markerOptions) {
            // Set the item's icon, title and snippet.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(item.iconRes))
                    .title(item.getTitle())
                    .snippet(item.getSnippet());
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<CustomClusterItem> cluster, MarkerOptions markerOptions) {
            // Size the cluster icon by the number of digits in its count.
            if (clusterIconLayout != null) {
                int height;
                String clusterText = String.valueOf(cluster.getSize());
                TextView countView = (TextView) clusterIconLayout.findViewById(R.id.text);
                // The count's digits pick the height: 7 gives 30 dp, 42 gives 36 dp and 250 gives
                // 48 dp; six digits or more, such as 123456, give 80 dp with the text "10,000+".
                switch (clusterText.length()) {
                    case 1:
                        height = HelperFunctions.dpToPixels(30);
                        break;
                    case 2:
                        height = HelperFunctions.dpToPixels(36);
                        break;
                    case 3:
                        height = HelperFunctions.dpToPixels(48);
                        break;
                    case 4:
                        height = HelperFunctions.dpToPixels(60);
                        break;
                    case 5:
                        height = HelperFunctions.dpToPixels(70);
                        break;
                    default:
                        height = HelperFunctions.dpToPixels(80);
                        clusterText = "10,000+";
                }

                countView.setLayoutParams(new LinearLayout.LayoutParams(height, height));
                countView.setText(clusterText);
                mClusterIconGenerator.setContentView(clusterIconLayout);
                mClusterIconGenerator.makeIcon(clusterText);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon()));
            } else {
                super.onBeforeClusterRendered(cluster, markerOptions);
            }

        }

    }

    /**
     * Rebuilds the clustering after a change to the cluster toggle or zoom level: the items are
     * reloaded in the background and the clusters are drawn on the main thread.
     */
    public class DeclusterMapAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
            if (loadingTextView != null) {
                loadingTextView.setText(getString(R.string.loading_msg));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clears the manager and adds back the collection returned by getAllClusterItems, so
            // the item set is rebuilt before clustering runs.
            getmClusterManager().clearItems();
            getmClusterManager().addItems(getmClusterManager().getAllClusterItems());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoids) {
            super.onPostExecute(aVoids);
            // cluster() re-renders on the main thread, where the renderer reads the new
            // isClusterEnabled and selectedZoomLevel.
            getmClusterManager().cluster();
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.GONE);
            }
            if (loadingTextView != null) {
                // The count shown is the number of distinct tags plotted so far, not the size of
                // the last response.
                if (tagIds == null || tagIds.isEmpty()) {
                    loadingTextView.setText(getString(R.string.up_to_date_text));
                } else {
                    loadingTextView.setText(String.format("%s (%s items)", getString(R.string.up_to_date_text), tagIds.size()));
                }
            }
        }
    }

    /**
     * Sends the visible area to the server and hands a successful result to PlotMapDataAsync.
     * Reachability is read when the task is built, and the area string is read in onPreExecute,
     * because both need the main thread.
     */
    public class AssetsAsyncTask extends AsyncTask<Void, Void, JsonElement> {

        CameraPosition cameraPosition;
        /**
         * Evaluated at construction on the caller's thread, before onPreExecute runs.
         */
        boolean isNetworkReachable = isNetworkReachable();
        String searchArea = "";
        /**
         * Set when the request throws an Error rather than an Exception; onPostExecute then zooms
         * in so that the next request covers a smaller area.
         */
        boolean wasOom = false;

        public AssetsAsyncTask(CameraPosition cameraPosition) {
            this.cameraPosition = cameraPosition;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views are updated only while attached; the reachability check below still runs
            // either way.
            if (isAdded()) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
                if (loadingTextView != null) {
                    loadingTextView.setText(getString(R.string.loading_msg));
                }
            }
            try {
                // With no network the task cancels itself and alerts the user; doInBackground also
                // checks isCancelled, so no request is sent.
                if (!isNetworkReachable) {
                    cancel(true);
                    showAlertDialog(getString(R.string.network_status_text), getString(R.string.error_active_internet_msg));
                } else {
                    // Computed here because it reads the map projection, which is only allowed on
                    // the main thread.
                    searchArea = constructSearchAreaString();
                }
            } catch (Exception e) {
                Log.e(TAG, "An error occurred in MapSearchFragment.AssetsAsyncTask.onPreExecute while checking for reachability. The error is as follows: " + e, e);
            }
        }

        /**
         * Aborts the in-flight HTTP call held statically by CoreDataFunctions, then reuses
         * onPostExecute, whose cancelled branch hides the progress bar and resets the label.
         */
        @Override
        protected void onCancelled(JsonElement result) {
            super.onCancelled(result);
            try {
                // The call may be missing or already finished; any exception from cancelling it is
                // only logged.
                CoreDataFunctions.mCall.cancel();
            } catch (Exception me){
                Log.v(TAG, "An error occurred in MapSearchFragment.AssetsAsyncTask.onCancelled while calling cancel on previous http call. The error is as follows: " + me, me);
            }
            onPostExecute(result);
        }

        @Override
        protected JsonElement doInBackground(Void... voids) {
            if (isAdded() && !isCancelled()) {
                try {
                    if (isNetworkReachable) {
                        // Builds an https URL on the configured API host; the path depends on
                        // allowV2Functions, and the only query parameter is the search-area ring.
                        Uri getAssetsEndpoint = new Uri.Builder().scheme("https")
                                .authority(UserConstants.getApiHostname())
                                .appendPath(getString(UserConstants.allowV2Functions() ? R.string.fetch_assets_in_area_t_get_beta : R.string.assets_in_gps_area_get_beta))
                                .appendQueryParameter("searchArea", searchArea).build();
                        JsonElement jsonStuff = CoreDataFunctions.makeGetJsonRequest(getAssetsEndpoint.toString());
                        // The response is parsed twice: first to a JsonElement, then into
                        // NektarResult, whose value holds the asset array.
                        JsonElement assetValue = new GsonBuilder().serializeNulls().create().fromJson(jsonStuff, JsonElement.class);
                        if (assetValue != null) {
                            NektarResult assetResult = new GsonBuilder().serializeNulls().create().fromJson(assetValue, NektarResult.class);
                            // A result that is null or unsuccessful, and any thrown exception, all
                            // produce null, which onPostExecute treats as nothing to plot.
                            if (assetResult.isSuccess()) {
                                return assetResult.value;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "An exception occurred in MapSearchFragment.AssetsAsyncTask. The error is as follows: " + e, e);
                } catch (Error oe) {
                    Log.e(TAG, "An error occurred in MapSearchFragment.AssetsAsyncTask. The error is as follows: " + oe, oe);
                    wasOom = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(JsonElement result) {
            // Nothing is drawn once the fragment is detached.
            if (!isAdded()) {
                return;
            }
            // A cancelled task only resets the loading indicators; the text shows the result's
            // array size when there is one.
            if (isCancelled()) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                if (loadingTextView != null) {
                    if (result == null || !result.isJsonArray()) {
                        loadingTextView.setText(getString(R.string.up_to_date_text));
                    } else {
                        loadingTextView.setText(String.format("%s (%s items)", getString(R.string.up_to_date_text), result.getAsJsonArray().size()));
                    }
                }
                return;
            }

            // Zooming in two levels shrinks the visible area to roughly a sixteenth; with
            // auto-refresh on, the camera idle after the animation fetches again for that smaller
            // area.
            if (!isCancelled() && wasOom && mMap != null) {
                float currentZoom = mMap.getCameraPosition().zoom;
                LatLng currentLatLng = mMap.getCameraPosition().target;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, currentZoom + 2));
                cancel(true);
                return;
            }

            // Plotting a new result replaces any unfinished plot of an older one.
            if (!isCancelled() && result != null) {
                if (plotMapDataAsync != null && plotMapDataAsync.getStatus() != AsyncTask.Status.FINISHED) {
                    plotMapDataAsync.cancel(true);
                }

                plotMapDataAsync = new PlotMapDataAsync(result);
                // The serial executor runs plot tasks one at a time, so setUpMapData and the
                // shared tagIds set are never used by two plots at once.
                plotMapDataAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }

    }

    /**
     * Parses a fetched asset array in the background and then clusters the new items on the main
     * thread.
     */
    public class PlotMapDataAsync extends AsyncTask<Void, Void, Void> {

        JsonElement mapData;

        public PlotMapDataAsync(JsonElement mapData) {
            this.mapData = mapData;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cancellation is checked only before parsing starts; a parse already under way runs
            // to the end.
            if (!isCancelled()) {
                setUpMapData(mapData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoids) {
            if (!isAdded()) {
                return;
            }
            // Clustering is skipped when cancelled, but the progress indicators are still reset
            // below.
            if (!isCancelled()) {
                getmClusterManager().cluster();
            }
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.GONE);
            }
            if (loadingTextView != null) {
                // The count is the size of the response, including assets skipped because they
                // were already plotted.
                if (mapData == null || !mapData.isJsonArray()) {
                    loadingTextView.setText(getString(R.string.up_to_date_text));
                } else {
                    loadingTextView.setText(String.format("%s (%s items)", getString(R.string.up_to_date_text), mapData.getAsJsonArray().size()));
                }
            }

        }
    }

    /**
     * Looks up the identifier of one asset in the background, stores it on the item and reopens
     * the selected marker's info window to show it.
     */
    public class FetchAssetIdentifier extends AsyncTask<Void, Void, Void> {

        CustomClusterItem clusterItem;

        public FetchAssetIdentifier(CustomClusterItem clusterItem) {
            this.clusterItem = clusterItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!isCancelled()) {
                // Runs off the main thread, where this lookup is performed.
                String assetIdentifier = AssetSummaryClass.getAssetIdentifierByAssetId(clusterItem.assetID);
                Context context = getContext();
                // getContext returns null once the fragment is detached; in that case nothing is
                // stored on the item.
                if (context != null) {
                    clusterItem.markerSubTitle = context.getString(R.string.ltr_formatted_string, assetIdentifier);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reopening the window makes getInfoContents run again with the value now stored on
            // the item.
            if (!isCancelled() && mSelectedMarker != null) {
                mSelectedMarker.showInfoWindow();
            }
        }
    }

    /**
     * Opens the record-tasks form as a cancellable dialog with the tag preloaded. It is static so
     * that other screens can call it with their own fragment manager.
     */
    public static void showRecordTasks(final FragmentManager manager, final String tagID, boolean cancelable) {

        try {
            // Blocks the calling thread for half a second before building the dialog; if
            // interrupted, the interrupt flag is restored and the dialog is still shown.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        RecordTasksFragment recordTasksFragment = RecordTasksFragment.newInstance(true);
        Bundle bundle = new Bundle();
        // These argument keys tell the form that it opens from a menu, shows as a dialog and
        // starts with the given tag.
        bundle.putBoolean("loadedFromMenu", true);
        bundle.putBoolean("showAsDialog", true);
        bundle.putString("preloadedTag", tagID);
        recordTasksFragment.setArguments(bundle);
        recordTasksFragment.setCancelable(cancelable);
        recordTasksFragment.show(manager, "RecordTasks");
    }

    /**
     * Opens the replace-tag dialog for the given tag after the same half-second pause as
     * showRecordTasks.
     */
    public static void showReplaceTag(final FragmentManager manager, final String tagID, boolean cancelable) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Bundle bundle = new Bundle();
        bundle.putString("preloadedTag", tagID);
        ReplaceTagFragment replaceTagFragment = ReplaceTagFragment.newInstance(true);
        replaceTagFragment.setArguments(bundle);
        replaceTagFragment.setCancelable(cancelable);
        replaceTagFragment.show(manager, "ReplaceTag");
    }

    /**
     * Opens the clone-tag dialog for the given tag after the same half-second pause, passing the
     * tag under the preloadedTag key.
     */
    public static void showCloneTag(final FragmentManager manager, final String tagID, boolean cancelable) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Bundle bundle = new Bundle();
        bundle.putString("preloadedTag", tagID);
        CloneTagFragment cloneTagFragment = CloneTagFragment.newInstance(true);
        cloneTagFragment.setArguments(bundle);
        cloneTagFragment.setCancelable(cancelable);
        cloneTagFragment.show(manager, "CloneTag");
    }

}
