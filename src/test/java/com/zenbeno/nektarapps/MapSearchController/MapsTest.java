/*
 * Opens the map search through MenuActivity's drawer and the results map as a dialog fragment,
 * then inspects the GoogleMap's markers, polylines, info window and map type. Setup logs in,
 * stores remembered credentials and preferences, grants location permission and sets the device's
 * position near the pumps, so the map search opens around the user. Asset data arrives
 * asynchronously, so waitFor advances the main looper's clock until the map or the status text
 * reaches the expected state. Each map search test first writes MapSearch_ZoomLevel, the zoom the
 * search opens at.
 */
package com.zenbeno.nektarapps.MapSearchController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MapController.MultiLocationMapsFragment_T;
import com.zenbeno.nektarapps.MapSearchController.MapsClusteringController.CustomClusterItem;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The map search (assets in the visible area from the server, clustered) and the map of search
 * results, on the Google Maps stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * The NEKTAR preferences, kept so a test can set the starting zoom before opening the map.
     */
    private SharedPreferences prefs;

    @Before
    public void logIn() {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        LoginCredentials.INSTANCE.setAuthCredentials(RuntimeEnvironment.getApplication(), new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        // Marks the log-in as successful and remembered, under the same keys the login screen
        // writes.
        prefs.edit().putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        // Both location permissions are granted, so the location lookup runs without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The user stands by North Station Pump 1.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5079);
        here.setLongitude(-0.0877);
        here.setTime(System.currentTimeMillis());
        // simulateLocation makes this the current GPS fix the application sees.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Unlike a plain idle, each round moves the main looper clock on by 50 ms, so delayed posts
     * also run; up to 400 rounds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * getMapAsync delivers the map through a main looper callback, so idling runs it and the
     * reference is set before it is returned.
     */
    private static GoogleMap mapOf(SupportMapFragment mapFragment) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        mapFragment.getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get();
    }

    /** Drawer row 8 opens the map search around the user. */
    private MapSearchFragment openMapSearch() throws InterruptedException {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Selects drawer position 8, passing the map search's menu title.
        activity.onNavigationDrawerItemSelected(0, 8, activity.getString(R.string.menu_title_map_search));
        shadowOf(Looper.getMainLooper()).idle();
        MapSearchFragment fragment = (MapSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TextView status = fragment.getView().findViewById(R.id.textView2);
        // The status text starts with the up-to-date string once the first area fetch has
        // finished.
        waitFor(() -> status.getText().toString().startsWith(activity.getString(R.string.up_to_date_text)));
        return fragment;
    }

    /**
     * Asset numbers of every item in the cluster manager, whether drawn alone or inside a cluster.
     */
    private static TreeSet<String> plotted(MapSearchFragment fragment) {
        TreeSet<String> numbers = new TreeSet<>();
        for (CustomClusterItem item : fragment.getmClusterManager().getAllClusterItems()) {
            numbers.add(item.assetNumber);
        }
        return numbers;
    }

    private static List<String> markerTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // A hidden marker is listed as "hidden"; a cluster marker has no title, so
            // String.valueOf turns it into "null".
            titles.add(marker.isVisible() ? String.valueOf(marker.getTitle()) : "hidden");
        }
        // Sorting makes the list independent of the order the map returns markers in.
        titles.sort(null);
        return titles;
    }

    @Test
    public void theMapSearchPlotsTheAssetsInTheVisibleAreaOnly() throws Exception {
        // Stored before the fragment opens, so its first camera uses zoom 17.
        prefs.edit().putInt("MapSearch_ZoomLevel", 17).commit();

        MapSearchFragment fragment = openMapSearch();
        waitFor(() -> plotted(fragment).contains("100201"));

        // The valves, 0.5 km and more away, are off screen (other tests may have added assets by the pump).
        assertFalse(plotted(fragment).contains("200310"));
        assertFalse(plotted(fragment).contains("200311"));
        GoogleMap map = mapOf((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"));
        // Every plotted item must lie inside the camera's visible bounds, so the fetch covered no
        // more than the visible area.
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        for (CustomClusterItem item : fragment.getmClusterManager().getAllClusterItems()) {
            assertTrue(item.assetNumber, visible.contains(item.getPosition()));
        }
    }

    @Test
    public void aClusterSplitsAsTheCameraZoomsIn() throws Exception {
        // Assets are grouped up to zoom 16: there the pumps, about 45 m apart, share a cluster marker.
        prefs.edit().putInt("MapSearch_ZoomLevel", 16).commit();
        MapSearchFragment fragment = openMapSearch();
        GoogleMap map = mapOf((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"));
        // A "null" title means a cluster marker is drawn, and 100201 has no marker of its own yet.
        waitFor(() -> markerTitles(map).contains("null"));
        assertFalse(markerTitles(map).contains("100201"));

        // Zooming to 18 near the pumps goes past the zoom where assets are grouped, so the cluster
        // splits once it is drawn again.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5080, -0.0874), 18));

        // Both must hold: the pump's own marker is shown and no cluster marker is left.
        waitFor(() -> markerTitles(map).contains("100201") && !markerTitles(map).contains("null"));
    }

    @Test
    public void anAssetsInfoWindowNamesItAndOpensItsActionMenu() throws Exception {
        prefs.edit().putInt("MapSearch_ZoomLevel", 14).commit();
        MapSearchFragment fragment = openMapSearch();
        GoogleMap map = mapOf((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5080, -0.0874), 18));
        // Once this area's fetch is done: cancelling a fetch aborts the latest request of the app.
        TextView status = fragment.getView().findViewById(R.id.textView2);
        waitFor(() -> markerTitles(map).contains("100201") && status.getText().toString().startsWith(fragment.getString(R.string.up_to_date_text)));
        // The loop keeps the last marker titled 100201; if there is none, pump stays null.
        Marker pump = null;
        for (Marker marker : map.getMarkers()) {
            pump = "100201".equals(marker.getTitle()) ? marker : pump;
        }

        // The marker click opens the info window: its number label is filled at once, while the
        // identifier text arrives later and is waited for.
        map.performMarkerClick(pump);
        TextView number = map.getInfoWindowView().findViewById(R.id.asset_number_label);
        TextView identifier = map.getInfoWindowView().findViewById(R.id.asset_info_label);
        assertEquals("100201", number.getText().toString());
        waitFor(() -> identifier.getText().toString().contains("North Station Pump 1"));

        // Clicking the info window opens an AlertDialog listing five actions, with the asset
        // summary first.
        map.performInfoWindowClick(pump);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals(5, actions.getAdapter().getCount());
        assertEquals(fragment.getString(R.string.menu_title_asset_summary), actions.getAdapter().getItem(0).toString());
    }

    /** The results map over one cached line asset, opened to pick an asset for the search. */
    private GoogleMap openResultsMap(MultiLocationMapsFragment_T fragment) {
        return openResultsMap(fragment, Robolectric.buildActivity(MenuActivity.class).setup());
    }

    private GoogleMap openResultsMap(MultiLocationMapsFragment_T fragment, ActivityController<MenuActivity> controller) {
        // The cached search table is cleared first, so the results map shows only this line asset.
        SearchAsset_T.getSearchAsset_TDaoInstance().deleteAll();
        SearchAsset_T line = new SearchAsset_T();
        line.assetNumber = "300400";
        line.assetType = "Main";
        // WKT with longitude before latitude; the expected LatLng points below swap the two.
        line.spatial = "LINESTRING (-0.0900 51.5070, -0.0890 51.5075, -0.0880 51.5080)";
        SearchAsset_T.getSearchAsset_TDaoInstance().insert(line);

        android.os.Bundle args = new android.os.Bundle();
        args.putString("mTitle", "Search");
        // With isForAssetNumber set, picking an asset reports its number to the listener.
        args.putBoolean("isForAssetNumber", true);
        fragment.setArguments(args);
        // Shown under the tag AssetSearchMap; idling lets the fragment attach and add its child
        // map tagged "map".
        fragment.show(controller.get().getSupportFragmentManager(), "AssetSearchMap");
        shadowOf(Looper.getMainLooper()).idle();
        return mapOf((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"));
    }

    @Test
    public void theResultsMapDrawsALineAssetAsAPolyline() {
        GoogleMap map = openResultsMap(new MultiLocationMapsFragment_T());

        // A single polyline, tagged with the asset number, with the points in the order given.
        assertEquals(1, map.getPolylines().size());
        Polyline polyline = map.getPolylines().get(0);
        assertEquals("300400", polyline.getTag());
        assertEquals(List.of(new LatLng(51.5070, -0.0900), new LatLng(51.5075, -0.0890), new LatLng(51.5080, -0.0880)), polyline.getPoints());
        // Its marker sits on the middle point.
        assertEquals(new LatLng(51.5075, -0.0890), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void pickingAnAssetOnTheResultsMapReturnsItsNumber() {
        MultiLocationMapsFragment_T fragment = new MultiLocationMapsFragment_T();
        List<String> picked = new ArrayList<>();
        // The listener adds each picked number to the list.
        fragment.setOnAssetSelectedListener(picked::add);
        GoogleMap map = openResultsMap(fragment);

        // Clicking the only marker's info window reports 300400 to the listener, once.
        map.performInfoWindowClick(map.getMarkers().get(0));

        assertEquals(List.of("300400"), picked);
    }

    /** The map is looked up under the tag it is added with, so coming back adds no second map. */
    @Test
    public void theResultsMapKeepsOneMapWhenTheScreenComesBack() {
        MultiLocationMapsFragment_T fragment = new MultiLocationMapsFragment_T();
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        openResultsMap(fragment, controller);

        // Takes the host activity through stop and back to resumed, as when the screen comes back.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        int maps = 0;
        // Counts the SupportMapFragment children; more than one means a second map was added.
        for (androidx.fragment.app.Fragment child : fragment.getChildFragmentManager().getFragments()) {
            maps += child instanceof SupportMapFragment ? 1 : 0;
        }
        assertEquals(1, maps);
    }

    @Test
    public void theChosenMapTypeIsKeptForTheNextMap() {
        MultiLocationMapsFragment_T first = new MultiLocationMapsFragment_T();
        GoogleMap map = openResultsMap(first);

        ((androidx.appcompat.widget.Toolbar) first.getView().findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.google_map_type_satellite, 0);

        // The toolbar's satellite item changes the type of the map already shown.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // A new results map also opens as satellite, so the choice outlives the first fragment.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, openResultsMap(new MultiLocationMapsFragment_T()).getMapType());
    }
}
