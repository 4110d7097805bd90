/*
 * Signs in, grants fine location access with a simulated GPS fix, runs two searches in turn and
 * then reads the search cache. The first search returns two assets and the second returns one.
 * Only the second search's single asset number and its query remain cached, so each search
 * replaces the cached results rather than adding to them.
 */
package com.zenbeno.nektarapps.Database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search cache holds the results of the last search only.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCacheTest {

    @Test
    public void aNewSearchReplacesTheCachedResults() {
        AndroidKeyStoreStandIn.install();
        Context app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives the device a known id before authenticateUser runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.08);
        here.setTime(System.currentTimeMillis());
        // Location permission is granted first, and the simulated fix carries the current time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        assertEquals(2, AssetSummaryClass.createAssetArrayBySearch_T("Pump").size());
        // The cache checked below must hold only the result of this last search.
        assertEquals(1, AssetSummaryClass.createAssetArrayBySearch_T("Grundfos").size());

        List<SearchAsset_T> cached = SearchAsset_T.getAllSearchAssets();
        assertEquals(List.of("100201"), numbers(cached));
        assertEquals("Grundfos", SearchAsset_T.getSearchQuery());
    }

    /**
     * Collects asset numbers in cache order, so the comparison checks order too.
     */
    private static List<String> numbers(List<SearchAsset_T> assets) {
        List<String> numbers = new ArrayList<>();
        for (SearchAsset_T asset : assets) {
            numbers.add(asset.getAssetNumber());
        }
        return numbers;
    }
}
