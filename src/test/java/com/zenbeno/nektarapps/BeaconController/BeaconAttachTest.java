/*
 * Drives the asset summary's Attach Beacon flow end to end against StandInServer: it opens the
 * summary, taps the row, steps through the prepare dialog, ranges a beacon in the first monitored
 * region and checks that the server stores it against the asset. Every wait polls the main looper
 * through waitFor, and rowTitled forces a tall layout so each list row gets a holder. A second
 * ranging and a region exit then check that the beacon keeps its asset link.
 */
package com.zenbeno.nektarapps.BeaconController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryTabControllerFragment;
import com.zenbeno.nektarapps.databinding.FragmentBeaconScanBinding;
import com.zenbeno.nektarapps.databinding.FragmentTabBarBinding;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.Supplier;

/** Attaching a beacon to an asset from its details tab. */
@RunWith(RobolectricTestRunner.class)
public class BeaconAttachTest {

    /**
     * The server-side id of the asset opened by number 100202; the stored beacon's AssetID must
     * equal it.
     */
    private static final String ASSET_ID = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b02";

    private StandInServer server;

    /**
     * Before each test it logs in against a fresh StandInServer, reports BLE, grants location
     * permissions and clears the beacons the controller kept from earlier tests.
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
        BeaconControllerTest.forgetRangedBeacons();
    }

    /** The prepare steps (skipping the boot wait), then the nearest ranged beacon is stored on the asset. */
    @Test
    public void theRangedBeaconIsStoredOnTheAsset() throws Exception {
        // A bare AppCompatActivity is enough to host the summary, which is added through its
        // fragment manager.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NektarURLHandler.showAssetSummary(activity.getSupportFragmentManager(), null, "100202");
        AssetSummaryTabControllerFragment summary = waitFor(() -> (AssetSummaryTabControllerFragment)
                activity.getSupportFragmentManager().findFragmentByTag("TabBarController"));
        // Returns null, which keeps waitFor polling, until the summary has a view and its progress
        // bar is no longer visible; it then resolves the current tab's fragment by the tab's tag.
        Fragment details = waitFor(() -> {
            if (summary.getView() == null || summary.requireView().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
                return null;
            }
            String tag = FragmentTabBarBinding.bind(summary.requireView()).tabhost.getCurrentTabTag();
            return summary.getChildFragmentManager().findFragmentByTag(tag);
        });
        RecyclerView list = details.requireView().findViewById(R.id.recycler_view);
        // rowTitled yields null until the row is laid out, so this waits for the list to load.
        int attachRow = waitFor(() -> rowTitled(list, "Attach Beacon"));
        list.findViewHolderForAdapterPosition(attachRow).itemView.performClick();
        FragmentManager dialogs = details.getChildFragmentManager();

        Fragment prepare = waitFor(() -> dialogs.findFragmentByTag("NektarAttachPrepareBeaconInfoFragment"));
        FragmentBeaconScanBinding prepareView = FragmentBeaconScanBinding.bind(prepare.requireView());
        // The first tap moves the prepare dialog on to its Prepare Beacon page; the second tap
        // opens an alert, and its negative button is pressed.
        prepareView.bottomButton.performClick();
        assertEquals("Prepare Beacon", prepareView.titleTextView.getText().toString());
        prepareView.bottomButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Fragment scanning = waitFor(() -> dialogs.findFragmentByTag("NektarBeaconScanningFragment"));
        BeaconController controller = NektarApplication.getBeaconController();
        // The beacon takes the region's own UUID as id1, so it ranges in that region; major 12,
        // minor 34 and RSSI -55 are the values the server lookup below matches on.
        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(0);
        String uuid = region.getId1().toString();
        controller.didRangeBeaconsInRegion(Collections.singletonList(BeaconControllerTest.beacon(uuid, 12, 34, -55)), region);

        // Polls the server's beacons list for a UUID match that ignores case plus the same major
        // and minor, because the post arrives asynchronously.
        JsonObject stored = waitFor(() -> {
            for (JsonElement element : server.backend().list("beacons")) {
                JsonObject beacon = element.getAsJsonObject();
                if (beacon.get("UUID").getAsString().equalsIgnoreCase(uuid) && beacon.get("Major").getAsInt() == 12 && beacon.get("Minor").getAsInt() == 34) {
                    return beacon;
                }
            }
            return null;
        });
        assertEquals(ASSET_ID, stored.get("AssetID").getAsString());
        // The scanning dialog's title turns to Beacon Added once the server's answer has been
        // handled.
        String title = waitFor(() -> {
            String text = FragmentBeaconScanBinding.bind(scanning.requireView()).titleTextView.getText().toString();
            return text.equals("Beacon Added") ? text : null;
        });
        assertNotNull(title);
        // The list reloads: the asset's beacon is now its own row.
        waitFor(() -> rowTitled(list, uuid));

        // Ranged again nearer (a reading that knows no asset), then the region left: the post of
        // where it was seen leaves it on its asset.
        controller.didRangeBeaconsInRegion(Collections.singletonList(BeaconControllerTest.beacon(uuid, 12, 34, -40)), region);
        controller.didExitRegion(region);
        // Waits for the controller to finish uploading; true stands for done because waitFor
        // treats null as not yet.
        waitFor(() -> controller.isUploadingBeacons() ? null : true);
        assertEquals(ASSET_ID, stored.get("AssetID").getAsString());
    }

    /** The position of the list row showing this title, laid out as on screen. */
    private static Integer rowTitled(RecyclerView list, String title) {
        // An exact 1080 by 20000 measure and layout gives the list room to bind every row, so
        // findViewHolderForAdapterPosition finds a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView titleView = holder == null ? null : holder.itemView.findViewById(R.id.title_text_view);
            if (titleView != null && titleView.getText().toString().equalsIgnoreCase(title)) {
                return i;
            }
        }
        // Null, not -1, so waitFor keeps waiting while the title is absent.
        return null;
    }

    /** Idles the main looper until the value is there (server answers arrive on it). */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Runs up to 200 rounds of idle, check and a 50 ms sleep, about ten seconds in all.
        // Because null means not yet, a supplier cannot report a real null value, and the test
        // fails with timed out if nothing arrives.
        T found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("timed out", found);
        return found;
    }
}
