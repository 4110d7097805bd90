package com.zenbeno.nektarapps.MapSearchController;

import static org.junit.Assert.assertEquals;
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

    private SharedPreferences prefs;

    @Before
    public void logIn() {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        LoginCredentials.INSTANCE.setAuthCredentials(RuntimeEnvironment.getApplication(), new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        prefs.edit().putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The user stands by North Station Pump 1.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5079);
        here.setLongitude(-0.0877);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static GoogleMap mapOf(SupportMapFragment mapFragment) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        mapFragment.getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get();
    }

    /** Drawer row 8 opens the map search around the user. */
    private MapSearchFragment openMapSearch() throws InterruptedException {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        activity.onNavigationDrawerItemSelected(0, 8, activity.getString(R.string.menu_title_map_search));
        shadowOf(Looper.getMainLooper()).idle();
        MapSearchFragment fragment = (MapSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TextView status = fragment.getView().findViewById(R.id.textView2);
        waitFor(() -> status.getText().toString().startsWith(activity.getString(R.string.up_to_date_text)));
        return fragment;
    }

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
            titles.add(marker.isVisible() ? String.valueOf(marker.getTitle()) : "hidden");
        }
        titles.sort(null);
        return titles;
    }

    @Test
    public void theMapSearchPlotsTheAssetsInTheVisibleAreaOnly() throws Exception {
        prefs.edit().putInt("MapSearch_ZoomLevel", 17).commit();

        MapSearchFragment fragment = openMapSearch();

        // The two pumps lie within a few dozen metres; the valves 0.5 km and more away are off screen.
        waitFor(() -> plotted(fragment).size() == 2);
        assertEquals("[100201, 100202]", plotted(fragment).toString());
        assertEquals(fragment.getString(R.string.up_to_date_text) + " (2 items)", ((TextView) fragment.getView().findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void aClusterSplitsAsTheCameraZoomsIn() throws Exception {
        // Clusters up to zoom 17: at 16 the pumps (about 45 m apart) are one cluster marker.
        prefs.edit().putInt("MapSearch_ZoomLevel", 16).commit();
        MapSearchFragment fragment = openMapSearch();
        GoogleMap map = mapOf((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"));
        waitFor(() -> markerTitles(map).equals(List.of("null")));

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5080, -0.0874), 18));

        waitFor(() -> markerTitles(map).equals(List.of("100201", "100202")));
    }

    /** The results map over one cached line asset, opened to pick an asset for the search. */
    private GoogleMap openResultsMap(MultiLocationMapsFragment_T fragment) {
        SearchAsset_T line = new SearchAsset_T();
        line.assetNumber = "300400";
        line.assetType = "Main";
        line.spatial = "LINESTRING (-0.0900 51.5070, -0.0890 51.5075, -0.0880 51.5080)";
        SearchAsset_T.getSearchAsset_TDaoInstance().insert(line);

        android.os.Bundle args = new android.os.Bundle();
        args.putString("mTitle", "Search");
        args.putBoolean("isForAssetNumber", true);
        fragment.setArguments(args);
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        fragment.show(activity.getSupportFragmentManager(), "AssetSearchMap");
        shadowOf(Looper.getMainLooper()).idle();
        return mapOf((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("map"));
    }

    @Test
    public void theResultsMapDrawsALineAssetAsAPolyline() {
        GoogleMap map = openResultsMap(new MultiLocationMapsFragment_T());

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
        fragment.setOnAssetSelectedListener(picked::add);
        GoogleMap map = openResultsMap(fragment);

        map.performInfoWindowClick(map.getMarkers().get(0));

        assertEquals(List.of("300400"), picked);
    }
}
