/*
 * Drives the asset summary's telematics rows end to end under Robolectric. assetDetails installs
 * AndroidKeyStoreStandIn, starts StandInServer, authenticates, opens the summary for an asset
 * number and returns the current tab once loading ends. The tests then tap rows found by their
 * text, work the dialogs that open, and check both the records StandInServer's backend holds under
 * "telematicsDevices" and the rows the list shows afterwards. Timing rests on waitFor, which polls
 * while idling the main looper, and on row, which lays the list out before each search.
 */
package com.zenbeno.nektarapps.TelematicsController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.NektarURLHandler;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentTabBarBinding;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TelematicsTest {

    private static final String ASSET_ID = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b01";

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds; idling the main looper each round
     * lets results posted from other threads reach the views. The final assert fails the test with
     * "timed out" instead of letting it go on with a false condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The list's row (laid out as on screen) holding the text, or null. */
    private static View row(RecyclerView list, String text) {
        // A RecyclerView creates row views only when laid out, so it is measured at an exact 1080
        // by 4000; rows that would fall below 4000 pixels are not created and are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Matches only a TextView whose whole text equals the given string, not a substring, searching
     * depth-first; String.valueOf keeps a null text from throwing.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in and opens the asset's summary; its details tab. */
    private static Fragment assetDetails(String assetNumber) throws Exception {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        NektarURLHandler.showAssetSummary(activity.getSupportFragmentManager(), null, assetNumber);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment summary = activity.getSupportFragmentManager().findFragmentByTag("TabBarController");
        // The summary counts as loaded once its view exists and its progress bar is GONE.
        waitFor(() -> summary.getView() != null && summary.requireView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The child fragment tagged with the tabhost's current tab tag is the tab on screen, the
        // details tab right after opening.
        return summary.getChildFragmentManager().findFragmentByTag(FragmentTabBarBinding.bind(summary.requireView()).tabhost.getCurrentTabTag());
    }

    @Test
    public void aSeedAssetsTelematicsDeviceIsShownWithItsInfoAndCanBeRemoved() throws Exception {
        Fragment details = assetDetails("100201");
        // start is called again here to reach the backend; the later AssetID check passes only if
        // this is the backend the app's removal request changed.
        StandInServer server = StandInServer.start();
        RecyclerView rows = details.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> row(rows, "T1 Mini") != null);
        assertNotNull(row(rows, "T1M-55120"));

        // The tap adds TelematicsInfoDialog to the details fragment's child manager; idling runs
        // that transaction before the lookup by tag.
        row(rows, "T1 Mini").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TelematicsInfoDialog info = (TelematicsInfoDialog) details.getChildFragmentManager().findFragmentByTag("TelematicsInfoDialog");
        AlertDialog dialog = (AlertDialog) info.requireDialog();
        RecyclerView infoRows = dialog.findViewById(R.id.recycler_view);
        assertNotNull(row(infoRows, "Serial Number"));
        assertNotNull(row(infoRows, "T1M-55120"));
        assertNotNull(row(infoRows, "7/1/2023 10:00 AM"));

        // The neutral button removes the device: the test then expects the first stored device's
        // AssetID to be JSON null and the device's row to leave the list.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !dialog.isShowing());
        JsonObject device = server.backend().list("telematicsDevices").get(0).getAsJsonObject();
        assertTrue(device.get("AssetID").isJsonNull());
        waitFor(() -> row(rows, "T1 Mini") == null);
    }

    @Test
    public void aDeviceTypeChosenForAnAssetWithoutDeviceIsInstalledAndShown() throws Exception {
        Fragment details = assetDetails("100202");
        RecyclerView rows = details.requireView().findViewById(R.id.recycler_view);
        // This asset has no device, so the list offers an "Install Device" row instead of a device
        // row.
        waitFor(() -> row(rows, "Install Device") != null);

        row(rows, "Install Device").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TelematicsDeviceTypesDialog chooser = (TelematicsDeviceTypesDialog) details.getChildFragmentManager().findFragmentByTag("TelematicsDeviceTypesDialog");
        AlertDialog chooserDialog = (AlertDialog) chooser.requireDialog();
        RecyclerView types = chooserDialog.findViewById(R.id.recycler_view);
        waitFor(() -> row(types, "TrackOne") != null);
        row(types, "TrackOne").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The form shown after choosing a type is not looked up by fragment tag but as the latest
        // dialog; its first field takes the device id, its second the serial number shown in the
        // list.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edit_text_input_text1)).setText("TRK-000990");
        ((EditText) form.findViewById(R.id.edit_text_input_text2)).setText("T1M-60001");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The chooser closing marks the end of the install chain, after which the backend record
        // is read.
        waitFor(() -> !chooserDialog.isShowing());

        JsonObject device = null;
        // Scans for the record whose AssetID equals the asset's id, the last match winning; with
        // no match device stays null and the next line throws NullPointerException.
        for (JsonElement stored : StandInServer.start().backend().list("telematicsDevices")) {
            if (new JsonPrimitive("6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b02").equals(stored.getAsJsonObject().get("AssetID"))) {
                device = stored.getAsJsonObject();
            }
        }
        assertEquals("TRK-000990", device.get("DeviceID").getAsString());
        // Type id 1 is what picking "TrackOne" is expected to store.
        assertEquals(1, device.get("DeviceTypeID").getAsInt());
        waitFor(() -> row(rows, "T1M-60001") != null);
        // The new device's row shows its model text, and the install row is gone.
        assertNotNull(row(rows, "T1 Mini"));
        assertNull(row(rows, "Install Device"));
    }
}
