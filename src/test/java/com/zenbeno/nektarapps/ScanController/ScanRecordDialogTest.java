/*
 * Robolectric tests of the scan dialog behind drawer row 7, the create asset screen of row 2 and
 * the clone tag screen of row 9, all run against StandInServer. Before each test, logIn
 * authenticates, stores the auth credentials and login preferences, and only then builds
 * MenuActivity. Camera reads are passed straight to BarcodeTextDialog's callbacks (barcodeResult
 * for one framework, receiveDetections for the vision framework) rather than coming from a camera.
 * The helpers work together: waitFor polls while moving the main looper's clock forward,
 * searchResults gathers asset numbers from the SearchFragment once it lists any, and tapRow lays
 * out a RecyclerView at a fixed size so that view holders exist. Tests share the server's data, so
 * an asset stored by one test can appear in another's results.
 */
package com.zenbeno.nektarapps.ScanController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.zenbeno.nektarapps.CustomDialogsController.BarcodeTextDialog;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.ScanFunctions;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem;
import com.zenbeno.nektarapps.kotlin.ScanController.AssetEnterNumberDialog;
import com.zenbeno.nektarapps.kotlin.ScanController.AssetEnterScanOptionsDialog;
import com.zenbeno.nektarapps.kotlin.ScanController.SearchFragment;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/**
 * The scan dialog of drawer row 7 (asset summary), and the clone tag screen of row 9, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordDialogTest {

    private MenuActivity activity;

    @Before
    public void logIn() {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        StandInServer.start();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        // Credentials are stored in LoginCredentials as well as through authenticateUser, and both
        // happen before the activity is built.
        LoginCredentials.INSTANCE.setAuthCredentials(RuntimeEnvironment.getApplication(), new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit()
                .putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        // The menu is built after the preferences are committed, so every test starts from a
        // signed-in MenuActivity.
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor moves the looper clock forward by 50 ms, so delayed posts due in that span
            // run; plain idle would run only tasks already due. 400 rounds give about 8 s of sleep
            // and 20 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Drawer row 7 shows the scan dialog, for the asset summary. */
    private ScanRecordDialogFragment openAssetSummaryScan() {
        activity.onNavigationDrawerItemSelected(0, 7, activity.getString(R.string.menu_title_asset_summary));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The failure message is the fragment's toString, so a wrong screen names itself.
        assertTrue(String.valueOf(shown), shown instanceof ScanRecordDialogFragment);
        return (ScanRecordDialogFragment) shown;
    }

    @Test
    public void aWordTypedInTheSearchBoxListsTheMatchingSeedAssets() throws InterruptedException {
        ScanRecordDialogFragment scan = openAssetSummaryScan();

        ((SearchView) scan.requireView().findViewById(R.id.search_view)).setQuery("pump", true);
        shadowOf(Looper.getMainLooper()).idle();

        TreeSet<String> found = searchResults(scan);
        // The pumps hold the word; the valves don't.
        assertTrue(found.toString(), found.contains("100201") && !found.contains("200310"));
        // The server's distance is in km; the pump's row shows it as such.
        SearchFragment search = (SearchFragment) scan.getResultsFragmentInstance();
        // The distance is taken from SearchAsset_T first, parsing its text field; if no row there
        // has 100201, it falls back to SearchAsset's numeric field, and get() throws when neither
        // has it.
        double km = SearchAsset_T.getAllSearchAssets().stream().filter(a -> a.assetNumber.equals("100201")).mapToDouble(a -> Double.parseDouble(a.distance)).findFirst()
                .orElseGet(() -> SearchAsset.getAllSearchAssets().stream().filter(a -> a.assetNumber.equals("100201")).findFirst().get().distance);
        assertTrue(String.valueOf(km), km >= 1);
        RecyclerView rows = search.requireView().findViewById(R.id.recycler_view);
        // Position -1 only lays the list out, so findViewHolderForAdapterPosition can find the
        // pump's row below.
        tapRow(rows, -1);
        int pump = 0;
        // The list can hold rows other than AssetRecordItem, so the index moves until it reaches
        // the item numbered 100201; that index is then used as the adapter position.
        while (!(search.getList().get(pump) instanceof AssetRecordItem) || !"100201".equals(((AssetRecordItem) search.getList().get(pump)).getAssetNumber())) {
            pump++;
        }
        // The expected label uses one decimal, so 1.26 km must appear as "~1.3 km".
        assertEquals(String.format("~%.1f km", km), ((TextView) rows.findViewHolderForAdapterPosition(pump).itemView.findViewById(R.id.value_text_view)).getText().toString());
        // Multi-select is off for the summary: the bar that sends a selection stays hidden.
        View bar = scan.getResultsFragmentInstance().requireView().findViewById(R.id.multi_select_options_layout);
        assertNotEquals(View.VISIBLE, bar.getVisibility());
    }

    /** A long press on Scan searches what the camera reads as a quoted phrase. */
    @Test
    public void aLongPressOnScanSearchesTheReadTextQuoted() throws InterruptedException {
        // The camera feature flag is set before the dialog opens, so the scan button opens the
        // camera dialog.
        NektarApplication.hasCameraFeature = true;
        ScanRecordDialogFragment scan = openAssetSummaryScan();

        scan.requireView().findViewById(R.id.scan_button).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeTextDialog camera = (BarcodeTextDialog) scan.getChildFragmentManager().findFragmentByTag("barcodeTextDialog");
        // The decoded text goes straight into the dialog's callback; the raw bytes, result points
        // and source are null.
        camera.barcodeResult(new BarcodeResult(new Result("Gate", null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();

        // The long press puts the read text into the search box wrapped in double quotes.
        assertEquals("\"Gate\"", ((SearchView) scan.requireView().findViewById(R.id.search_view)).getQuery().toString());
        TreeSet<String> found = searchResults(scan);
        // The gate valve (and its clone, if the clone test ran first); no pump.
        assertTrue(found.toString(), found.contains("200310") && !found.contains("100201"));
    }

    /** The asset numbers the search page lists, once it lists any. */
    private static TreeSet<String> searchResults(ScanRecordDialogFragment scan) throws InterruptedException {
        // A search must already have moved the view pager to page 1, the results page.
        assertEquals(1, scan.getBinding().viewPager.getCurrentItem());
        SearchFragment search = (SearchFragment) scan.getResultsFragmentInstance();
        TreeSet<String> found = new TreeSet<>();
        // found is emptied on each poll so entries from an earlier partial list don't stay;
        // isListInitialised guards reading the list before it is set, and waiting stops at the
        // first non-empty list.
        waitFor(() -> {
            found.clear();
            if (search.isListInitialised()) {
                for (Object row : search.getList()) {
                    if (row instanceof AssetRecordItem) {
                        found.add(((AssetRecordItem) row).getAssetNumber());
                    }
                }
            }
            return !found.isEmpty();
        });
        return found;
    }

    @Test
    public void aTagReadByTheCameraOpensItsAssetsSummary() throws InterruptedException {
        NektarApplication.hasCameraFeature = true;
        ScanRecordDialogFragment scan = openAssetSummaryScan();

        scan.requireView().findViewById(R.id.scan_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeTextDialog camera = (BarcodeTextDialog) scan.getChildFragmentManager().findFragmentByTag("barcodeTextDialog");
        assertNotNull(camera);
        // The test expects this tag text to resolve to asset 100201 on the server.
        camera.barcodeResult(new BarcodeResult(new Result("QR0000ADFAB77100201", null, null, BarcodeFormat.QR_CODE), null));

        // The summary opens as a child of the scan fragment under the TabBarController tag, and
        // the lookup yields null until then.
        waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("TabBarController") != null);
        DialogFragment summary = (DialogFragment) scan.getChildFragmentManager().findFragmentByTag("TabBarController");
        assertEquals("100201", summary.requireArguments().getString("assetNumber"));
        assertEquals("6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b01", summary.requireArguments().getString("assetId"));
        // After the read, the camera dialog must be gone or on its way out.
        assertTrue(camera.isRemoving() || !camera.isAdded());
    }

    @Test
    public void withTheVisionFrameworkSetTheVisionScannerReadsTheTagTheSameWay() throws InterruptedException {
        NektarApplication.hasCameraFeature = true;
        // Choosing the vision framework before the dialog opens makes the camera dialog include a
        // view_finder view.
        RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit()
                .putString("Input_ScanningFramework", "Android Vision").commit();
        ScanRecordDialogFragment scan = openAssetSummaryScan();

        scan.requireView().findViewById(R.id.scan_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeTextDialog camera = (BarcodeTextDialog) scan.getChildFragmentManager().findFragmentByTag("barcodeTextDialog");
        assertNotNull(camera.requireView().findViewById(R.id.view_finder));
        SparseArray<Barcode> found = new SparseArray<>();
        Barcode tag = new Barcode();
        tag.rawValue = "QR0000ADFAB77100201";
        found.put(0, tag);
        // A single barcode at key 0 is delivered as if the detector had found it, and the summary
        // must then open for the same asset as in the test above.
        camera.receiveDetections(new Detector.Detections<>(found));

        waitFor(() -> scan.getChildFragmentManager().findFragmentByTag("TabBarController") != null);
        DialogFragment summary = (DialogFragment) scan.getChildFragmentManager().findFragmentByTag("TabBarController");
        assertEquals("100201", summary.requireArguments().getString("assetNumber"));
    }

    /** Create asset (drawer row 2): its asset number row asks how to get the tag; a generated number becomes the tag. */
    @Test
    public void aGeneratedAssetNumberBecomesTheCreatedAssetsTag() {
        // The RSU prefix is stored before create asset opens, and the generated number below
        // starts with it.
        RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit()
                .putString("clientSettings_DefaultAssetPrefix", "RSU").commit();
        activity.onNavigationDrawerItemSelected(0, 2, activity.getString(R.string.menu_title_create_asset));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment create = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Row 4 is the asset number row; tapping it shows the options dialog, whose row 1 opens
        // the number dialog.
        tapRow(create.requireView().findViewById(R.id.recycler_view), 4);
        Fragment options = create.getChildFragmentManager().findFragmentByTag(AssetEnterScanOptionsDialog.class.getName());
        tapRow((RecyclerView) options.requireView(), 1);

        DialogFragment number = (DialogFragment) create.getChildFragmentManager().findFragmentByTag(AssetEnterNumberDialog.class.getName());
        AlertDialog dialog = (AlertDialog) number.requireDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("RSU1");
        // The positive button is clicked through the AlertDialog itself, so the check on the
        // entered number runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Too short: the alert says so and the number dialog stays open to be corrected.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.generate_button).performClick();
        String generated = ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString();
        // A generated number is the prefix followed by eight digits from 1 to 9, for example
        // RSU48271593; a zero anywhere fails the match.
        assertTrue(generated, generated.matches("RSU[1-9]{8}"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = create.requireView().findViewById(R.id.recycler_view);
        // The list is laid out again so that row 4's holder shows the value chosen in the dialog.
        tapRow(rows, -1);
        View numberRow = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(generated, ((TextView) numberRow.findViewById(R.id.value_text_view)).getText().toString());
    }

    /** Lays the list out and taps a row (none for a negative position). */
    private static void tapRow(RecyclerView list, int position) {
        // An exact 1080 by 4000 measure followed by layout makes the RecyclerView bind the rows
        // that fit, so findViewHolderForAdapterPosition can find them; an unbound position gives
        // null, and the click then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        if (position >= 0) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCloneTypedOnItsScreenIsStoredOnTheServer() throws InterruptedException {
        activity.onNavigationDrawerItemSelected(0, 9, activity.getString(R.string.menu_title_clone_tag));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment clone = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CloneTag");
        Dialog dialog = clone.requireDialog();
        ((EditText) dialog.findViewById(R.id.original_tag_text)).setText("200310");
        ((EditText) dialog.findViewById(R.id.new_tag_text)).setText("200377");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waiting ends once a dialog other than the clone dialog is the latest one shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // ScanFunctions must report existence 2 for the new tag number.
        assertEquals(2, ScanFunctions.checkSingleAssetValidity("200377", false).existence);
    }
}
