/*
 * Logs in, then builds a MenuActivity with auth credentials and NEKTAR preferences set as after a
 * remembered successful login, with location and Bluetooth on. The test opens the asset summary
 * menu entry, whose container fragment is the scan dialog, starts beacon scanning and ranges a
 * beacon that the server seed has attached to asset 100201. It passes when the summary opens as a
 * child of the scan dialog with that asset number and the scanning dialog has gone.
 */
package com.zenbeno.nektarapps.BeaconController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The scan dialog's beacon item: the nearest beacon's asset opens as if its tag were scanned. */
@RunWith(RobolectricTestRunner.class)
public class BeaconScanDialogTest {

    private MenuActivity activity;

    @Before
    public void logIn() throws Exception {
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        // The server is started but not kept, since this test reads no server data directly.
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        LoginCredentials.INSTANCE.setAuthCredentials(app, new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        // These preferences are committed before MenuActivity is built below.
        app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit()
                .putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BeaconControllerTest.forgetRangedBeacons();
        // Built last, once the login, preferences, permissions and adapters are in place.
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** A ranged beacon the server knows opens the summary of its asset. */
    @Test
    public void aKnownBeaconOpensItsAssetsSummary() throws Exception {
        activity.onNavigationDrawerItemSelected(0, 7, activity.getString(R.string.menu_title_asset_summary));
        // Idling runs the fragment transaction that the menu selection queued, so the container
        // holds the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ScanRecordDialogFragment scan = (ScanRecordDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Starting beacon scanning adds the scanning fragment as a child of the scan dialog, and
        // waitFor polls for it.
        scan.beaconScanning();
        Fragment scanning = BeaconAttachTest.waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("NektarBeaconScanningFragment"));
        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(0);
        // The seed's beacon, attached to asset 100201.
        NektarApplication.getBeaconController().didRangeBeaconsInRegion(
                Collections.singletonList(BeaconControllerTest.beacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 100, 1, -58)), region);

        DialogFragment summary = BeaconAttachTest.waitFor(() -> (DialogFragment) scan.getChildFragmentManager().findFragmentByTag("TabBarController"));
        // The summary is identified by its assetNumber argument, which must be the seed asset's
        // number.
        assertEquals("100201", summary.requireArguments().getString("assetNumber"));
        // Passes if the scanning fragment is being removed, is no longer added or no longer shows
        // its dialog.
        assertTrue(scanning.isRemoving() || !scanning.isAdded() || !((DialogFragment) scanning).requireDialog().isShowing());
    }
}
