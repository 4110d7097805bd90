package com.zenbeno.nektarapps.DataCollectionController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.Backend;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Recording the seed's "Inspection" task (Condition: a mandatory list; Notes: text) through the
 * record-tasks and task-entry screens, to the server stand-in or into the offline cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTasksTest {

    private static final String PUMP_1 = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b01";
    private static final String PUMP_2 = "6f1c2a8e-31d4-4b6a-9c55-0d1e2f3a4b02";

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
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        recordTasks = RecordTasksFragment.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recordTasks).commitNow();
    }

    /** Opens the entry screen of a new Inspection task, to be recorded to the given asset numbers. */
    private TaskEntryFragment openInspection(String preloadedTag) {
        Bundle args = new Bundle();
        args.putInt("id", recordTasks.addTask(5));
        args.putString("preloadedTag", preloadedTag);
        TaskEntryFragment entry = TaskEntryFragment.newInstance(args);
        entry.show(activity.getSupportFragmentManager(), "entry");
        idle();
        return entry;
    }

    /** Taps the entry list's row at a position (0 is the section header). */
    private static void tapRow(TaskEntryFragment entry, int position) {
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
        tapRow(entry, 2);
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(text.getWindow().getDecorView()).setText(notes);
        text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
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
    }

    @Test
    public void aRecordingMadeOfflineIsCachedAndUploadedOnceOnline() throws Exception {
        int before = serverTasks(PUMP_1).size();
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("Input_ForceOfflineEnabled", true).commit();
        TaskEntryFragment entry = openInspection("100201");
        fillIn(entry, "Cached");
        tapRow(entry, 4);
        await(() -> WorkingCache.getCacheCount() == 1);
        assertEquals(before, serverTasks(PUMP_1).size());

        // Back online, the offline cache screen's upload sends it and empties the cache.
        NektarApplication.getAppContext().getSharedPreferences("NEKTAR", 0).edit().putBoolean("Input_ForceOfflineEnabled", false).commit();
        OfflineCacheFragment cache = OfflineCacheFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, cache).commitNow();
        RecyclerView list = cache.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> serverTasks(PUMP_1).size() == before + 1 && WorkingCache.getCacheCount() == 0);
        assertTrue(serverTasks(PUMP_1).get(before).get("CreatedOffline").getAsBoolean());
    }
}
