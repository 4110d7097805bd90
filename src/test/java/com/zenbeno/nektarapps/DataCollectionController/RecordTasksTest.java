package com.zenbeno.nektarapps.DataCollectionController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.SignatureView;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement;
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment;
import com.zenbeno.nektarapps.kotlin.DataRecordingFragments.CombinedScanningFragment;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ScanController.AssetEnterScanOptionsDialog;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.Backend;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Recording the seed's "Inspection" task (Condition: a mandatory list; Notes: text) through the
 * record-tasks and task-entry screens, to the server stand-in or into the offline cache; and
 * creating an asset.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTasksTest {

    private static final String PUMP_1 = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b01";
    private static final String PUMP_2 = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b02";
    private static final String VALVE = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b03";

    private Backend backend;
    private AppCompatActivity activity;
    private RecordTasksFragment recordTasks;

    @Before
    public void logInAndSync() {
        AndroidKeyStoreStandIn.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        backend = StandInServer.start().backend();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        CoreDataFunctions.FetchTaskDefinitionsV6();
        CoreDataFunctions.FetchListItems();
        CoreDataFunctions.FetchAssetElements_T();
        CoreDataFunctions.FetchProjects();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        recordTasks = RecordTasksFragment.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recordTasks).commitNow();
    }

    /**
     * A recording runs on the AsyncTask pool and ends in a dialog: the test waits for the pool, so that
     * no recording of it shows its result during the next test's start.
     */
    @After
    public void awaitRecordings() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the entry screen of a new Inspection task, to be recorded to the given asset numbers. */
    private TaskEntryFragment openInspection(String preloadedTag) {
        return openTask(5, preloadedTag);
    }

    private TaskEntryFragment openTask(int taskDefId, String preloadedTag) {
        Bundle args = new Bundle();
        args.putInt("id", recordTasks.addTask(taskDefId));
        args.putString("preloadedTag", preloadedTag);
        TaskEntryFragment entry = TaskEntryFragment.newInstance(args);
        entry.show(activity.getSupportFragmentManager(), "entry");
        idle();
        return entry;
    }

    /** Taps the entry list's row at a position (0 is the section header). */
    private static void tapRow(androidx.fragment.app.Fragment entry, int position) {
        RecyclerView list = entry.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Picks "Good" for Condition and types the notes. */
    private static void fillIn(TaskEntryFragment entry, String notes) {
        tapRow(entry, 1);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 0, 0);
        idle();
        type(entry, 2, notes);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The stored tasks of one asset on the server stand-in. */
    private List<JsonObject> serverTasks(String assetId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement task : backend.list("tasks")) {
            if (task.getAsJsonObject().get("AssetID").getAsString().equals(assetId)) {
                found.add(task.getAsJsonObject());
            }
        }
        return found;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void recordATaskWithValuesToASeedAsset() throws Exception {
        int before = serverTasks(PUMP_1).size();
        TaskEntryFragment entry = openInspection("100201");
        fillIn(entry, "Seal replaced");
        tapRow(entry, 4);
        await(() -> serverTasks(PUMP_1).size() == before + 1);
        JsonObject stored = serverTasks(PUMP_1).get(before);
        assertEquals(5, stored.get("TaskDefID").getAsInt());
        String values = stored.get("ElementValues").toString();
        assertTrue(values, values.contains("\"ElementDefID\":\"501\",\"Value\":\"Good\""));
        assertTrue(values, values.contains("\"ElementDefID\":\"502\",\"Value\":\"Seal replaced\""));
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).equals(activity.getString(R.string.task_record_success_msg)));
    }

    @Test
    public void aMissingMandatoryValueBlocksRecording() {
        int before = backend.list("tasks").size();
        TaskEntryFragment entry = openInspection("100201");
        tapRow(entry, 4);
        assertEquals(activity.getString(R.string.mandatory_field_missing_msg, "Condition"), message(ShadowDialog.getLatestDialog()));
        assertEquals(before, backend.list("tasks").size());
    }

    /** Holding the force-location permission, a recording without a position is refused. */
    @Test
    public void theForcedLocationPermissionNeedsAPosition() {
        Permission.getPermissionDaoInstance().insert(new Permission(null, 99,
                activity.getString(R.string.force_location_for_record_task_permission_id), "", "Force location"));
        int before = backend.list("tasks").size();
        TaskEntryFragment entry = openInspection("100201");
        fillIn(entry, "No position");
        tapRow(entry, 4);
        assertEquals(activity.getString(R.string.location_required_to_record_msg), message(ShadowDialog.getLatestDialog()));
        assertEquals(before, backend.list("tasks").size());
    }

    @Test
    public void recordToTwoAssetsAtOnce() throws Exception {
        int before1 = serverTasks(PUMP_1).size();
        int before2 = serverTasks(PUMP_2).size();
        TaskEntryFragment entry = openInspection("100201,100202");
        fillIn(entry, "Both checked");
        tapRow(entry, 4);
        // Recording to several assets is confirmed first.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.task_record_multiple_assets_msg), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> serverTasks(PUMP_1).size() == before1 + 1 && serverTasks(PUMP_2).size() == before2 + 1);
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.tasks_processing_success_msg)));
    }

    @Test
    public void aRecordingMadeOfflineIsCachedAndUploadedOnceOnline() throws Exception {
        int before = serverTasks(PUMP_1).size();
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("Input_ForceOfflineEnabled", true).commit();
        TaskEntryFragment entry = openInspection("100201");
        fillIn(entry, "Cached");
        tapRow(entry, 4);
        await(() -> WorkingCache.getCacheCount() == 1);
        // One cached task is told in the singular.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.recorded_task_saved_cache_msg)));
        assertEquals(before, serverTasks(PUMP_1).size());

        assertEquals(activity.getString(R.string.tasks_record_success_msg), uploadTheOfflineCache());
        assertEquals(0, WorkingCache.getCacheCount());
        assertEquals(before + 1, serverTasks(PUMP_1).size());
        assertTrue(serverTasks(PUMP_1).get(before).get("CreatedOffline").getAsBoolean());
    }

    /**
     * Back online, the offline cache screen's upload (its items, then the button) sends what it holds;
     * the message of the screen's result dialog is returned.
     */
    private String uploadTheOfflineCache() throws InterruptedException {
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("Input_ForceOfflineEnabled", false).commit();
        OfflineCacheFragment cache = OfflineCacheFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, cache).commitNow();
        int shown = ShadowDialog.getShownDialogs().size();
        tapRow(cache, (int) WorkingCache.getCacheCount());
        await(() -> ShadowDialog.getShownDialogs().size() > shown);
        return message(ShadowDialog.getLatestDialog());
    }

    /** Picks the choice at a position in the list dialog a row opened. */
    private static void choose(androidx.fragment.app.Fragment screen, int row, int choice) {
        tapRow(screen, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    /** Types a value into the text dialog a row opened and presses its Done. */
    private static void type(androidx.fragment.app.Fragment screen, int row, String value) {
        tapRow(screen, row);
        View text = screen.getChildFragmentManager().findFragmentByTag("EditText").requireView();
        ((EditText) text.findViewById(R.id.edit_text)).setText(value);
        ((androidx.appcompat.widget.Toolbar) text.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.done_button, 0);
        idle();
    }

    private CreateAssetFragment openCreateAsset() {
        CreateAssetFragment create = CreateAssetFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, create).commitNow();
        return create;
    }

    /** The asset number row asks how to get the tag: "Enter asset number", then the number typed. */
    private static void enterNumber(CreateAssetFragment create, String assetNumber) {
        tapRow(create, 4);
        ((AssetEnterScanOptionsDialog) create.getChildFragmentManager().findFragmentByTag(AssetEnterScanOptionsDialog.class.getName()))
                .getOnDoneListener().onDone(AssetEnterScanOptionsDialog.CreateAssetTagOptions.Enter);
        idle();
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(number.getWindow().getDecorView()).setText(assetNumber);
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands the camera's picture back to the screen that asked for it, as the camera app would. */
    private void takePicture() {
        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** A gate valve (class Water, type Valve, its one subtype) with its mandatory diameter. */
    @Test
    public void createAnAsset() throws Exception {
        CreateAssetFragment create = openCreateAsset();
        choose(create, 1, 0);
        choose(create, 2, 1);
        enterNumber(create, "30040000000");
        // Rows 5 and 6: the definition's section and its Diameter element; the send button is last.
        tapRow(create, 7);
        assertEquals(activity.getString(R.string.mandatory_field_missing_msg, "Diameter (mm)"), message(ShadowDialog.getLatestDialog()));
        type(create, 6, "150");
        // The V2 request names the asset definition, so the server knows the asset's subtype.
        UserConstants.isV2Enabled = true;
        try {
            tapRow(create, 7);
            await(() -> find("30040000000") != null);
        } finally {
            UserConstants.isV2Enabled = false;
        }
        JsonObject asset = find("30040000000");
        assertTrue(asset.toString(), asset.has("AssetSubType") && asset.get("AssetSubType").getAsString().equals("Gate"));
        assertTrue(asset.get("ElementValues").toString(), asset.get("ElementValues").toString().contains("150"));
    }

    /**
     * A centrifugal pump (class Water, type Pump, its one subtype; its type includes a project):
     * row 5 its project (the first by name, Mains Renewal), after the section header its
     * Manufacturer (Grundfos), flow rate and photo, then the send button.
     */
    private void preparePump(CreateAssetFragment create, String assetNumber) {
        NektarApplication.hasCameraFeature = true;
        choose(create, 1, 0);
        choose(create, 2, 0);
        enterNumber(create, assetNumber);
        choose(create, 5, 0);
        choose(create, 7, 0);
        tapRow(create, 9);
        takePicture();
    }

    /** The stored pump has its project, its manufacturer and, under its photo element, an image the server holds. */
    private void assertPumpOnTheServer(String assetNumber) {
        JsonObject asset = find(assetNumber);
        assertEquals("4", asset.get("ProjectID").getAsString());
        assertEquals("Grundfos", sentValue(asset, "101"));
        assertTrue(asset.toString(), serverHasImage(sentValue(asset, "103")));
    }

    @Test
    public void aNewPumpHasItsPhotoAndProjectOnTheServer() throws Exception {
        CreateAssetFragment create = openCreateAsset();
        preparePump(create, "30040000001");
        UserConstants.isV2Enabled = true;
        try {
            tapRow(create, 10);
            await(() -> find("30040000001") != null);
        } finally {
            UserConstants.isV2Enabled = false;
        }
        assertPumpOnTheServer("30040000001");
    }

    /** Offline, a gate valve with its diameter is created: it goes into the offline cache. */
    private void cacheValve(String assetNumber) {
        CreateAssetFragment create = openCreateAsset();
        choose(create, 1, 0);
        choose(create, 2, 1);
        enterNumber(create, assetNumber);
        type(create, 6, "150");
        tapRow(create, 7);
    }

    /**
     * Cached offline (a pump, then a valve), then uploaded from the offline cache screen, both are
     * stored as ones created online.
     */
    @Test
    public void assetsCreatedOfflineAreAllUploadedWithTheirElementValues() throws Exception {
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("Input_ForceOfflineEnabled", true).commit();
        CreateAssetFragment create = openCreateAsset();
        preparePump(create, "30040000002");
        tapRow(create, 10);
        cacheValve("30040000003");
        assertEquals(2, WorkingCache.getCacheCount());
        UserConstants.isV2Enabled = true;
        try {
            assertEquals(activity.getString(R.string.tasks_record_success_msg), uploadTheOfflineCache());
        } finally {
            UserConstants.isV2Enabled = false;
        }
        assertEquals(0, WorkingCache.getCacheCount());
        assertPumpOnTheServer("30040000002");
        assertTrue(find("30040000002").get("CreatedOffline").getAsBoolean());
        assertTrue(find("30040000003").get("ElementValues").toString().contains("150"));
    }

    /** A cached asset whose tag is taken stays listed with the server's reason, and uploads once the tag is free. */
    @Test
    public void aCachedAssetThatFailsStaysWithItsReasonUntilItUploads() throws Exception {
        // The retired valve holds the tag on the server.
        find("200311").addProperty("AssetNumber", "30040000004");
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("Input_ForceOfflineEnabled", true).commit();
        cacheValve("30040000004");
        UserConstants.isV2Enabled = true;
        try {
            assertEquals(activity.getString(R.string.error_recording_task_msg), uploadTheOfflineCache());
            OfflineCacheFragment cache = (OfflineCacheFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            TextView row = ((RecyclerView) cache.requireView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.caption_text_view);
            assertTrue(row.getText().toString(), row.getText().toString().contains("Tag already exists"));

            // Given its old number back, the retired valve frees the tag: the next upload stores the cached valve.
            find("30040000004").addProperty("AssetNumber", "200311");
            assertEquals(activity.getString(R.string.tasks_record_success_msg), uploadTheOfflineCache());
            assertTrue(find("30040000004").get("CreatedOffline").getAsBoolean());
        } finally {
            UserConstants.isV2Enabled = false;
        }
    }

    /** The value an element was sent with in a stored task or asset. */
    private static String sentValue(JsonObject task, String elementDefId) {
        for (JsonElement value : task.getAsJsonArray("ElementValues")) {
            if (value.getAsJsonObject().get("ElementDefID").getAsString().equals(elementDefId)) {
                return value.getAsJsonObject().get("Value").getAsString();
            }
        }
        return null;
    }

    /** Whether the stand-in holds an uploaded image under this id. */
    private boolean serverHasImage(String imageId) {
        for (JsonElement image : backend.list("images")) {
            if (image.getAsJsonObject().get("ImageID").getAsString().equals(imageId)) return true;
        }
        return false;
    }

    /** The camera's picture becomes the photo row's value and is uploaded with the recording. */
    @Test
    public void aPhotoTakenOnItsRowIsUploadedWithTheRecording() throws Exception {
        NektarApplication.hasCameraFeature = true;
        int before = serverTasks(PUMP_1).size();
        TaskEntryFragment entry = openInspection("100201");
        fillIn(entry, "Photographed");
        tapRow(entry, 3);
        takePicture();
        tapRow(entry, 4);
        await(() -> serverTasks(PUMP_1).size() == before + 1);
        String imageId = sentValue(serverTasks(PUMP_1).get(before), "503");
        assertTrue(imageId, serverHasImage(imageId));
    }

    /** A signature drawn on the pad is sent like a photo. */
    @Test
    public void aSignatureDrawnOnThePadIsUploadedWithTheRecording() throws Exception {
        int before = serverTasks(VALVE).size();
        TaskEntryFragment entry = openTask(6, "200310");
        type(entry, 1, "12");
        tapRow(entry, 2);
        SignatureFragment pad = (SignatureFragment) entry.getChildFragmentManager().findFragmentByTag(SignatureFragment.class.getName());
        SignatureView sign = pad.requireView().findViewById(R.id.sign_view);
        sign.layout(0, 0, 300, 120);
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 30, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 90, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 260, 40, 0));
        ((Toolbar) pad.requireView().findViewById(R.id.bottom_toolbar)).getMenu().performIdentifierAction(R.id.done_button, 0);
        idle();
        tapRow(entry, 3);
        await(() -> serverTasks(VALVE).size() == before + 1);
        String imageId = sentValue(serverTasks(VALVE).get(before), "602");
        assertTrue(imageId, serverHasImage(imageId));
    }

    /** With no asset given, the scan dialog picks it: an asset number submitted in its search box. */
    @Test
    public void anAssetPickedInTheScanDialogGetsTheRecording() throws Exception {
        int before = serverTasks(PUMP_2).size();
        TaskEntryFragment entry = openInspection(null);
        fillIn(entry, "Picked by scan");
        tapRow(entry, 4);
        ScanRecordDialogFragment scan = (ScanRecordDialogFragment) entry.getChildFragmentManager().findFragmentByTag("ScanRecordDialogFragment");
        ((SearchView) scan.requireView().findViewById(R.id.search_view)).setQuery("100202", true);
        await(() -> serverTasks(PUMP_2).size() == before + 1);
        assertEquals("Picked by scan", sentValue(serverTasks(PUMP_2).get(before), "502"));
    }

    /** Combined scanning's button records every queued task at once to the scanned asset. */
    @Test
    public void theQueuedTasksAreRecordedAtOnceToTheScannedAsset() throws Exception {
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("CombinedScanning_RecordTasksEnabled", true).commit();
        CombinedScanningFragment combined = CombinedScanningFragment.Companion.newInstance(false, false);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, combined).commitNow();
        // The screen opens with the definitions' sync (which clears working tasks); the user confirms it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(combined::getRecordTaskSwitch);
        for (int taskDefId : new int[]{5, 6}) {
            int id = recordTasks.addTask(taskDefId);
            for (WorkingTaskElement element : WorkingTaskElement.getElementsByTaskId((long) id)) {
                if (element.isMandatory) {
                    WorkingTaskElement.updateWorkingTaskElement(element.getId().intValue(), taskDefId == 5 ? "Good" : "20", true);
                }
            }
        }
        combined.buildData();
        int before = serverTasks(VALVE).size();
        tapRow(combined, 2);
        ScanRecordDialogFragment scan = (ScanRecordDialogFragment) combined.getChildFragmentManager().findFragmentByTag("ScanRecordDialogFragment");
        ((SearchView) scan.requireView().findViewById(R.id.search_view)).setQuery("200310", true);
        await(() -> serverTasks(VALVE).size() == before + 2);
        java.util.Set<Integer> recorded = new java.util.TreeSet<>();
        for (JsonObject task : serverTasks(VALVE).subList(before, before + 2)) recorded.add(task.get("TaskDefID").getAsInt());
        assertEquals("[5, 6]", recorded.toString());
        // The recording ends with its result dialog (left running, it would end in the next test).
        await(() -> message(ShadowDialog.getLatestDialog()).equals(activity.getString(R.string.tasks_record_success_msg)));
    }

    /** With both switches on, the button creates the prepared asset under the typed tag and records the queued task to it. */
    @Test
    public void combinedScanningCreatesTheAssetAndRecordsTheQueuedTaskToIt() throws Exception {
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("CombinedScanning_RecordTasksEnabled", true).commit();
        CombinedScanningFragment combined = CombinedScanningFragment.Companion.newInstance(false, false);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, combined).commitNow();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(combined::getRecordTaskSwitch);
        // The asset row's dialog prepares a gate valve; closing it turns the create switch on.
        tapRow(combined, 0);
        CreateAssetFragment create = (CreateAssetFragment) combined.getChildFragmentManager().findFragmentByTag("CombinedScanning_CreateAssetEnabled");
        choose(create, 1, 0);
        choose(create, 2, 1);
        type(create, 6, "150");
        create.dismiss();
        idle();
        int id = recordTasks.addTask(5);
        for (WorkingTaskElement element : WorkingTaskElement.getElementsByTaskId((long) id)) {
            if (element.isMandatory) WorkingTaskElement.updateWorkingTaskElement(element.getId().intValue(), "Good", true);
        }
        combined.buildData();
        tapRow(combined, 2);
        ((AssetEnterScanOptionsDialog) combined.getChildFragmentManager().findFragmentByTag(AssetEnterScanOptionsDialog.class.getName()))
                .getOnDoneListener().onDone(AssetEnterScanOptionsDialog.CreateAssetTagOptions.Enter);
        idle();
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(number.getWindow().getDecorView()).setText("30040000077");
        // The V2 request names the asset definition, against which the server checks the task.
        UserConstants.isV2Enabled = true;
        try {
            number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> find("30040000077") != null && serverTasks(find("30040000077").get("AssetID").getAsString()).size() == 1);
            // The recording ends with its result dialog (left running, it would end in the next test).
            await(() -> message(ShadowDialog.getLatestDialog()).equals(activity.getString(R.string.tasks_record_success_msg)));
        } finally {
            UserConstants.isV2Enabled = false;
        }
        assertEquals(5, serverTasks(find("30040000077").get("AssetID").getAsString()).get(0).get("TaskDefID").getAsInt());
    }

    private JsonObject find(String assetNumber) {
        for (JsonElement asset : backend.list("assets")) {
            if (asset.getAsJsonObject().get("AssetNumber").getAsString().equals(assetNumber)) {
                return asset.getAsJsonObject();
            }
        }
        return null;
    }
}
