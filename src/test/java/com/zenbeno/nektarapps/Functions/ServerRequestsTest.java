/*
 * Exercises log-in, token renewal, a table fetch and a beacon post through CoreDataFunctions and
 * BeaconServerServices against StandInServer. Log-in state lives in the main shared preferences:
 * the access token and its saved time are written there and read back by getOAuthToken, so a test
 * can age the token by rewriting the time alone. authError holds the message of the last failed
 * log-in and is emptied by a successful one. Except for the log-in test itself, each test logs in
 * before any other request.
 */
package com.zenbeno.nektarapps.Functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.zenbeno.nektarapps.BeaconController.BeaconController;
import com.zenbeno.nektarapps.BeaconController.BeaconServerServices;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth;
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon;
import com.zenbeno.nektarapps.Database.DaoClasses.Project;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The request layer against the server stand-in, over HTTPS: log in, a definition fetch and a
 * Retrofit post read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /**
     * The account the server accepts; a log-in with it returns user id 42.
     */
    private static final String USER = "field.tech";
    private static final String PASSWORD = "Harbour-Lights-7";

    @Before
    public void startServer() {
        StandInServer.start();
        AndroidKeyStoreStandIn.install();
        // A device always has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e31");
    }

    @Test
    public void logInGivesATokenOnlyForTheRightPassword() {
        // The password differs from the right one only in case, so the check is case-sensitive,
        // and a failed log-in saves no access token.
        Auth wrong = CoreDataFunctions.authenticateUser(USER, "harbour-lights-7", "password", null, false);
        assertTrue(wrong.hasError());
        assertEquals("The user name or password is incorrect.", CoreDataFunctions.authError);
        assertEquals("", NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", ""));

        // An empty user name fails with its own message, distinct from a wrong password.
        Auth empty = CoreDataFunctions.authenticateUser("", PASSWORD, "password", null, false);
        assertTrue(empty.hasError());
        assertEquals("The user name is empty.", CoreDataFunctions.authError);

        Auth auth = CoreDataFunctions.authenticateUser(USER, PASSWORD, "password", null, false);
        assertFalse(auth.hasError());
        assertEquals("", CoreDataFunctions.authError);
        // On success the token is returned, saved under Auth_AccessToken and handed out by
        // getOAuthToken without a second log-in.
        assertFalse(auth.getToken().isEmpty());
        assertEquals(auth.getToken(), NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", ""));
        assertEquals(auth.getToken(), CoreDataFunctions.getOAuthToken());
        assertEquals(42, auth.getUserId());
    }

    @Test
    public void anExpiredTokenIsRenewedWithTheStoredLogin() {
        String first = CoreDataFunctions.authenticateUser(USER, PASSWORD, "password", null, false).getToken();
        // Saved eight days ago: past the week the token lasts.
        long eightDaysAgo = System.currentTimeMillis() / 1000 - 8 * 24 * 3600;
        // The saved time is in seconds, hence the division by 1000: 8 × 24 × 3600 = 691,200
        // seconds back. commit writes at once, so the next read sees the aged time.
        NektarApplication.getMainSharedPreferences().edit().putLong("Auth_TokenSavedTime", eightDaysAgo).commit();

        // Seeing the aged time, getOAuthToken logs in again with the stored user name and password
        // instead of returning the saved token.
        String renewed = CoreDataFunctions.getOAuthToken();

        // The renewed token must be new, and the "Error" result counts as a failed renewal.
        assertFalse(renewed.equals(first) || renewed.equals("Error"));
        assertEquals(renewed, NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", ""));
    }

    @Test
    public void aFetchReplacesItsTable() {
        CoreDataFunctions.authenticateUser(USER, PASSWORD, "password", null, false);
        // A row the server does not list (OLD-1) is seeded first, so the check shows the fetch
        // clears the table instead of merging into it.
        Project.getProjectDaoInstance().insert(new Project(null, "99", "OLD-1", "Closed project", 7));

        CoreDataFunctions.FetchProjects();

        Set<String> identifiers = new TreeSet<>();
        for (Project project : Project.getProjectDaoInstance().loadAll()) {
            identifiers.add(project.identifier + " " + project.name);
        }
        // Only the server's two projects remain, and OLD-1 is gone.
        assertEquals("[MR-11 Mains Renewal, NSU-2024 North Station Upgrade]", identifiers.toString());
    }

    @Test
    public void aPostedBeaconLocationIsFoundByTheNextSearch() throws Exception {
        CoreDataFunctions.authenticateUser(USER, PASSWORD, "password", null, false);
        // The 7 and 31 given here are also formatted with the uuid into the search path below, so
        // the search targets this beacon.
        NektarBeacon beacon = new NektarBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 7, 31, 51.5081, -0.0871, 1.5, "2024-03-04T10:00:00");
        beacon.setAssetId("6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b02");
        beacon.setAssetNumber("100202");
        String search = NektarApplication.getResourceString(R.string.get_beacon_asset_search, beacon.getUuid(), 7, 31);

        NektarResult before = BeaconServerServices.Companion.getBeaconForAssetSearch(search).execute().body();
        // The search fails before the post, so the later success comes from the post itself.
        assertFalse(before.isSuccess());

        // The beacon goes in an array inside AssetBeaconLocation; execute runs the Retrofit call
        // on this thread and body holds the parsed result.
        NektarResult posted = BeaconServerServices.Companion.sendBeaconLocation(
                NektarApplication.getResourceString(R.string.post_beacon_asset_location),
                new BeaconController.AssetBeaconLocation(new NektarBeacon[] {beacon})).execute().body();
        assertTrue(posted.isSuccess());

        NektarResult found = BeaconServerServices.Companion.getBeaconForAssetSearch(search).execute().body();
        assertTrue(found.isSuccess());
        // The found value is a JSON object whose AssetNumber is the number set on the beacon.
        assertEquals("100202", found.getValue().getAsJsonObject().get("AssetNumber").getAsString());
    }
}
