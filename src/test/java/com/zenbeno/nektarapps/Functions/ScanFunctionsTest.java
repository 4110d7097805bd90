/*
 * Checks asset search, the existence check and tag clone and replace through ScanFunctions and
 * AssetSummaryClass against StandInServer, reading results both from return values and from rows
 * left in the local store. Every test first runs logIn, which puts the key store, device id and
 * server in place before authenticateUser, so each call that follows goes out with a token. The
 * existence check is read through its `existence` code and `assetId`, and the same checks also
 * fill the recent-query list read back under "Asset".
 */
package com.zenbeno.nektarapps.Functions;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssets;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

/**
 * Finding assets and changing tags against the server stand-in: the search, the existence check a
 * scan or typed number goes through, and clone and replace.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFunctionsTest {

    /**
     * Runs before each test; the log-in comes last, after the key store, device id and server it
     * uses are in place.
     */
    @Before
    public void logIn() {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        // authenticateUser stores the access token in the preferences, and the ScanFunctions calls
        // in the tests send that token.
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
    }

    @Test
    public void searchByAWordFindsTheActiveAssetsHoldingIt() {
        // A TreeSet sorts and removes duplicates, so the toString comparison does not depend on
        // the order the search returns.
        Set<String> found = new TreeSet<>();
        for (SearchAsset_T asset : AssetSummaryClass.createAssetArrayBySearch_T("pump")) {
            found.add(asset.assetNumber);
        }
        // Exactly these two numbers must come back; a missing or extra match changes the string.
        assertEquals("[100201, 100202]", found.toString());
        // The results are kept for the search page's cached list.
        assertEquals(2, SearchAsset_T.getSearchAsset_TDaoInstance().count());
    }

    /** A scanned or typed number: unknown (free), valid or inactive, and it joins the recent list. */
    @Test
    public void existenceOfAScannedNumber() {
        // An unknown number gives 1, the QR-form string gives 2, and the plain number of a known
        // asset carries its asset id back.
        assertEquals(1, ScanFunctions.checkSingleAssetValidity("999999", false).existence);
        assertEquals(2, ScanFunctions.checkSingleAssetValidity("QR0000ADFAB77100201", false).existence);
        assertEquals("6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b01", ScanFunctions.checkSingleAssetValidity("100201", false).assetId);
        assertEquals(4, ScanFunctions.checkSingleAssetValidity("200311", false).existence);

        // The three plain numbers checked above are in the recent list, but the QR string is not
        // stored as its own entry.
        Set<String> recent = new TreeSet<>();
        // Queries are read back by the "Asset" kind the existence checks file them under.
        for (PreviousAssets previous : PreviousAssets.getAllSearchQueries("Asset")) {
            recent.add(previous.query);
        }
        assertEquals("[100201, 200311, 999999]", recent.toString());
    }

    @Test
    public void cloneAndReplaceAreStoredOnTheServer() {
        // The label read from resources is passed as the last argument of both tag calls.
        String current = NektarApplication.getResourceString(R.string.current_static_text);

        // Cloning 100201 onto the free number 100299 succeeds, and afterwards both numbers exist:
        // the original tag is kept beside the new one.
        assertEquals("Tag cloned successfully.", ScanFunctions.cloneTagWithOriginalID("100201", "100299", "1", "1", false, true, false, current));
        assertEquals(2, ScanFunctions.checkSingleAssetValidity("100299", false).existence);
        assertEquals(2, ScanFunctions.checkSingleAssetValidity("100201", false).existence);
        // A number that is taken already can't be the new tag.
        assertEquals("Error cloning tag.", ScanFunctions.cloneTagWithOriginalID("100201", "100202", "1", "1", false, true, false, current));

        // Unlike a clone, a replace moves the asset: 100298 now gives 2 and the old 100202 gives
        // 1, the code for an unknown number.
        assertEquals("Asset's tag replaced successfully", ScanFunctions.replaceTagWithOriginalID("100202", "100298", current));
        assertEquals(2, ScanFunctions.checkSingleAssetValidity("100298", false).existence);
        assertEquals(1, ScanFunctions.checkSingleAssetValidity("100202", false).existence);
    }
}
