/*
 * Drives the menu screen end to end under Robolectric against the server that StandInServer starts
 * before each test: logging in through the login screen or with a seeded stored login, then
 * checking the first-sync offer, the drawer's rows, beacon posting, the profile and its picture,
 * and logout. All helpers share the main looper. Each helper that clicks or loads either idles the
 * looper or, through waitFor, advances it in 50 ms steps while real time passes, so that
 * background threads can answer. Menus built by started, or added to menus directly, are destroyed
 * after each test.
 */
package com.zenbeno.nektarapps.MenuController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zenbeno.nektarapps.BeaconController.BeaconController;
import com.zenbeno.nektarapps.BeaconController.BeaconRegion;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.LoginController.LoginActivity;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.UserDetailsController.UserCropFragment;
import com.zenbeno.nektarapps.UserDetailsController.UserDetailsFragment;

import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MenuDrawerTest {

    /**
     * Kept so that a test can read what the server stored, as the beacon test reads its beacons
     * list.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        AndroidKeyStoreStandIn.install();
        server = StandInServer.start();
        // A fixed ANDROID_ID. The first test expects the stored Device_UDID to be this value
        // upper-cased.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    /** The menus a test starts. */
    private final java.util.List<ActivityController<MenuActivity>> menus = new java.util.ArrayList<>();

    /**
     * Each menu checks for a sync on a thread of its own; destroyed, one whose answer comes after its
     * test shows nothing in the next test's start.
     */
    @After
    public void closeMenus() {
        // The list holds menus from both started and direct adds, so each menu a test built is
        // destroyed here.
        for (ActivityController<MenuActivity> menu : menus) {
            menu.destroy();
        }
        // Runs whatever the destroys posted to the main looper, so none of it is left for the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records the controller so that closeMenus destroys it, then returns its activity.
     */
    private MenuActivity started(ActivityController<MenuActivity> menu) {
        menus.add(menu);
        return menu.get();
    }

    private MenuActivity openMenu() {
        // Seeds the stored credentials and a remembered, successful login in the NEKTAR
        // preferences, so the menu opens as a logged-in user without the login screen.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        LoginCredentials.INSTANCE.setAuthCredentials(RuntimeEnvironment.getApplication(), new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        prefs.edit().putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putString("Client_ClientName", "Example Client")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
        // setup runs create, start and resume. The idle then runs what the menu posted while
        // starting.
        MenuActivity activity = started(Robolectric.buildActivity(MenuActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits with the clock running, so that the image loader's delayed hand-overs come. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 s of real time. Each round sleeps so background
        // threads progress, then moves the looper's clock on by the same amount so delayed posts
        // fall due. If the condition never holds, the assert after the loop fails with "timed
        // out".
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the profile from the drawer header and waits for the server's user. */
    private static UserDetailsFragment openProfile(MenuActivity activity) throws InterruptedException {
        // Tapping the header picture opens the profile as a child fragment of the navigation
        // drawer.
        activity.findViewById(R.id.user_profile_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        UserDetailsFragment profile = (UserDetailsFragment) drawer.getChildFragmentManager().findFragmentByTag("UserDetailsFragment");
        // The name field filling in with the seeded user's full name marks that the server's user
        // has loaded.
        waitFor(() -> "Dana Field".contentEquals(((TextView) profile.requireView().findViewById(R.id.name)).getText()));
        return profile;
    }

    /** Logs in on the login screen, remembered, and opens the menu it starts. */
    private MenuActivity logIn(LoginActivity login) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_username)).setText("field.tech");
        ((EditText) login.findViewById(R.id.login_password)).setText("Harbour-Lights-7");
        // After the login click the test waits for an alert dialog and confirms it. The menu is
        // then built from the intent the login screen started, so it gets whatever login passed
        // on.
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return started(Robolectric.buildActivity(MenuActivity.class, shadowOf(login).getNextStartedActivity()).setup());
    }

    /** The loaded picture the view shows, or null. */
    private static Bitmap shown(ImageView view) {
        // Null when the view has no drawable or one that is not a BitmapDrawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Whether the view shows, unscaled (the header's load from the server), a picture whose middle is
     * mostly red (the camera's) or blue (the seed's).
     */
    private static boolean shows(ImageView view, boolean red) {
        Bitmap shown = shown(view);
        // Only the centre pixel decides. With no bitmap the pixel is 0, whose red and blue are
        // both 0, so neither check passes. A picture erased to Color.RED has red 255 and blue 0
        // and passes the red check; pure blue has blue 255 and red 0 and passes the other.
        int pixel = shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return red ? Color.red(pixel) > 200 && Color.blue(pixel) < 60 : Color.blue(pixel) > 150 && Color.red(pixel) < 100;
    }

    /** The drawer's rows (headers and choices), all laid out. */
    private static java.util.List<TextView> rows(MenuActivity activity) {
        RecyclerView list = activity.findViewById(R.id.menu_list_view);
        // Laying out in a 6000 px tall area makes the RecyclerView bind rows below a phone
        // screen's height too, so the children cover the drawer's rows.
        list.measure(0, 0);
        list.layout(0, 0, 800, 6000);
        java.util.List<TextView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.menu_choice_label);
            // Choice rows carry menu_choice_label and section headers carry section_label; a row
            // with neither adds null.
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
            // The label's parent is the clickable row, so the click goes to it, and the idle then
            // runs what the tap started.
            if (title.contentEquals(row.getText())) {
                ((View) row.getParent()).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test, rather than tapping nothing, when no row has that title.
        throw new AssertionError("No drawer row " + title);
    }

    /**
     * A fresh install from the launcher: log in, the menu offers the first sync, and the sync brings
     * the permitted rows and opens the default screen; the next start finds nothing to sync and opens it.
     */
    @Test
    public void theFirstLogInSyncsAndTheDrawerShowsThePermittedScreens() throws Exception {
        // Logs in through the login screen rather than with seeded preferences, so the menu starts
        // as on a fresh install.
        MenuActivity activity = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals("ROBOLECTRIC", activity.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).getString("Device_UDID", null));
        // Before the sync the dashboard row is absent.
        assertFalse(rowTitles(activity).contains(activity.getString(R.string.menu_title_dashboard)));
        // Nothing opens by itself before the sync: the drawer is the only screen.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // The first-sync offer comes from the menu's background check, hence the wait. Meanwhile
        // the message centre's count badge is already visible.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.first_time_sync_msg), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_centre_icon_count).getVisibility());
        // Accepting the offer starts the sync.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The title turning to the dashboard's marks that the sync finished and opened the default
        // screen.
        waitFor(() -> activity.getString(R.string.menu_title_dashboard).contentEquals(activity.getTitle()));
        java.util.List<String> titles = rowTitles(activity);
        assertTrue(titles.contains(activity.getString(R.string.menu_title_work_orders)));
        assertTrue(titles.contains(activity.getString(R.string.menu_title_map_search)));

        // SyncNeeded holds the string "False", not a boolean. With it, the second menu opens the
        // dashboard without making the offer.
        assertEquals("False", CoreDataFunctions.checkForSyncNeeded().get("SyncNeeded"));
        MenuActivity next = started(Robolectric.buildActivity(MenuActivity.class).setup());
        assertEquals(activity.getString(R.string.menu_title_dashboard), next.getTitle().toString());
    }

    /** The menu asks for location; granted, the beacons it ranges are posted when the app goes to the background. */
    @Test
    public void theGrantedLocationSetsUpBeaconsPostedWhenTheAppLeavesTheForeground() throws Exception {
        // The system starts the manifest's providers with the process; Robolectric when one is asked for.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.zenbeno.nektarapps.lifecycle-process").close();
        // Logs in directly through CoreDataFunctions, skipping the login screen.
        CoreDataFunctions.authenticateUser("field.tech", "Harbour-Lights-7", "password", null, false);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        menus.add(menu);
        // The menu asks for fine location while it starts.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(menu.get()).getLastRequestedPermission().requestedPermissions[0]);
        // BLE support and the location grants are set before the result is delivered, so the
        // menu's result handler finds them in place.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        menu.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A non-empty set of monitored regions shows that the grant set up beacon monitoring.
        assertFalse(BeaconController.INSTANCE.getBeaconManager().getMonitoredRegions().isEmpty());

        Region region = BeaconRegion.INSTANCE.getBeaconRegions1().get(0);
        // A beacon in the first configured region, with Major 51 and Minor 3, is handed to the
        // controller as if it had been ranged.
        BeaconController.INSTANCE.didRangeBeaconsInRegion(Collections.singletonList(new Beacon.Builder().setId1(region.getId1().toString())
                .setId2("51").setId3("3").setRssi(-60).setTxPower(-59).build()), region);
        // Pausing and stopping the only activity sends the app to the background, which is when
        // ranged beacons are posted. The one-second idle runs what that change posts.
        menu.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Passes once the server's beacons list holds one with Major 51.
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
        // A permission with the view-all menu id goes into the table, and the client's work order
        // setting is turned off, both before the menu opens.
        Permission viewAll = new Permission(null, 1, RuntimeEnvironment.getApplication().getString(R.string.view_all_menu_permission_id), "", "View all");
        Permission.getPermissionDaoInstance().insert(viewAll);
        RuntimeEnvironment.getApplication().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE).edit()
                .putBoolean("workOrderMenuPermission_WorkOrderEnabled", false).commit();

        MenuActivity activity = openMenu();

        java.util.List<String> titles = rowTitles(activity);
        assertTrue(titles.contains(activity.getString(R.string.menu_title_dashboard)));
        assertTrue(titles.contains(activity.getString(R.string.menu_title_record_tasks)));
        // Work orders stays hidden even though view-all is granted, because the client setting is
        // false.
        assertFalse(titles.contains(activity.getString(R.string.menu_title_work_orders)));
    }

    @Test
    public void theDrawerShowsTheUserAndItsHeaderOpensTheProfileFromTheServer() throws Exception {
        MenuActivity activity = openMenu();
        // The header label shows the user name seeded by openMenu.
        assertEquals("field.tech", ((TextView) activity.findViewById(R.id.user_name_label)).getText().toString());

        UserDetailsFragment profile = openProfile(activity);

        RecyclerView details = profile.requireView().findViewById(R.id.user_details_listview);
        details.measure(0, 0);
        // As in rows, a tall layout binds the detail rows beyond a small screen.
        details.layout(0, 0, 800, 2000);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < details.getChildCount(); i++) {
            rows.add(((TextView) details.getChildAt(i).findViewById(R.id.title_text_view)).getText() + ": "
                    + ((TextView) details.getChildAt(i).findViewById(R.id.caption_text_view)).getText());
        }
        // Each row reads as "title: caption". The rows list is the failure message, so a missing
        // company row shows what was there instead.
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.user_details_company_text) + ": Riverside Utilities"));
    }

    /**
     * After log in the header and the profile show the user's picture from the server. A picture
     * taken and cropped on the own profile is uploaded: the header shows it, and after logging out
     * and in again the header has it from the server.
     */
    @Test
    public void theUsersPictureShowsAndANewOneTakenOnTheProfileComesBackFromTheServer() throws Exception {
        // Set before login so that the app sees a camera when the profile's picture button is
        // tapped.
        NektarApplication.hasCameraFeature = true;
        MenuActivity activity = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        ImageView header = activity.findViewById(R.id.user_profile_pic);
        // The seed's picture is mostly blue.
        waitFor(() -> shows(header, false));
        // Kept to compare by reference once a new picture arrives.
        Bitmap seedPicture = shown(header);
        UserDetailsFragment profile = openProfile(activity);
        waitFor(() -> shown(profile.requireView().findViewById(R.id.user_image)) != null);

        profile.requireView().findViewById(R.id.update_user_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The picture button starts a capture for result; the test answers that request itself.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8 by 8 red bitmap returned in the "data" extra, the form a capture intent's thumbnail
        // takes.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
        // The returned photo opens the crop fragment among the profile's children, and its done
        // action uploads it.
        UserCropFragment crop = (UserCropFragment) profile.getChildFragmentManager().findFragmentByTag("UserCropFragment");
        assertNotNull(crop);
        ((Toolbar) crop.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.done_button, 0);

        // Reference inequality: any new bitmap object in the header counts, so this shows that the
        // header changed, not what it shows.
        waitFor(() -> shown(header) != null && shown(header) != seedPicture);

        // Logout starts the login screen, and that intent builds the next login.
        tapRow(activity, activity.getString(R.string.menu_title_logout));
        MenuActivity again = logIn(Robolectric.buildActivity(LoginActivity.class, shadow.getNextStartedActivity()).setup().get());
        // After logging in again, a red header can only come from the server, since the menu is
        // new.
        waitFor(() -> shows(again.findViewById(R.id.user_profile_pic), true));
    }

    @Test
    public void theLogoutRowForgetsTheLoginAndReturnsToTheLoginScreen() {
        MenuActivity activity = openMenu();

        tapRow(activity, activity.getString(R.string.menu_title_logout));

        // Logout finishes the menu and starts the login screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        // The default of true makes the check fail if the key is still there as true, not only if
        // it is missing.
        assertFalse(prefs.getBoolean("Login_Success", true));
        assertFalse(prefs.contains("User_UserID"));
    }
}
