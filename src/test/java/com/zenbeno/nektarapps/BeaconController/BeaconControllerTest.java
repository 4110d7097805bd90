/*
 * Calls BeaconController's monitoring and ranging callbacks directly, as the beacon library would,
 * after logging in against StandInServer. One test checks that ranging followed by a region exit
 * posts the beacon to the server, one that an INSIDE state starts ranging and an exit stops it,
 * and one that notifications follow the Beacon_ShowNotification preference. beacon builds the
 * Beacon objects that the other beacon tests share.
 */
package com.zenbeno.nektarapps.BeaconController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * Region and ranging callbacks as the beacon library hands them over when the radio sees beacons.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconControllerTest {

    private StandInServer server;

    /**
     * Before each test it logs in against a fresh StandInServer, reports BLE and grants location
     * permissions.
     */
    @Before
    public void logIn() throws Exception {
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        server = StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        forgetRangedBeacons();
    }

    /** The controller is one object for the whole test run: each test starts with no beacon kept. */
    static void forgetRangedBeacons() throws Exception {
        // rangedBeacons is read through reflection with get(null), so it must stay a static Map
        // field; renaming it or changing its type breaks every beacon test that calls this.
        Field kept = BeaconController.class.getDeclaredField("rangedBeacons");
        kept.setAccessible(true);
        ((Map<?, ?>) kept.get(null)).clear();
    }

    /** Leaving a region posts the beacon ranged in it; the server then holds it. */
    @Test
    public void leavingARegionPostsTheRangedBeacon() throws Exception {
        BeaconController controller = NektarApplication.getBeaconController();
        assertNotNull(controller);
        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(0);
        // The region's id1 becomes the beacon's UUID, so the beacon falls inside the region.
        String uuid = region.getId1().toString();

                controller.didRangeBeaconsInRegion(Collections.singletonList(beacon(uuid, 41, 7, -62)), region);
        // Leaving the region is what posts the beacon that was ranged just before.
        controller.didExitRegion(region);

        JsonObject stored = null;
        // Up to 100 rounds of a 50 ms sleep and a main-looper idle, about five seconds, for the
        // server's answer to land.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stored = storedBeacon(uuid, 41, 7);
        }
        assertNotNull("the server got no beacon", stored);
    }

    /** A phone already inside a region at start (no enter event) ranges it; leaving stops that. */
    @Test
    public void startingInsideARegionRangesIt() {
        BeaconController controller = NektarApplication.getBeaconController();
        // Uses the second monitored region; index 1 needs at least two regions.
        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(1);

        // No didEnterRegion call comes first: an INSIDE state alone must add the region to the
        // ranged set.
        controller.didDetermineStateForRegion(MonitorNotifier.INSIDE, region);
        assertTrue(controller.getBeaconManager().getRangedRegions().contains(region));

        controller.didExitRegion(region);
        assertFalse(controller.getBeaconManager().getRangedRegions().contains(region));
    }

    /** Region changes show a notification only when the Beacon_ShowNotification setting is on. */
    @Test
    public void regionNotificationsFollowTheSetting() {
        BeaconController controller = NektarApplication.getBeaconController();
        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // With the preference not yet set, entering the region posts no notification.
        controller.didEnterRegion(region);
        assertEquals(0, shadowOf(manager).size());

        // commit writes synchronously, so the exit right after already sees the setting on.
        NektarApplication.getMainSharedPreferences().edit().putBoolean("Beacon_ShowNotification", true).commit();
        controller.didExitRegion(region);
        // The exit notification is looked up under id 1 and must carry this title.
        assertEquals("Exited beacon region", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle().toString());
    }

    /**
     * Builds a beacon with major and minor passed as decimal strings for id2 and id3 and a fixed
     * tx power of -59; for example, beacon(uuid, 41, 7, -62) gives major 41, minor 7 and RSSI -62.
     */
    static Beacon beacon(String uuid, int major, int minor, int rssi) {
        return new Beacon.Builder().setId1(uuid).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                .setRssi(rssi).setTxPower(-59).build();
    }

    /**
     * Returns the first server beacon whose UUID matches ignoring case and whose Major and Minor
     * equal the given numbers, or null.
     */
    private JsonObject storedBeacon(String uuid, int major, int minor) {
        for (JsonElement element : server.backend().list("beacons")) {
            JsonObject beacon = element.getAsJsonObject();
            if (beacon.get("UUID").getAsString().equalsIgnoreCase(uuid)
                    && beacon.get("Major").getAsInt() == major && beacon.get("Minor").getAsInt() == minor) {
                return beacon;
            }
        }
        return null;
    }
}
