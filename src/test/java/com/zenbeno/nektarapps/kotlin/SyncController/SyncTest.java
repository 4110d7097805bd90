/*
 * Tests the sync code under Robolectric against StandInServer: the first-sync prompt of
 * SyncAlertDialog, a full sync through SyncOperations, and refused syncs through both
 * SyncOperations and SyncOperations_List. Results arrive through listeners as each sync type
 * completes; the tests gather them in concurrent maps, and awaitCompletions polls the map size
 * while idling the main looper so callbacks from any thread are counted. logIn fetches an access
 * token straight from the server with OkHttp and stores it under the preference key the app's
 * requests read, while the refusal tests remove that key. UserConstants.isV2Enabled is a shared
 * static, set by some tests and reset after each.
 */
package com.zenbeno.nektarapps.kotlin.SyncController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.Contact;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompany;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactType;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.DaoClasses.Project;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.Backend;
import com.zenbeno.nektarapps.standin.StandInServer;

import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** The eight types a full sync reports (Contacts fans out into three). */
    private static final int ALL_TYPES = 8;

    /** UserConstants is process-wide: later tests start from its default again. */
    @After
    public void resetV2() {
        UserConstants.isV2Enabled = false;
    }

    /** Waits until the sync's requests have all answered. */
    private static void awaitCompletions(Map<?, ?> completed, int count) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds; the exact-size assert also fails if more
        // types than expected were reported.
        for (int i = 0; i < 600 && completed.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, completed.size());
    }

    /** Sync operations whose reported types, done or failed, go into the map. */
    private static SyncOperations reportingTo(Map<SyncOperations.SyncType, SyncOperations.SyncStatus> completed) {
        // Only completions are recorded; a type reported twice overwrites its entry, so the map
        // size counts distinct types.
        return new SyncOperations().setOnSyncEventListenerVar(new SyncOperations.OnSyncEventListener() {
            @Override public void onActionStarted(SyncOperations.SyncType type, SyncOperations.SyncStatus status) { }
            @Override public void onActionCompleted(SyncOperations.SyncType type, SyncOperations.SyncStatus status) {
                completed.put(type, status);
            }
        });
    }

    /** Logs the seed's user in at the stand-in and keeps the token where the app's requests read it. */
    private static void logIn() throws Exception {
        // The host comes from StandInServer.HOST and the path from the app's own login string
        // resource; Uri.encode escapes it as a single path segment.
        String url = "https://" + StandInServer.HOST + "/" + Uri.encode(RuntimeEnvironment.getApplication().getString(R.string.authenticate_user_post_beta));
        FormBody form = new FormBody.Builder().add("username", "field.tech").add("password", "Harbour-Lights-7").add("grant_type", "password").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            // The token is the access_token field of the JSON reply; commit writes it before
            // returning, so it is in place before any sync request reads it.
            String token = JsonParser.parseString(response.body().string()).getAsJsonObject().get("access_token").getAsString();
            NektarApplication.getMainSharedPreferences().edit().putString("Auth_AccessToken", token).commit();
        }
    }

    /** With no sync ever made, the dialog's check asks for the first sync, offering Sync and Later. */
    @Test
    public void checkAsksForTheFirstSync() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> completions = new ArrayList<>();
        SyncAlertDialog dialog = SyncAlertDialog.Companion.newInstance(true, false);
        // With fresh preferences no sync is recorded, so the check shows the first-sync message
        // with both buttons.
        dialog.setShouldCheckSync(true);
        dialog.setOnSyncCompleteListener(completions::add);
        dialog.show(activity.getSupportFragmentManager(), "sync");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) dialog.getDialog();
        TextView message = alert.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.first_time_sync_msg), message.getText().toString());
        assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("SYNC", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(completions.isEmpty());

        // Later closes it as cancelled, and nothing counts as synced.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), completions);
        assertFalse(NektarApplication.getMainSharedPreferences().getBoolean("Sync_InitialSyncOccurred", false));
    }

    /** A full sync brings every list of the server onto the device, each type reported as done. */
    @Test
    public void fullSyncFillsEveryTable() throws Exception {
        Backend backend = StandInServer.start().backend();
        // Switched on before logIn and syncAll run; resetV2 sets it back after the test.
        UserConstants.isV2Enabled = true;
        logIn();

        Map<SyncOperations.SyncType, SyncOperations.SyncStatus> completed = new ConcurrentHashMap<>();
        reportingTo(completed).syncAll(RuntimeEnvironment.getApplication());
        awaitCompletions(completed, ALL_TYPES);
        // The status text serves as the message, naming any type that did not succeed.
        for (SyncOperations.SyncStatus status : completed.values()) {
            assertTrue(status.toString(), status.isActionSuccess());
        }

        // Tables with a matching backend list must hold the same count; the section, element,
        // attribute and task definition detail tables are only checked to be non-empty.
        assertEquals(backend.list("listItems").size(), ListItem.getListItemCount());
        assertEquals(backend.list("assetTypes").size(), AssetDefinition_T.getAssetDefinitionDaoInstance().count());
        assertTrue(AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().count() > 0);
        assertTrue(AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().count() > 0);
        assertTrue(AssetElementAttribute_T.getAssetElementAttrsDaoInstance().count() > 0);
        assertEquals(backend.list("taskDefinitions").size(), TaskDefHeader.getTaskDefHeaderDaoInstance().count());
        assertTrue(TaskDefSections.getTaskDefSectionsDaoInstance().count() > 0);
        assertTrue(TaskDefElements.getTaskDefElementsDaoInstance().count() > 0);
        assertTrue(TaskDefElementsExt.getTaskDefElementsExtDaoInstance().count() > 0);
        assertEquals(backend.list("contacts").size(), Contact.getContactDaoInstance().count());
        assertEquals(backend.list("contactTypes").size(), ContactType.getContactTypeDaoInstance().count());
        assertEquals(backend.list("contactCompanies").size(), ContactCompany.getContactCompanyDaoInstance().count());
        assertEquals(backend.list("projects").size(), Project.getProjectDaoInstance().count());
        assertEquals(backend.list("permissions").size(), Permission.getPermissionDaoInstance().count());
    }

    /** Requests the server refuses (no login) are each reported as failed under their own type. */
    @Test
    public void refusedRequestsReportTheirTypeAsFailed() throws Exception {
        StandInServer.start();
        UserConstants.isV2Enabled = true;
        // Without a stored token the server refuses every request; the project row inserted next
        // must still be there afterwards.
        NektarApplication.getMainSharedPreferences().edit().remove("Auth_AccessToken").commit();
        Project kept = new Project();
        Project.getProjectDaoInstance().insert(kept);

        Map<SyncOperations_List.SyncType, SyncOperations_List.SyncStatus> completed = new ConcurrentHashMap<>();
        SyncOperations_List operations = new SyncOperations_List().setOnSyncEventListenerVar(new SyncOperations_List.OnSyncEventListener() {
            @Override public void onActionStarted(SyncOperations_List.SyncType type, SyncOperations_List.SyncStatus status, SyncOperations_List.SyncInfo info) { }
            @Override public void onActionCompleted(SyncOperations_List.SyncType type, SyncOperations_List.SyncStatus status, SyncOperations_List.SyncInfo info) {
                // Every completion must carry failure info as well as a Fail status.
                assertFalse(info.isActionSuccess());
                completed.put(type, status);
            }
        });
        operations.syncByTypes(RuntimeEnvironment.getApplication(), SyncOperations_List.SyncType.All);
        awaitCompletions(completed, ALL_TYPES);

        // EnumSet.range takes the constants from Assets to Permissions in declaration order;
        // without ProjectContacts the set must match the reported types, and the wait above ends
        // only when ALL_TYPES of them arrived.
        EnumSet<SyncOperations_List.SyncType> expected = EnumSet.range(SyncOperations_List.SyncType.Assets, SyncOperations_List.SyncType.Permissions);
        expected.remove(SyncOperations_List.SyncType.ProjectContacts);
        assertEquals(expected, completed.keySet());
        // Copying into an EnumSet collapses duplicates, so a single Fail element means every
        // reported status was Fail.
        assertEquals(Collections.singleton(SyncOperations_List.SyncStatus.Fail), EnumSet.copyOf(completed.values()));
        // The refused project sync leaves the row inserted before it in place.
        assertEquals(1, Project.getProjectDaoInstance().count());
    }

    /** A legacy asset sync the server refuses (no login) keeps the device's asset rows, on both sync stacks. */
    @Test
    public void aRefusedLegacyAssetSyncKeepsTheAssetRows() throws Exception {
        StandInServer.start();
        NektarApplication.getMainSharedPreferences().edit().remove("Auth_AccessToken").commit();
        // One blank row each in AssetElements and WorkingAsset; both counts must still be 1 after
        // the refused sync on both stacks.
        AssetElements.getAssetElementDaoInstance().insert(new AssetElements());
        WorkingAsset.getWorkingAssetDaoInstance().insert(new WorkingAsset());

        Map<SyncOperations.SyncType, SyncOperations.SyncStatus> completed = new ConcurrentHashMap<>();
        reportingTo(completed).syncByTypes(RuntimeEnvironment.getApplication(), SyncOperations.SyncType.Assets);
        awaitCompletions(completed, 1);
        // The SyncOperations_List run starts only after the SyncOperations run has reported, so
        // both find the same rows.
        Map<SyncOperations_List.SyncType, SyncOperations_List.SyncStatus> completedList = new ConcurrentHashMap<>();
        new SyncOperations_List().setOnSyncEventListenerVar(new SyncOperations_List.OnSyncEventListener() {
            @Override public void onActionStarted(SyncOperations_List.SyncType type, SyncOperations_List.SyncStatus status, SyncOperations_List.SyncInfo info) { }
            @Override public void onActionCompleted(SyncOperations_List.SyncType type, SyncOperations_List.SyncStatus status, SyncOperations_List.SyncInfo info) {
                completedList.put(type, status);
            }
        }).syncByTypes(RuntimeEnvironment.getApplication(), SyncOperations_List.SyncType.Assets);
        awaitCompletions(completedList, 1);

        assertEquals(1, AssetElements.getAssetElementDaoInstance().count());
        assertEquals(1, WorkingAsset.getWorkingAssetDaoInstance().count());
    }
}
