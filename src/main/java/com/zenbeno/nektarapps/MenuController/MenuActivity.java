package com.zenbeno.nektarapps.MenuController;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbeno.nektarapps.CloneTagController.CloneTagFragment;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettings;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.LoginController.IntercomController;
import com.zenbeno.nektarapps.LoginController.LoginActivity;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MapSearchController.MapSearchFragment;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarBrowserFragment;
import com.zenbeno.nektarapps.DataCollectionController.CreateAssetFragment;
import com.zenbeno.nektarapps.DataCollectionController.OfflineCacheFragment;
import com.zenbeno.nektarapps.DataCollectionController.RecordTasksFragment;
import com.zenbeno.nektarapps.DataCollectionController.WorkOrderController.WorkOrderListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.SettingsController.SettingsFragment;
import com.zenbeno.nektarapps.kotlin.DataRecordingFragments.CombinedScanningFragment;
import com.zenbeno.nektarapps.ReplaceTagController.ReplaceTagFragment;
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment;
import com.zenbeno.nektarapps.ReportBugController.SendDeviceLog;
import com.zenbeno.nektarapps.UserDetailsController.UserDetailsFragment;
import com.zenbeno.nektarapps.databinding.ActivityMenuBinding;

import java.io.File;
import java.util.Map;

/**
 * The main menu with its side drawer: the drawer (NavigationDrawerFragment) lists the screens the
 * user may open, and the chosen screen is shown in the container beside it. At start it asks for the
 * location permission, fetches the unread message counts and offers a definition sync when one is
 * needed; a finished sync rebuilds the drawer with the synced permissions.
 */
public class MenuActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, CoreDataFunctions.SyncDelegate {

    /**
     * The shortcut actions of the settings notification widget (and of push notifications), each
     * opening its screen once the menu is up.
     */
    public static final String ACTION_CREATE_ASSET_VIEW = "ACTION_CREATE_ASSET_VIEW";
    public static final String ACTION_RECORD_TASK_VIEW = "ACTION_RECORD_TASK_VIEW";
    public static final String ACTION_VEW_ASSET_DATA_VIEW = "ACTION_VEW_ASSET_DATA_VIEW";
    public static final String ACTION_ASSET_NEAR_ME_VIEW = "ACTION_ASSET_NEAR_ME_VIEW";
    public static final String ACTION_SETTINGS_VIEW = "ACTION_SETTINGS_VIEW";
    public static final String ACTION_MESSAGE_CENTER_VIEW = "ACTION_MESSAGE_CENTER_VIEW";
    public static final String ACTION_COMPOSE_MESSAGE_VIEW = "ACTION_COMPOSE_MESSAGE_VIEW";
    public static final String ACTION_MESSAGE_VIEW = "ACTION_MESSAGE_VIEW";
    public static final String ACTION_MESSAGE_REPLY = "ACTION_MESSAGE_REPLY";

    private static final String TAG = MenuActivity.class.getName();
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    private ActivityMenuBinding binding;
    private NavigationDrawerFragment navDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMenuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.mainToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        navDrawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentById(R.id.navigation_drawer);
        if (navDrawerFragment == null) {
            navDrawerFragment = new NavigationDrawerFragment();
            fragmentManager.beginTransaction().add(R.id.navigation_drawer, navDrawerFragment).commitNow();
        }
        navDrawerFragment.setUp(R.id.navigation_drawer, binding.drawerLayout);

        if (savedInstanceState == null) {
            if (!NektarApplication.hasRequiredPermissionsForBeacons()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
            checkForSyncAndUnreadMessages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The beacon controller waits for the location permission (the process start had none).
        if (requestCode == LOCATION_PERMISSION_REQUEST && NektarApplication.hasRequiredPermissionsForBeacons()) {
            NektarApplication.setupBeaconController();
        }
    }

    /**
     * Off the main thread (both make requests): fetches the unread message counts for the drawer's
     * badge and checks whether the definitions need a sync, which is then offered with the check's
     * message.
     */
    private void checkForSyncAndUnreadMessages() {
        new Thread(() -> {
            if (NetworkStatus.getNetworkStatus(TAG)) {
                MessageFunctions.FetchUnreadMessageCounts();
            }
            Map<String, String> syncCheck = CoreDataFunctions.checkForSyncNeeded();
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                navDrawerFragment.setUnreadMessageCount();
                if (syncCheck != null && "true".equalsIgnoreCase(syncCheck.get("SyncNeeded"))) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.synchronize_title_text)
                            .setMessage(syncCheck.get("Message"))
                            .setCancelable(false)
                            .setPositiveButton(R.string.sync_button_text, (dialog, which) -> new CoreDataFunctions.SyncDefinitions(this, this).execute())
                            .setNegativeButton(R.string.later_button_text, null)
                            .show();
                }
            });
        }).start();
    }

    /**
     * The synced permissions decide the drawer's rows: it is built again and opens its default row,
     * as on a later launch.
     */
    @Override
    public void definitionSyncComplete() {
        if (!isFinishing() && !isDestroyed()) {
            navDrawerFragment.buildListViewDataSource(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer has made its default choice by now, so a shortcut's screen replaces it.
        if (savedInstanceState == null) {
            handleShortcutAction(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleShortcutAction(intent);
    }

    /**
     * Opens the screen a shortcut (notification widget or push notification) asks for.
     */
    private void handleShortcutAction(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_CREATE_ASSET_VIEW:
                openMenuChoice(2, getString(R.string.menu_title_create_asset));
                break;
            case ACTION_RECORD_TASK_VIEW:
                openMenuChoice(3, getString(R.string.menu_title_record_tasks));
                break;
            case ACTION_VEW_ASSET_DATA_VIEW:
                openMenuChoice(7, getString(R.string.menu_title_asset_summary));
                break;
            case ACTION_ASSET_NEAR_ME_VIEW:
                openMenuChoice(8, getString(R.string.menu_title_map_search));
                break;
            case ACTION_SETTINGS_VIEW:
                openMenuChoice(11, getString(R.string.menu_title_settings));
                break;
            case ACTION_MESSAGE_CENTER_VIEW:
            case ACTION_MESSAGE_VIEW:
                navDrawerFragment.showMessageCenter();
                break;
            case ACTION_COMPOSE_MESSAGE_VIEW:
            case ACTION_MESSAGE_REPLY:
                // A reply carries its recipient (fromUserName, fromUserID) on to the compose screen.
                startActivity(new Intent(this, ComposeMessage.class).putExtras(intent));
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the choice in the drawer and shows its screen, as a tap on its row would.
     */
    private void openMenuChoice(int menuChoiceId, String menuChoiceName) {
        navDrawerFragment.selectMenuOptionById(menuChoiceId);
        onNavigationDrawerItemSelected(navDrawerFragment.getPositionOfMenuChoiceById(menuChoiceId), menuChoiceId, menuChoiceName);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, int menuChoiceId, String menuChoiceName) {
        // Each screen joins here with the issue that brings it into the build.
        switch (menuChoiceId) {
            case 0:     // Offline cache
                showScreen(OfflineCacheFragment.newInstance(), menuChoiceName);
                break;
            case 1:     // Dashboard
                showScreen(NektarBrowserFragment.newInstance(NektarBrowserFragment.getServerPageUrl(this, R.string.dashboard_page_get_beta), menuChoiceName), menuChoiceName);
                break;
            case 2:     // Create asset
                showScreen(CreateAssetFragment.newInstance(), menuChoiceName);
                break;
            case 3:     // Record tasks
                showScreen(RecordTasksFragment.newInstance(false), menuChoiceName);
                break;
            case 4:     // Combined scanning
                showScreen(CombinedScanningFragment.Companion.newInstance(false, false), menuChoiceName);
                break;
            case 5:     // Work orders
                showScreen(WorkOrderListFragment.newInstance(), menuChoiceName);
                break;
            case 6:     // Reports
                String reportsUrl = NektarBrowserFragment.getServerPageUrl(this, R.string.reports_page_get_beta);
                if (NektarApplication.getBooleanFromSharedPrefs("General_OpenReportsExternally", UserConstants.allowV2Functions())) {
                    // The device's browser has no login, so the address carries the token, as the app's image addresses do.
                    NektarBrowserFragment.openInBrowser(this, Uri.parse(reportsUrl).buildUpon()
                            .appendQueryParameter("token", NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", "")).build(), TAG);
                } else {
                    showScreen(NektarBrowserFragment.newInstance(reportsUrl, menuChoiceName), menuChoiceName);
                }
                break;
            case 7:     // Asset summary
                showScreen(ScanRecordDialogFragment.Companion.newInstance(false, true).setAssetReturnPurpose(ScanRecordDialogFragment.AssetValuePurpose.AssetSummary).setFromMenu(true), menuChoiceName);
                break;
            case 8:     // Map search
                showScreen(new MapSearchFragment(), menuChoiceName);
                break;
            case 9:     // Clone tag
                CloneTagFragment.newInstance(true).show(getSupportFragmentManager(), "CloneTag");
                break;
            case 10:    // Replace tag
                ReplaceTagFragment.newInstance(true).show(getSupportFragmentManager(), "ReplaceTag");
                break;
            case 11:    // Settings
                showScreen(SettingsFragment.newInstance(), menuChoiceName);
                break;
            case 12:    // Client custom help
                NektarBrowserFragment.openCustomTabsOrFallback(this, getSupportFragmentManager(), Uri.parse(ClientSettings.getClientSettings().getCustomHelpUrl()), TAG);
                break;
            case 13:    // Help
                IntercomController.Companion.showHelp();
                break;
            case 14:    // Report a bug
                new SendDeviceLog().sendDeviceLog(this, null, null);
                break;
            case 15:    // Chat
                IntercomController.Companion.showMessenger();
                break;
            case 16:    // Log out
                logOut();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a screen in the container beside the drawer, titled with its menu name.
     */
    public void showScreen(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(title);
    }

    /**
     * Forgets the stored login (token, remembered credentials, user and client) and every table of
     * the client's data, then returns to the login screen. The biometric login, a setting of the
     * device, stays.
     */
    public void logOut() {
        CoreDataFunctions.clearAllClientSpecificDataEntities();

        SharedPreferences.Editor editor = NektarApplication.getMainSharedPreferences().edit();
        editor.remove("Auth_AccessToken")
                .remove("Auth_TokenType")
                .remove("Auth_TokenSavedTime")
                .remove("Auth_TokenExpiryTime")
                .remove("User_UserID")
                .remove("User_UserEmail")
                .remove("User_ClientID")
                .remove("User_HasProfilePic")
                .remove("Client_ClientID")
                .remove("Client_ClientName")
                .remove("Client_ClientShortName")
                .putBoolean("Login_Success", false)
                .putBoolean("Login_RememberMe", false)
                .commit();
        LoginCredentials.INSTANCE.setAuthCredentials(this, new LoginCredentials.AuthCredentials(null, null));
        new File(getFilesDir(), "userProfilePic.jpg").delete();
        UserConstants.setAuthId(-1);
        IntercomController.Companion.logoutIntercom();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the offline cache screen, as its drawer row does (the sync reminder's "Yes").
     */
    public void launchOfflineCache(View view) {
        openMenuChoice(0, getString(R.string.menu_title_offline_cache));
    }

    /**
     * Shows the drawer's menu button in the toolbar again (a screen may have replaced it).
     */
    public void showMenuButton() {
        if (navDrawerFragment != null && navDrawerFragment.drawerToggle != null) {
            navDrawerFragment.drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    /**
     * Opens a user's profile over the given screen, by user name or id (either may be null).
     */
    public static void userProfileClicked(FragmentManager fragmentManager, String userName, String userId) {
        UserDetailsFragment.newInstance(userName, userId).show(fragmentManager, "UserDetailsFragment");
    }

    /**
     * A plain alert with an OK button.
     */
    public static void showPositiveAlert(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.positive_button_text, null)
                .show();
    }

    /**
     * The device's most recent fix from any location provider; a location at 0,0 when there is none
     * or location isn't permitted, so callers can always read its coordinates.
     */
    @SuppressLint("MissingPermission")
    public static Location getCurrentLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) NektarApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && NektarApplication.hasRequiredPermissionsForBeacons()) {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best != null ? best : new Location(LocationManager.PASSIVE_PROVIDER);
    }
}
