package com.zenbeno.nektarapps.MenuController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zenbeno.nektarapps.BeaconController.BeaconController;
import com.zenbeno.nektarapps.BeaconController.BeaconRegion;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.LoginController.LoginActivity;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.UserDetailsController.UserDetailsFragment;

import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MenuDrawerTest {

    private StandInServer server;

    @Before
    public void startServer() {
        AndroidKeyStoreStandIn.install();
        server = StandInServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private MenuActivity openMenu() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        LoginCredentials.INSTANCE.setAuthCredentials(RuntimeEnvironment.getApplication(), new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        prefs.edit().putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putString("Client_ClientName", "Example Client")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The drawer's rows (headers and choices), all laid out. */
    private static java.util.List<TextView> rows(MenuActivity activity) {
        RecyclerView list = activity.findViewById(R.id.menu_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 800, 6000);
        java.util.List<TextView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.menu_choice_label);
            rows.add(label != null ? label : (TextView) list.getChildAt(i).findViewById(R.id.section_label));
        }
        return rows;
    }

    private static java.util.List<String> rowTitles(MenuActivity activity) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (TextView row : rows(activity)) {
            titles.add(row.getText().toString());
        }
        return titles;
    }

    /** Taps the drawer row with the given title. */
    private static void tapRow(MenuActivity activity, String title) {
        for (TextView row : rows(activity)) {
            if (title.contentEquals(row.getText())) {
                ((View) row.getParent()).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No drawer row " + title);
    }

    /**
     * A fresh install from the launcher: log in, the menu offers the first sync, and the sync brings
     * the permitted rows and opens the default screen; the next start finds nothing to sync.
     */
    @Test
    public void theFirstLogInSyncsAndTheDrawerShowsThePermittedScreens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("field.tech");
        ((EditText) login.findViewById(R.id.login_password)).setText("Harbour-Lights-7");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("ROBOLECTRIC", login.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).getString("Device_UDID", null));

        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertFalse(rowTitles(activity).contains(activity.getString(R.string.menu_title_dashboard)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.first_time_sync_msg), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_centre_icon_count).getVisibility());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> activity.getString(R.string.menu_title_dashboard).contentEquals(activity.getTitle()));
        java.util.List<String> titles = rowTitles(activity);
        assertTrue(titles.contains(activity.getString(R.string.menu_title_work_orders)));
        assertTrue(titles.contains(activity.getString(R.string.menu_title_map_search)));

        assertEquals("False", CoreDataFunctions.checkForSyncNeeded().get("SyncNeeded"));
    }

    /** The menu asks for location; granted, the beacons it ranges are posted when the app goes to the background. */
    @Test
    public void theGrantedLocationSetsUpBeaconsPostedWhenTheAppLeavesTheForeground() throws Exception {
        // The system starts the manifest's providers with the process; Robolectric when one is asked for.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.zenbeno.nektarapps.lifecycle-process").close();
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(menu.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        menu.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(BeaconController.INSTANCE.getBeaconManager().getMonitoredRegions().isEmpty());

        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(0);
        BeaconController.INSTANCE.didRangeBeaconsInRegion(Collections.singletonList(new Beacon.Builder().setId1(region.getId1().toString())
                .setId2("51").setId3("3").setRssi(-60).setTxPower(-59).build()), region);
        menu.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> {
            for (JsonElement beacon : server.backend().list("beacons")) {
                if (beacon.getAsJsonObject().get("Major").getAsInt() == 51) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theMenuFollowsThePermissionsAndTheClientsWorkOrderSetting() {
        Permission viewAll = new Permission(null, 1, RuntimeEnvironment.getApplication().getString(R.string.view_all_menu_permission_id), "", "View all");
        Permission.getPermissionDaoInstance().insert(viewAll);
        RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit()
                .putBoolean("workOrderMenuPermission_WorkOrderEnabled", false).commit();

        MenuActivity activity = openMenu();

        java.util.List<String> titles = rowTitles(activity);
        assertTrue(titles.contains(activity.getString(R.string.menu_title_dashboard)));
        assertTrue(titles.contains(activity.getString(R.string.menu_title_record_tasks)));
        assertFalse(titles.contains(activity.getString(R.string.menu_title_work_orders)));
    }

    @Test
    public void theDrawerShowsTheUserAndItsHeaderOpensTheProfileFromTheServer() throws Exception {
        MenuActivity activity = openMenu();
        assertEquals("field.tech", ((TextView) activity.findViewById(R.id.user_name_label)).getText().toString());

        activity.findViewById(R.id.user_profile_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        UserDetailsFragment profile = (UserDetailsFragment) drawer.getChildFragmentManager().findFragmentByTag("UserDetailsFragment");
        for (int i = 0; i < 400 && !"Dana Field".contentEquals(((TextView) profile.requireView().findViewById(R.id.name)).getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Dana Field", ((TextView) profile.requireView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theLogoutRowForgetsTheLoginAndReturnsToTheLoginScreen() {
        MenuActivity activity = openMenu();

        tapRow(activity, activity.getString(R.string.menu_title_logout));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("Login_Success", true));
        assertFalse(prefs.contains("User_UserID"));
    }
}
