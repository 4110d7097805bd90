/*
 * Robolectric tests of the settings screen, opened through MenuActivity's ACTION_SETTINGS_VIEW
 * intent. Each test taps rows by their title and checks the stored preference and the place that
 * reads it: the offline banner, night mode, the notification, drawer rows, the photo quality
 * label, the sync time and the about version. logIn clears AppCompat's static list of activity
 * delegates and inserts a view-all permission before any menu is built. closeMenus destroys every
 * activity the test opened and resets night mode, so a dark mode change in one test does not
 * recreate another test's activities. The rows, titles and tap helpers lay out a RecyclerView and
 * find rows by the text of a TextView.
 */
package com.zenbeno.nektarapps.SettingsController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomControls.CustomNumberPicker;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.standin.AndroidKeyStoreStandIn;
import com.zenbeno.nektarapps.standin.StandInServer;

import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private SharedPreferences prefs;
    /**
     * Every controller from openSettingsFromShortcut is added here, so closeMenus can destroy it
     * after the test.
     */
    private final List<ActivityController<MenuActivity>> opened = new ArrayList<>();

    /** Closed menus leave no AppCompat delegate for a later night mode change to recreate. */
    @After
    public void closeMenus() {
        for (ActivityController<MenuActivity> controller : opened) {
            // pause, stop and destroy follow the lifecycle order from a resumed activity.
            controller.pause().stop().destroy();
        }
        idle();
        // Night mode is reset only after every activity is destroyed, so the change has no open
        // activity to recreate, and the next test starts in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Before
    public void logIn() {
        // Activities other tests left open would be recreated by the dark mode switch.
        ReflectionHelpers.<java.util.Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        AndroidKeyStoreStandIn.install();
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        LoginCredentials.INSTANCE.setAuthCredentials(app, new LoginCredentials.AuthCredentials("field.tech", "Harbour-Lights-7"));
        // The permission row with the view-all menu id is stored before any menu is built.
        Permission.getPermissionDaoInstance().insert(new Permission(null, 1, app.getString(R.string.view_all_menu_permission_id), "", "View all"));
        prefs = app.getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        prefs.edit().putString("User_UserName", "field.tech").putString("User_UserID", "42")
                .putBoolean("Login_Success", true).putBoolean("Login_RememberMe", true).commit();
    }

    /** The menu opened by the widget's settings shortcut. */
    private MenuActivity openSettingsFromShortcut() {
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).setAction(MenuActivity.ACTION_SETTINGS_VIEW);
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, shortcut).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> rows(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs; the 800 by 8000 layout then binds only the rows
        // that fit, and only those children are returned.
        list.measure(0, 0);
        list.layout(0, 0, 800, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(RecyclerView list, int labelId) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            TextView label = row.findViewById(labelId);
            // Rows without this label, such as section rows, are skipped.
            if (label != null) {
                titles.add(label.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the row of a settings list whose title is the given text. */
    private static void tap(RecyclerView list, String title) {
        for (View row : rows(list)) {
            TextView label = row.findViewById(R.id.title_text_view);
            // The first row whose title matches is tapped; idling before the tap applies pending
            // updates, and idling after it runs what the click posted.
            if (label != null && title.contentEquals(label.getText())) {
                idle();
                row.performClick();
                idle();
                return;
            }
        }
        // When no laid-out row has this title, the test fails and names the title.
        throw new AssertionError("No row " + title);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    private static SettingsFragment settings(MenuActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theSettingsShortcutOpensSettingsWhereDarkModeAndForcedOfflineReachTheirReaders() {
        MenuActivity activity = openSettingsFromShortcut();
        SettingsFragment settings = settings(activity);
        assertNotNull(settings);

        tap(list(settings), activity.getString(R.string.force_offline_mode_text));
        assertTrue(prefs.getBoolean("Input_ForceOfflineEnabled", false));
        // A connectivity broadcast makes the activity re-check its state, so the forced offline
        // banner shows without a real network change.
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        TextView banner = activity.findViewById(R.id.offline_notification);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(activity.getString(R.string.forced_offline_mode_text), banner.getText().toString());

        tap(list(settings), activity.getString(R.string.dark_mode_title_text));
        assertTrue(prefs.getBoolean("General_DarkMode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theNotificationWidgetGoesOnAndOffAgainInOneVisit() {
        MenuActivity activity = openSettingsFromShortcut();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String widget = activity.getString(R.string.notification_widget_title_text);

        tap(list(settings(activity)), widget);
        // The widget is posted as notification id 1, and the second tap must cancel that same id.
        assertNotNull(shadowOf(notifications).getNotification(1));

        tap(list(settings(activity)), widget);
        assertNull(shadowOf(notifications).getNotification(1));
        // The default of true makes this assert fail if the key was never written.
        assertFalse(prefs.getBoolean("Input_NotificationWidgetEnabled", true));
    }

    @Test
    public void aCustomizeMenuSwitchTakesItsRowOutOfTheDrawer() {
        MenuActivity activity = openSettingsFromShortcut();
        RecyclerView drawer = activity.findViewById(R.id.menu_list_view);
        String cloneTag = activity.getString(R.string.menu_title_clone_tag);
        assertTrue(titles(drawer, R.id.menu_choice_label).contains(cloneTag));

        tap(list(settings(activity)), activity.getString(R.string.customize_menu_title_text));
        Fragment customize = settings(activity).getChildFragmentManager().findFragmentByTag("CustomizeMenuFragment");
        tap(list(customize), cloneTag);

        // As above, the default of true means a missing key fails the check instead of passing.
        assertFalse(prefs.getBoolean("cloneTagEnabled", true));
        assertFalse(titles(drawer, R.id.menu_choice_label).contains(cloneTag));
    }

    @Test
    public void thePhotoQualityPickerStoresItsChoiceAndShowsItOnTheRow() {
        MenuActivity activity = openSettingsFromShortcut();
        RecyclerView list = list(settings(activity));
        // Before any change, the row shows the medium quality label.
        assertTrue(titles(list, R.id.value_text_view).contains(activity.getString(R.string.quality_med_text)));

        tap(list, activity.getString(R.string.photo_upload_quality));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // androidx.appcompat.R.id.custom is the AlertDialog frame for a custom view; its first
        // child is the layout, whose first child is the number picker.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        CustomNumberPicker wheel = (CustomNumberPicker) layout.getChildAt(0);
        // The test expects picker value 3 to mean the very high quality label.
        wheel.setValue(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.quality_very_high_text), prefs.getString("Photos_PhotoUploadQuality", null));
        assertTrue(titles(list, R.id.value_text_view).contains(activity.getString(R.string.quality_very_high_text)));
    }

    @Test
    public void syncAllFromTheSynchronizeScreenShowsTheNewSyncTime() throws Exception {
        // The access token is fetched by a direct password-grant POST to the encoded authenticate
        // path and stored as Auth_AccessToken before the menu opens, so the sync has a token.
        String url = "https://" + StandInServer.HOST + "/" + Uri.encode(RuntimeEnvironment.getApplication().getString(R.string.authenticate_user_post_beta));
        FormBody form = new FormBody.Builder().add("username", "field.tech").add("password", "Harbour-Lights-7").add("grant_type", "password").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            prefs.edit().putString("Auth_AccessToken", JsonParser.parseString(response.body().string()).getAsJsonObject().get("access_token").getAsString()).commit();
        }
        MenuActivity activity = openSettingsFromShortcut();
        tap(list(settings(activity)), activity.getString(R.string.synchronize_title_text));
        Fragment synchronize = settings(activity).getChildFragmentManager().findFragmentByTag("SynchronizeFragment");
        // Before any sync, the last sync row shows the never text.
        assertTrue(titles(list(synchronize), R.id.value_text_view).contains(activity.getString(R.string.never_text)));

        tap(list(synchronize), activity.getString(R.string.sync_all_title));
        // Up to 600 rounds of 50 ms, about 30 seconds, while the SyncAlertDialog is still
        // attached.
        for (int i = 0; i < 600 && synchronize.getChildFragmentManager().findFragmentByTag("SyncAlertDialog") != null; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        String lastSync = prefs.getString("Sync_LastSyncOccurred", null);
        assertNotNull(lastSync);
        // The stored time and the row's label must be the same string.
        assertTrue(titles(list(synchronize), R.id.value_text_view).contains(lastSync));

        // The synced permissions rebuild the drawer, whose highlight stays on Settings.
        RecyclerView drawer = activity.findViewById(R.id.menu_list_view);
        assertTrue(titles(drawer, R.id.menu_choice_label).contains(activity.getString(R.string.menu_title_dashboard)));
        // Each row with a visible active indicator must be Settings; rows without an indicator, or
        // with a hidden one, are skipped, so a drawer with no highlighted row also passes.
        for (View row : rows(drawer)) {
            View indicator = row.findViewById(R.id.active_indicator);
            if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                assertEquals(activity.getString(R.string.menu_title_settings), ((TextView) row.findViewById(R.id.menu_choice_label)).getText().toString());
            }
        }
    }

    @Test
    public void theAboutScreenShowsTheVersionNameAndBuild() {
        MenuActivity activity = openSettingsFromShortcut();

        tap(list(settings(activity)), activity.getString(R.string.about_title));
        Fragment about = settings(activity).getChildFragmentManager().findFragmentByTag("About");

        // The about screen must show the version name together with the build in parentheses.
        assertEquals("Version 1.0 (b.1)", ((TextView) about.requireView().findViewById(R.id.version_text_view)).getText().toString());
    }
}
