/*
 * Opens the beacon log viewer dialog with location and Bluetooth switched on, ranges one beacon
 * and checks that its line appears after the viewer's initial waiting text. It uses the controller
 * and helpers of the other beacon tests but neither a login nor a server.
 */
package com.zenbeno.nektarapps.BeaconController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarBeaconLogViewer;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The beacon log viewer, once location and Bluetooth are on. */
@RunWith(RobolectricTestRunner.class)
public class BeaconLogViewerTest {

    /** The log shows each ranged beacon's major, minor and signal. */
    @Test
    public void theLogShowsRangedBeacons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location and the Bluetooth adapter are both enabled, unlike in the controller tests,
        // which only report BLE and grant permissions.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BeaconControllerTest.forgetRangedBeacons();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        NektarBeaconLogViewer viewer = NektarBeaconLogViewer.Companion.newInstance(true, true);
        viewer.show(activity.getSupportFragmentManager(), "NektarBeaconLogViewer");
        // The beacon is ranged only after the dialog is resumed, so the line is checked on a
        // viewer that is already showing.
        BeaconAttachTest.waitFor(() -> viewer.isResumed() ? true : null);
        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(1);
        NektarApplication.getBeaconController().didRangeBeaconsInRegion(
                Collections.singletonList(BeaconControllerTest.beacon(region.getId1().toString(), 3, 8, -61)), region);

        String log = viewer.getBinding().previewTextView.getText().toString();
        // The log text doubles as the failure message; it must still begin with the waiting text
        // and contain major 3, minor 8 and RSSI -61 in this format.
        assertTrue(log, log.startsWith("Waiting for log messages...") && log.contains("Major: 3 Minor: 8 RSSI: -61"));
    }
}
