package com.zenbeno.nektarapps.MenuController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.LinearLayoutManager;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCount;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettings;
import com.zenbeno.nektarapps.Database.GeneralClasses.WorkOrderCount;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.InternalStorageFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MessageCenterController.MessageCenterFragment;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends NektarAlertFragment {

    /**
     * Static, so the reminder's visible state is shared by every instance in the process.
     */
    private static boolean isOfflineItemsAlertVisible;
    /**
     * Remember the position of the selected item.
     */
    private static final String SELECTED_MENU_POSITION = "selected_navigation_drawer_position";
    /**
     * System tag. Used for log purposes.
     */
    private static final String TAG = NavigationDrawerFragment.class.getName();

    /**
     * Navigation Drawer layout view.
     */
    private DrawerLayout drawerLayout;
    /**
     * List of NavBar menu choices to display.
     **/
    ArrayList menuChoiceList = new ArrayList();
    /**
     * Broadcast receivers.
     */
    BroadcastReceiver mBroadcastReceiver;
    /**
     * Menu Array adapter.
     */
    MenuViewAdapter menuAdapter;
    private NavigationDrawerCallbacks navDrawerCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Main view for the UI.
     */
    private View mainContainerView;
    /**
     * Current menu position.
     */
    private int currentMenuPosition = 0;
    /**
     * Recycler view used by nav drawer list items.
     */
    private RecyclerView menuListView;
    //region Menu Choice Types
    public final static int TYPE_MENU_SECTION_HEADER_NO_TAG = 0;
    public final static int TYPE_MENU_SECTION_HEADER_WITH_TAG = 1;
    public final static int TYPE_MENU_CHOICE_OPTION_NO_TAG = 2;
    public final static int TYPE_MENU_CHOICE_OPTION_WITH_TAG = 3;
    public final static int TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE = 4;
    //endregion
    protected TextView unreadMessageCountView;

    //region Fragment Methods >>>>
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the list index is saved, not the choice id. A menu built with different permissions
        // can map it to another row.
        if (savedInstanceState != null) {
            currentMenuPosition = savedInstanceState.getInt(SELECTED_MENU_POSITION);
        }

        // Register network change listener.
        mBroadcastReceiver = new NetworkChangeReceiver();
        try{
            // Paired with the unregister in onDestroy. A failure is logged so the fragment still
            // starts, just without network banners.
            registerBroadcastReceiver(mBroadcastReceiver);
        } catch(Exception e){
            Log.v(TAG, "Unable to register receiver due to the following exception " + e, e);
        }

        // Defaults must be written before buildListViewDataSource reads the toggles.
        checkForMenuOptionDefaults();

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        view.findViewById(R.id.message_centre_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageCenter();
            }
        });

        unreadMessageCountView = (TextView) view.findViewById(R.id.message_centre_icon_count);
        setUnreadMessageCount();

        menuListView = (RecyclerView) view.findViewById(R.id.menu_list_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the first sync has brought the permissions, the host gets a default selection
        // (before it, the fallback row would open by itself; the sync's end selects it). That
        // overwrites any currentMenuPosition restored in onCreate. menuListView is set in
        // onCreateView, so setupAdapter can create the adapter before selectItem uses it.
        buildListViewDataSource(sharedPrefs.getBoolean("Sync_InitialSyncOccurred", false));
        setUserDetails();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement NavigationDrawerCallbacks. Otherwise attaching
            // fails with this message.
            navDrawerCallbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is dropped on detach. selectItem checks for null only on its highlight path.
        navDrawerCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBroadcastReceiver != null) {
            try {
                unregisterBroadcastReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                Log.v(TAG, "Unable to unregister receiver due to the following exception " + e, e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_MENU_POSITION, currentMenuPosition);
    }

    //endregion

    public void reloadMenuOptions(){
        setUnreadMessageCount();
        // Rows may come or go: the highlight follows the open screen's choice to its new row.
        Object selectedItem = currentMenuPosition < menuChoiceList.size() ? menuChoiceList.get(currentMenuPosition) : null;
        buildListViewDataSource(false);
        int selectedPosition = selectedItem instanceof MenuChoice ? getPositionOfMenuChoiceById(((MenuChoice) selectedItem).menuChoiceId) : -1;
        if (selectedPosition != -1) {
            currentMenuPosition = selectedPosition;
        }
        // The view must have been created first, because menuAdapter is created only in
        // setupAdapter once menuListView exists.
        menuAdapter.notifyDataSetChanged();
    }

    public void checkForMenuOptionDefaults(){
        // Only missing keys are seeded, so a toggle the user already turned off stays off.
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if(!sharedPrefs.contains("dashboardEnabled")){
            editor.putBoolean("dashboardEnabled", true);
        }
        if(!sharedPrefs.contains("createAssetEnabled")){
            editor.putBoolean("createAssetEnabled", true);
        }
        if(!sharedPrefs.contains("recordTasksEnabled")){
            editor.putBoolean("recordTasksEnabled", true);
        }
        if(!sharedPrefs.contains("combinedScanningEnabled")){
            editor.putBoolean("combinedScanningEnabled", true);
        }
        if(!sharedPrefs.contains("workOrderMenuPermission_WorkOrderEnabled")){
            editor.putBoolean("workOrderMenuPermission_WorkOrderEnabled", true);
        }
        if(!sharedPrefs.contains("reportCenterEnabled")){
            editor.putBoolean("reportCenterEnabled", true);
        }
        if(!sharedPrefs.contains("viewAssetSummaryEnabled")){
            editor.putBoolean("viewAssetSummaryEnabled", true);
        }
        if(!sharedPrefs.contains("assetsNearMeEnabled")){
            editor.putBoolean("assetsNearMeEnabled", true);
        }
        if(!sharedPrefs.contains("cloneTagEnabled")){
            editor.putBoolean("cloneTagEnabled", true);
        }
        if(!sharedPrefs.contains("replaceTagEnabled")){
            editor.putBoolean("replaceTagEnabled", true);
        }
        if(!sharedPrefs.contains("helpEnabled")){
            editor.putBoolean("helpEnabled", true);
        }
        if(!sharedPrefs.contains("reportABugEnabled")){
            editor.putBoolean("reportABugEnabled", true);
        }

        editor.apply();
    }

    public void buildListViewDataSource(Boolean initializeSelectionState) {

        boolean viewAllMenuPermission;
        // The adapter holds this same list instance, so clearing and refilling it is what the
        // RecyclerView shows. currentMenuPosition is a list index, not an id, and is not adjusted
        // when rows come or go.
        menuChoiceList.clear();

        // View-all permission overrides every per-item permission below. The shared-preference
        // toggles still apply.
        viewAllMenuPermission = Permission.hasViewAllPermissions(getString(R.string.view_all_menu_permission_id));

        //region Header
        try {
            //Check for number of assets in the offline cache
            int offlineAssetCount = (int) WorkingCache.getCacheCount();

            if (offlineAssetCount > 0) {
                menuChoiceList.add(new MenuSectionHeader(getString(R.string.offline_mode_header_text), "Offline"));
                // The tag makes this a tagged row. getItemViewType then matches this exact title
                // to pick the offline cache type. The first count is 0, so only count2 (the cache
                // size) is shown.
                menuChoiceList.add(new MenuChoice(0, getString(R.string.menu_title_offline_cache) , getString(R.string.fa_menu_offline_mode), "Offline Cache", 0, offlineAssetCount));
            }
        }catch(Exception notWorry){}
        //endregion

        //region Dashboard
        boolean dashboardMenuPermission = Permission.hasPermissionsForValue(getString(R.string.dashboard_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        if(sharedPrefs.getBoolean("dashboardEnabled", true) && (viewAllMenuPermission || dashboardMenuPermission)){
            menuChoiceList.add(new MenuSectionHeader(getString(R.string.dashboard_header_text)));
            menuChoiceList.add(new MenuChoice(1, getString(R.string.menu_title_dashboard), getString(R.string.fa_menu_dashboard)));
        }
        //endregion

        //region Data Collect
        boolean createAssetMenuPermission = Permission.hasPermissionsForValue(getString(R.string.create_asset_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        boolean recordTasksMenuPermission = Permission.hasPermissionsForValue(getString(R.string.record_tasks_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        boolean workOrderMenuPermission = Permission.hasPermissionsForValue(getString(R.string.work_orders_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));

        if((sharedPrefs.getBoolean("createAssetEnabled", true) && (viewAllMenuPermission || createAssetMenuPermission)) ||
            sharedPrefs.getBoolean("recordTasksEnabled", true) && (viewAllMenuPermission || recordTasksMenuPermission)) {

            menuChoiceList.add(new MenuSectionHeader(getString(R.string.data_collect_header_text)));
            if (sharedPrefs.getBoolean("createAssetEnabled", true) && (viewAllMenuPermission || createAssetMenuPermission)) {
                menuChoiceList.add(new MenuChoice(2, getString(R.string.menu_title_create_asset), getString(R.string.fa_menu_create_asset)));
            }
            if (sharedPrefs.getBoolean("recordTasksEnabled", true) && (viewAllMenuPermission || recordTasksMenuPermission)) {
                menuChoiceList.add(new MenuChoice(3, getString(R.string.menu_title_record_tasks), getString(R.string.fa_menu_record_task)));
            }
            // Without view-all permission, combined scanning needs both the create asset and the
            // record tasks permission. It can only appear under the Data Collect header.
            if (sharedPrefs.getBoolean("combinedScanningEnabled", true) && (viewAllMenuPermission || (createAssetMenuPermission && recordTasksMenuPermission))) {
                menuChoiceList.add(new MenuChoice(4, getString(R.string.menu_title_combined_scanning), getString(R.string.fa_menu_combined_scanning)));
            }
            // Work orders appear only inside the Data Collect section, so they stay hidden unless
            // create asset or record tasks is shown too.
            if (sharedPrefs.getBoolean("workOrderMenuPermission_WorkOrderEnabled", true) && (viewAllMenuPermission || workOrderMenuPermission)){
                MenuChoice workOrderMenuChoice = new MenuChoice(5, getString(R.string.menu_title_work_orders), getString(R.string.fa_menu_work_orders), "Work Order", 0, 0);
                // This is set before the task starts, so the first bind shows the spinner instead
                // of the 0/0 counts. WorkOrderMenuCountAsync clears it on the main thread when the
                // fetch ends.
                workOrderMenuChoice.isLoading = true;

                //Start async operation to load the counts in the background
                buildWorkOrderCount(workOrderMenuChoice);
                menuChoiceList.add(workOrderMenuChoice);
            }
        }
        //endregion

        //region Report Queries
        boolean reportCenterMenuPermission = Permission.hasPermissionsForValue(getString(R.string.report_center_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        boolean viewAssetSummaryMenuPermission = Permission.hasPermissionsForValue(getString(R.string.view_asset_summary_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        boolean assetsNearMeMenuPermission = Permission.hasPermissionsForValue(getString(R.string.assets_near_me_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));

        if((sharedPrefs.getBoolean("reportCenterEnabled", true) && (viewAllMenuPermission || reportCenterMenuPermission)) ||
           sharedPrefs.getBoolean("viewAssetSummaryEnabled", true) && (viewAllMenuPermission || viewAssetSummaryMenuPermission) ||
           sharedPrefs.getBoolean("assetsNearMeEnabled", true) && (viewAllMenuPermission || assetsNearMeMenuPermission)){

            menuChoiceList.add(new MenuSectionHeader(getString(R.string.report_queries_header_text)));

            if (sharedPrefs.getBoolean("reportCenterEnabled", true) && (viewAllMenuPermission || reportCenterMenuPermission)) {
                menuChoiceList.add(new MenuChoice(6, getString(R.string.menu_title_reports), getString(R.string.fa_menu_report_center)));
            }
            if (sharedPrefs.getBoolean("viewAssetSummaryEnabled", true) && (viewAllMenuPermission || viewAssetSummaryMenuPermission)) {
                menuChoiceList.add(new MenuChoice(7, getString(R.string.menu_title_asset_summary), getString(R.string.fa_menu_asset_summary)));
            }
            if (sharedPrefs.getBoolean("assetsNearMeEnabled", true) && (viewAllMenuPermission || assetsNearMeMenuPermission)) {
                menuChoiceList.add(new MenuChoice(8, getString(R.string.menu_title_map_search), getString(R.string.fa_menu_map_search)));
            }
        }
        //endregion

        //region Utilities
        boolean cloneTagMenuPermission = Permission.hasPermissionsForValue(getString(R.string.clone_tag_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        boolean replaceTagMenuPermission = Permission.hasPermissionsForValue(getString(R.string.replace_tag_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        if(sharedPrefs.getBoolean("cloneTagEnabled", true) && (viewAllMenuPermission || cloneTagMenuPermission) ||
           sharedPrefs.getBoolean("replaceTagEnabled", true) && (viewAllMenuPermission || replaceTagMenuPermission)) {

            menuChoiceList.add(new MenuSectionHeader(getString(R.string.utilities_header_text)));
            if (sharedPrefs.getBoolean("cloneTagEnabled", true) && (viewAllMenuPermission || cloneTagMenuPermission)) {
                menuChoiceList.add(new MenuChoice(9, getString(R.string.menu_title_clone_tag), getString(R.string.fa_menu_clone_tag)));
            }
            if (sharedPrefs.getBoolean("replaceTagEnabled", true) && (viewAllMenuPermission || replaceTagMenuPermission)) {
                menuChoiceList.add(new MenuChoice(10, getString(R.string.menu_title_replace_tag), getString(R.string.fa_menu_replace_tag)));
            }
        }
        //endregion

        //region Support
        boolean helpMenuPermission = Permission.hasPermissionsForValue(getString(R.string.help_menu_permission_value), getString(R.string.view_all_menu_permission_id), getString(R.string.menu_permission_id));
        // The Support header appears if help is enabled and permitted, or if report a bug is
        // enabled. Client help and chat rows can only show under it.
        if(sharedPrefs.getBoolean("helpEnabled", true) && (viewAllMenuPermission || helpMenuPermission) || sharedPrefs.getBoolean("reportABugEnabled", true)){

            menuChoiceList.add(new MenuSectionHeader(getString(R.string.support_header_text)));

            if(ClientSettings.hasClientHelp()){
                ClientSettings clientSettings = ClientSettings.getClientSettings();
                menuChoiceList.add(new MenuChoice(12, clientSettings.getCustomHelpName(), getString(R.string.fa_menu_help)));
            }
            if(sharedPrefs.getBoolean("helpEnabled", true) && (viewAllMenuPermission || helpMenuPermission)){
                menuChoiceList.add(new MenuChoice(13, getString(R.string.menu_title_help), getString(R.string.fa_menu_help)));
            }

            //Chat only shown on Android SDK 21 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                menuChoiceList.add(new MenuChoice(15, getString(R.string.menu_title_chat), getString(R.string.fa_chat)));
            }

            if(sharedPrefs.getBoolean("reportABugEnabled", true)){
                menuChoiceList.add(new MenuChoice(14, getString(R.string.menu_title_report_a_bug), getString(R.string.fa_menu_report_bug)));
            }
        }
        //endregion

        //region Other
        menuChoiceList.add(new MenuSectionHeader(getString(R.string.other_header_text)));
        menuChoiceList.add(new MenuChoice(11, getString(R.string.menu_title_settings), getString(R.string.fa_menu_settings)));
        // The true flag sets rotatedIcon, so the logout icon is drawn rotated 180 degrees.
        menuChoiceList.add(new MenuChoice(16, getString(R.string.menu_title_logout), getString(R.string.fa_menu_logout), true));
        //endregion

        //Initialize recycler after list has been set, populated
        setupAdapter();

        //Set initial selection state for menu control
        if(initializeSelectionState) {

            //Set default option to dashboard if allowed, then Asset summary if not, else default to 1st display
            int defaultOptionPosition = -1;
            // The default is the dashboard (id 1) first, then asset summary (id 7). The loop below
            // is the fallback.
            if(sharedPrefs.getBoolean("dashboardEnabled", true) && (viewAllMenuPermission || dashboardMenuPermission)){
                defaultOptionPosition = getPositionOfMenuChoiceById(1);
            }
            else if(sharedPrefs.getBoolean("viewAssetSummaryEnabled", true) && (viewAllMenuPermission || viewAssetSummaryMenuPermission)){
                defaultOptionPosition = getPositionOfMenuChoiceById(7);
            }

            if(defaultOptionPosition == -1) {
                //Set selection to the first selectable item
                for (int i = 0; i < menuChoiceList.size(); i++) {
                    Object item = menuChoiceList.get(i);
                    if (item instanceof MenuChoice) {
                        defaultOptionPosition = i;
                        break;
                    }
                }
            }

            // The Other section always adds Settings and Logout, so the loop above always finds a
            // MenuChoice. This position is never -1. If the offline cache row exists and neither
            // dashboard nor asset summary is allowed, that row becomes the default.
            selectItem(defaultOptionPosition, false);
        }
    }

    public void setupAdapter() {
        //Initialize recycler after list has been set, populated
        if (menuListView != null && menuListView.getAdapter() == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            menuListView.setLayoutManager(llm);

            menuAdapter = new MenuViewAdapter(menuChoiceList);
            menuListView.setAdapter(menuAdapter);

            ItemClickSupport.addTo(menuListView).setOnItemClickListener(
                    new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // -1 is RecyclerView.NO_POSITION, which a click on a row being removed
                            // or re-laid out can report.
                            if(position == -1 || menuAdapter == null){
                                return;
                            }

                            Object itemClicked = menuAdapter.mList.get(position);
                            onItemClick(itemClicked, position);
                        }
                    }
            );
        }
        else{
            if (menuAdapter != null){
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
    Function for retrieving the location of a menu item based on its menuChoiceId.
    */
    public int getPositionOfMenuChoiceById(int intToFind) {
        for (int i = 0; i < menuChoiceList.size(); i++) {
            Object item = menuChoiceList.get(i);
            // Returns the first row with the id, or -1 when the menu does not contain it.
            if (item != null && item instanceof MenuChoice && ((MenuChoice) item).menuChoiceId == intToFind) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true if the navigation drawer is open.
     */
    public boolean isDrawerOpen() {
        //Refresh unread message count to ensure it's correct
        setUnreadMessageCount();
        setOfflineMessage();
        return drawerLayout != null && drawerLayout.isDrawerOpen(mainContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The activity's layout must already hold fragmentId. mainContainerView is the drawer view
        // that is opened, closed and checked later.
        mainContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can finish animating after the fragment is detached, when
                // getActivity() would be null.
                if (!isAdded()) {
                    return;
                }
                // recompute the options menu
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.addDrawerListener(drawerToggle);

        //Open drawer on setup initially
        if(this.drawerLayout != null) {
            this.drawerLayout.openDrawer(mainContainerView);
        }
    }

    public void onItemClick(Object itemClicked, int position) {
        if(itemClicked instanceof  MenuChoice) {
            try {
                selectItem(position, true);
            } catch (Exception e) {
                Log.e(TAG, "An exception occurred while processing menu item click. The exception is as follows: " + e, e);
            }
        }
    }

    private void selectItem(int position, Boolean closeMenu) {

        // Callers pass only positions that hold a MenuChoice: onItemClick checks the type, and the
        // default selection is either found by id or taken from the first MenuChoice. A header
        // position would throw ClassCastException here.
        MenuChoice menuChoice = (MenuChoice)menuChoiceList.get(position);
        //Allow for logout/help/chat to run without updating state of current menu choice
        int menuChoiceId = menuChoice.menuChoiceId;
        // Logout, chat, help and client help go straight to the host. They leave
        // currentMenuPosition and the highlight alone, so the screen that was open stays marked,
        // and the drawer is not closed here.
        if (menuChoiceId == 16 ||
            menuChoiceId == 15 ||
            menuChoiceId == 13 ||
            menuChoiceId == 12) {
            navDrawerCallbacks.onNavigationDrawerItemSelected(position, menuChoiceId, menuChoice.menuChoiceName);
        } else {

            if(drawerLayout != null){
                //Hack to see if the main content is in position '0'
                FrameLayout mainView = (FrameLayout)drawerLayout.findViewById(R.id.container);
                ViewGroup.MarginLayoutParams mainViewParams = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
                // The drawer closes only for a user click (closeMenu true) and only while the main
                // container has no left margin. The first selection passes false, so the drawer
                // opened in setUp stays open.
                if(mainViewParams.leftMargin == 0 && closeMenu){
                    drawerLayout.closeDrawer(mainContainerView);
                }
            }
            if (navDrawerCallbacks != null) {
                navDrawerCallbacks.onNavigationDrawerItemSelected(position, menuChoiceId, menuChoice.menuChoiceName);
            }

            // Both rebinds are only scheduled here and run after currentMenuPosition is updated
            // below. The old row then draws as unselected and the new row as selected.
            menuAdapter.notifyItemChanged(currentMenuPosition);
            menuAdapter.notifyItemChanged(position);
            currentMenuPosition = position;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // setUp must have created drawerToggle before the options menu can be used.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void setUnreadMessageCount(){
        try {
            int mailBadgeCount = MessagesUnreadCount.getTotalUnreadCount();
            // Zero or a negative count hides the badge. Any failure, including a call before
            // onCreateView has set unreadMessageCountView, leaves the badge as it was.
            if (mailBadgeCount > 0) {
                unreadMessageCountView.setVisibility(View.VISIBLE);
                unreadMessageCountView.setText(String.valueOf(mailBadgeCount));
            } else {
                unreadMessageCountView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception notWorried) {
        }
    }

    public void setUserDetails(){
        View fragmentRootView = this.getView();

        if (fragmentRootView != null){

            String userName = sharedPrefs.getString("User_UserName", null);
            String companyName = sharedPrefs.getString("Client_ClientName", null);
            // This id is later parsed with Integer.parseInt, so the stored value must be numeric.
            // The "0" default parses.
            String userId = sharedPrefs.getString("User_UserID", "0");
            boolean hasProfilePic = sharedPrefs.getBoolean("User_HasProfilePic", false);

            TextView userNameView = (TextView)fragmentRootView.findViewById(R.id.user_name_label);
            userNameView.setText(userName);

            TextView companyNameView = (TextView)fragmentRootView.findViewById(R.id.company_name_label);
            companyNameView.setText(companyName);

            //Set Profile pic
            final ImageView userProfilePicImageView = (ImageView)fragmentRootView.findViewById(R.id.user_profile_pic);

            boolean onlineStatus = NetworkStatus.getNetworkStatus(TAG);
            // setUserDetails can run more than once. The listener is attached only once, and it
            // reads the user id when clicked, not when attached.
            if(!userProfilePicImageView.hasOnClickListeners()) {
                userProfilePicImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userIDProfilePic = sharedPrefs.getString("User_UserID", "0");
                        MenuActivity.userProfileClicked(getChildFragmentManager(), null, userIDProfilePic);
                    }
                });
            }

            //Load user profile picture if already in storage but no internet connectivity
            if(!onlineStatus && hasProfilePic) {
                File f = InternalStorageFunctions.loadImageFileFromStorage("userProfilePic.jpg");

                Picasso picassoInstance = Picasso.with(getContext().getApplicationContext());
                picassoInstance.load(f)
                        .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                        .error(new TextDrawable(getContext(), userProfilePicImageView.getResources(), getString(R.string.fa_user), 16, R.color.lightGray))
                        .fit()
                        .centerInside()
                        .into(userProfilePicImageView);
            }

            //Check if new profile pic is available and download if so
           if(onlineStatus) {

               String userProfilePicUrl = MessageFunctions.checkForProfilePicChangesForUserID(Integer.parseInt(userId));
               RequestCreator requestCreator = Picasso.with(getContext().getApplicationContext())
                       .load(userProfilePicUrl);

               final Target target = new Target() {
                   @Override
                   public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                       userProfilePicImageView.setImageBitmap(bitmap);
                       // The saved file and the flag let a later offline launch show the picture
                       // from storage.
                       InternalStorageFunctions.saveImageToInternalStorage(bitmap, "userProfilePic.jpg");
                       SharedPreferences.Editor editor = sharedPrefs.edit();
                       editor.putBoolean("User_HasProfilePic", true);
                       editor.apply();
                   }

                   @Override
                   public void onBitmapFailed(Drawable errorDrawable) {
                       userProfilePicImageView.setImageDrawable(errorDrawable);
                   }

                   @Override
                   public void onPrepareLoad(Drawable placeHolderDrawable) {
                       userProfilePicImageView.setImageDrawable(placeHolderDrawable);
                   }
               };
               // Keep a strong reference to the target so it is not garbage collected
               userProfilePicImageView.setTag(target);

               requestCreator
                       .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                       .error(new TextDrawable(getContext(), userProfilePicImageView.getResources(), getString(R.string.fa_user), 16, R.color.lightGray))
                       .into(target);
           }
        }
    }

    public void updateUserImage() {
        if (this.getView() != null) {
            View fragmentRootView = this.getView();
            final ImageView userProfilePicImageView = (ImageView)fragmentRootView.findViewById(R.id.user_profile_pic);

            File f = InternalStorageFunctions.loadImageFileFromStorage("userProfilePic.jpg");

            // With no stored file, the current image is left as it is.
            if (f == null){
                return;
            }

            Picasso picassoInstance = Picasso.with(getContext());

            //Need to explicitly invalidate the cache so the changed file is reloaded
            picassoInstance.invalidate(f);

            picassoInstance.load(f)
                    .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                    .error(new TextDrawable(getContext(), userProfilePicImageView.getResources(), getString(R.string.fa_user), 16, R.color.lightGray))
                    .fit()
                    .centerInside()
                    .into(userProfilePicImageView);
        }
    }

    public void setOfflineMessage(){

        View fragmentRootView = this.getView();
        if (fragmentRootView == null){
            return;
        }

        boolean onlineStatus = NetworkStatus.getNetworkStatus(TAG);

        boolean forceOfflineEnabled = sharedPrefs.getBoolean("Input_ForceOfflineEnabled", false);
        TextView notificationView = (TextView) fragmentRootView.findViewById(R.id.offline_notification);

        // Online and not forced hides the banner. Online and forced shows the forced text. Offline
        // always shows the offline text, whatever the forced flag says.
        if(onlineStatus && !forceOfflineEnabled){
            notificationView.setVisibility(View.GONE);
        }
        else if(onlineStatus && forceOfflineEnabled){
            notificationView.setText(getString(R.string.forced_offline_mode_text));
            notificationView.setVisibility(View.VISIBLE);
        }
        else{
            notificationView.setText(getString(R.string.offline_mode_text));
            notificationView.setVisibility(View.VISIBLE);
        }
    }

    public void setCacheNotification(){

        boolean onlineState = NetworkStatus.getNetworkStatus(TAG);
        long workingCacheCount = WorkingCache.getCacheCount();

        // The static flag lets only one sync reminder show at a time, even across fragment
        // instances. It is cleared only by the two button handlers.
        if(onlineState && workingCacheCount > 0 && !isOfflineItemsAlertVisible){
            showAlertDialog(false, getString(R.string.device_is_online_text), getString(R.string.online_offline_sync_reminder_msg), getString(R.string.yes_button_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // This assumes the host activity is a MenuActivity.
                    MenuActivity activity = (MenuActivity)getActivity();
                    activity.launchOfflineCache(null);
                    isOfflineItemsAlertVisible = false;
                }
            }, getString(R.string.later_button_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isOfflineItemsAlertVisible = false;
                }
            });
            isOfflineItemsAlertVisible = true;
        }
    }

    public void buildWorkOrderCount(MenuChoice workOrderMenuChoice) {
        WorkOrderMenuCountAsync workOrderMenuCountAsync = new WorkOrderMenuCountAsync(workOrderMenuChoice);
        // THREAD_POOL_EXECUTOR lets the fetch run in parallel, so it does not queue behind other
        // AsyncTasks on the default serial executor.
        workOrderMenuCountAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchWorkOrderCount(MenuChoice workOrderMenuChoice) {
        Uri builtUri = new Uri.Builder()
                .scheme("https")
                .authority(UserConstants.getApiHostname())
                .appendPath(getString(R.string.fetch_work_order_count_get_beta))
                .build();

        JsonElement jsonElement = CoreDataFunctions.makeGetJsonRequest(builtUri.toString());

        // With no response, the counts stay at the 0 and 0 given at construction.
        if (jsonElement != null){
            //Get nektar result
            Gson gson = new GsonBuilder().serializeNulls().create();
            NektarResult nektarResult = gson.fromJson(jsonElement, NektarResult.class);

            // On success the payload is unwrapped from value. Otherwise the original element is
            // mapped straight to WorkOrderCount.
            if (nektarResult.success) {
                jsonElement = nektarResult.value;
            }

            //Map json to work order counts
            gson = new GsonBuilder().serializeNulls().create();
            WorkOrderCount workOrderCount = gson.fromJson(jsonElement, WorkOrderCount.class);
            // The overdue count drives the first badge, which shows only when above zero. The
            // total fills the always-visible second count.
            workOrderMenuChoice.menuChoiceCount = workOrderCount.overdueCount;
            workOrderMenuChoice.menuChoiceCount2 = workOrderCount.totalCount;
        }
    }

    public void selectMenuOptionById(int menuChoiceId){

        int choicePosition = getPositionOfMenuChoiceById(menuChoiceId);

        // An unknown id is ignored. This moves only the highlight; it does not call the host or
        // close the drawer.
        if(choicePosition != -1) {
            currentMenuPosition = choicePosition;
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void showMessageCenter(){
        MessageCenterFragment messageCenterFragment = MessageCenterFragment.newInstance();
        messageCenterFragment.setOnDismissListener(this::setUnreadMessageCount);
        messageCenterFragment.show(getChildFragmentManager(), "MessageCenterFragment");
    }

    public void registerBroadcastReceiver(BroadcastReceiver receiver){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered against the activity in onCreate and removed in onDestroy. The activity is
        // required at both points, or requireActivity throws.
        requireActivity().registerReceiver(receiver, filter);
    }

    public void unregisterBroadcastReceiver(BroadcastReceiver receiver){
        requireActivity().unregisterReceiver(receiver);
    }

    //region Subclasses >>>>>
    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position, int menuChoiceId, String menuChoiceName);
    }

    /**
     * Menu "header" for navigation menu list.
     */
    class MenuSectionHeader {
        public String sectionName;
        public String sectionTag;

        public MenuSectionHeader(String sectionHeaderName) {
            sectionName = sectionHeaderName;
        }

        public MenuSectionHeader(String sectionHeaderName, String sectionTagLabel) {
            sectionName = sectionHeaderName;
            sectionTag = sectionTagLabel;
        }
    }

    /**
     * Menu item "choice" for navigation menu list.
     */
    class MenuChoice {
        /**
         * Selection logic and the host key on this id. List positions shift as sections are shown
         * or hidden.
         */
        public int menuChoiceId;
        public String menuChoiceName;
        public String menuChoiceIconFa;
        public String menuChoiceTag;
        /**
         * The counts are nullable. Plain rows leave both null, and only tagged rows display them.
         */
        public Integer menuChoiceCount;
        public Integer menuChoiceCount2;
        public boolean isLoading = false;
        public boolean rotatedIcon = false;

        public MenuChoice(int choiceId, String choiceName, String choiceIconFa) {
            menuChoiceId = choiceId;
            menuChoiceName = choiceName;
            menuChoiceIconFa = choiceIconFa;
        }

        public MenuChoice(int choiceId, String choiceName, String choiceIconFa, boolean rotateIcon) {
            menuChoiceId = choiceId;
            menuChoiceName = choiceName;
            menuChoiceIconFa = choiceIconFa;
            rotatedIcon = rotateIcon;
        }

        public MenuChoice(int choiceId, String choiceName, String choiceIconFa, String choiceTag, Integer choiceCount, Integer choiceCount2) {
            menuChoiceId = choiceId;
            menuChoiceName = choiceName;
            menuChoiceIconFa = choiceIconFa;
            menuChoiceTag = choiceTag;
            menuChoiceCount = choiceCount;
            menuChoiceCount2 = choiceCount2;
        }
    }

    /**
     * Recycler view holder for menu item headers.
     */
    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionLabel;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
        }
    }

    /**
     * Recycler view holder for menu item choices, with or without tag.
     */
    public class MenuChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView menuChoiceLabel;
        public FontAwesomeTextView menuChoiceIcon;
        public TextView menuChoiceCount;
        public TextView menuChoiceCount2;
        public ProgressBar progressBar;
        public LinearLayout menuCountLayout;
        public View activeIndicator;

        public MenuChoiceViewHolder(View itemView, int viewType) {
            super(itemView);
            menuChoiceLabel = (TextView) itemView.findViewById(R.id.menu_choice_label);
            menuChoiceIcon = (FontAwesomeTextView) itemView.findViewById(R.id.menu_choice_icon);

            activeIndicator = itemView.findViewById(R.id.active_indicator);

            // The count views exist only in the counts layout. Plain rows leave them null, so
            // binding must never touch them for TYPE_MENU_CHOICE_OPTION_NO_TAG.
            if (viewType == TYPE_MENU_CHOICE_OPTION_WITH_TAG || viewType == TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE) {
                menuChoiceCount = (TextView) itemView.findViewById(R.id.menu_choice_count);
                menuChoiceCount2 = (TextView) itemView.findViewById(R.id.menu_choice_count2);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
                menuCountLayout = (LinearLayout) itemView.findViewById(R.id.menu_count_layout);

                //Horizontal padding of the count circle backgrounds
                int padding_in_px = HelperFunctions.dpToPixels(3);

                menuChoiceCount.setPadding(padding_in_px, 0, padding_in_px, 0);
                menuChoiceCount2.setPadding(padding_in_px, 0, padding_in_px, 0);
            }
        }
    }

    /**
     * Recycler view adapter for the navigation menu list.
     */
    class MenuViewAdapter extends RecyclerView.Adapter {

        ArrayList mList;

        public MenuViewAdapter(ArrayList rankList) {
            mList = rankList;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = mList.get(position);
            if (item instanceof MenuChoice) {
                MenuChoice menuChoice = (MenuChoice) item;
                // A row with no tag (null or empty) is plain. A tagged row whose title equals the
                // offline cache title is the offline cache type. Any other tagged row is a counts
                // row. Every item that is not a MenuChoice must be a MenuSectionHeader, or the
                // cast below throws.
                if (menuChoice.menuChoiceTag == null || menuChoice.menuChoiceTag.isEmpty()) {
                    return TYPE_MENU_CHOICE_OPTION_NO_TAG;
                }
                else if (menuChoice.menuChoiceName.equals(getString(R.string.menu_title_offline_cache))){
                    return TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE;
                }
                else{
                    return TYPE_MENU_CHOICE_OPTION_WITH_TAG;
                }
            }
            MenuSectionHeader menuSectionHeader = (MenuSectionHeader) item;
            if (menuSectionHeader.sectionTag == null){
                return TYPE_MENU_SECTION_HEADER_NO_TAG;
            }
            return TYPE_MENU_SECTION_HEADER_WITH_TAG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView;
            RecyclerView.ViewHolder viewHolder;

            // Both header types share one layout. sectionTag is stored but never drawn by the
            // binding below.
            switch (viewType) {
                case TYPE_MENU_SECTION_HEADER_WITH_TAG:
                case TYPE_MENU_SECTION_HEADER_NO_TAG:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.navmenu_section_header, viewGroup, false);
                    viewHolder = new SectionHeaderViewHolder(itemView);
                    break;
                case TYPE_MENU_CHOICE_OPTION_WITH_TAG:
                case TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.navmenu_cell_counts, viewGroup, false);
                    viewHolder = new MenuChoiceViewHolder(itemView, viewType);
                    break;
                case TYPE_MENU_CHOICE_OPTION_NO_TAG:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.navmenu_cell, viewGroup, false);
                    viewHolder = new MenuChoiceViewHolder(itemView, viewType);
                    break;
                // getItemViewType returns only the four types above, so this branch is a fallback
                // to the header layout.
                default:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.navmenu_section_header, viewGroup, false);
                    viewHolder = new SectionHeaderViewHolder(itemView);
                    break;

            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {

            int viewType = getItemViewType(position);
            Object item = mList.get(position);

            switch (viewType) {
                case TYPE_MENU_CHOICE_OPTION_NO_TAG:
                    MenuChoiceViewHolder menuViewHolder = (MenuChoiceViewHolder)genericHolder;
                    MenuChoice menuChoice = (MenuChoice)item;

                    TextView menuChoiceLabel = menuViewHolder.menuChoiceLabel;
                    menuChoiceLabel.setText(menuChoice.menuChoiceName);
                    FontAwesomeTextView menuChoiceIcon = menuViewHolder.menuChoiceIcon;
                    menuChoiceIcon.setText(menuChoice.menuChoiceIconFa);

                    // Holders are recycled between rows, so rotation and colors are set on both
                    // branches. Otherwise they would carry over from an earlier row.
                    if (menuChoice.rotatedIcon){
                        menuChoiceIcon.setRotation(180);
                    }
                    else{
                        menuChoiceIcon.setRotation(0);
                    }

                    View activeIndicatorDark = menuViewHolder.activeIndicator;
                    View rowSelector = menuViewHolder.itemView;

                    if (position != currentMenuPosition) {
                        rowSelector.setBackgroundColor(Color.TRANSPARENT);
                        menuChoiceLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                        menuChoiceIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));

                        activeIndicatorDark.setVisibility(View.INVISIBLE);
                    } else {
                        // The selected row gets a dark background, white text and the visible
                        // active indicator.
                        rowSelector.setBackgroundColor(Color.parseColor("#161616"));
                        menuChoiceLabel.setTextColor(Color.WHITE);
                        menuChoiceIcon.setTextColor(Color.WHITE);
                        activeIndicatorDark.setVisibility(View.VISIBLE);
                    }

                    break;
                case TYPE_MENU_CHOICE_OPTION_WITH_TAG:
                case TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE:
                    menuViewHolder = (MenuChoiceViewHolder)genericHolder;
                    menuChoice = (MenuChoice)item;

                    menuChoiceIcon = menuViewHolder.menuChoiceIcon;
                    menuChoiceIcon.setText(menuChoice.menuChoiceIconFa);

                    // The offline cache icon stays red whether or not it is selected. The
                    // selection branches below skip the icon color for this type.
                    if (viewType == TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE) {
                        menuChoiceIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.pureRed));
                    }

                    ProgressBar progressBar = menuViewHolder.progressBar;
                    LinearLayout countsLayout = menuViewHolder.menuCountLayout;

                    if (menuChoice.isLoading){
                        countsLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    else{
                        progressBar.setVisibility(View.GONE);
                        countsLayout.setVisibility(View.VISIBLE);
                    }

                    menuChoiceLabel = menuViewHolder.menuChoiceLabel;
                    menuChoiceLabel.setText(menuChoice.menuChoiceName);

                    TextView menuChoiceCount = menuViewHolder.menuChoiceCount;

                    // The first badge shows only for a count above zero and is made INVISIBLE
                    // otherwise, which keeps its space. The second count is always written.
                    if (menuChoice.menuChoiceCount != null && menuChoice.menuChoiceCount > 0) {
                        menuChoiceCount.setVisibility(View.VISIBLE);
                        menuChoiceCount.setText(String.valueOf(menuChoice.menuChoiceCount));
                    } else {
                        menuChoiceCount.setVisibility(View.INVISIBLE);
                    }

                    menuViewHolder.menuChoiceCount2.setText(String.valueOf(menuChoice.menuChoiceCount2));

                    activeIndicatorDark = menuViewHolder.activeIndicator;
                    rowSelector = menuViewHolder.itemView;

                    if (position != currentMenuPosition) {
                        rowSelector.setBackgroundColor(Color.TRANSPARENT);
                        menuChoiceLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                        activeIndicatorDark.setVisibility(View.INVISIBLE);

                        if (viewType != TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE) {
                            menuChoiceIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                        }
                    } else {
                        rowSelector.setBackgroundColor(Color.parseColor("#161616"));
                        menuChoiceLabel.setTextColor(Color.WHITE);
                        activeIndicatorDark.setVisibility(View.VISIBLE);

                        if (viewType != TYPE_MENU_CHOICE_OPTION_WITH_TAG_OFFLINE_CACHE) {
                            menuChoiceIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }
                    }

                    break;
                case TYPE_MENU_SECTION_HEADER_NO_TAG:
                case TYPE_MENU_SECTION_HEADER_WITH_TAG:
                    SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder)genericHolder;
                    MenuSectionHeader menuSectionHeader = (MenuSectionHeader)item;
                    TextView menuSectionHeaderLabel = headerHolder.sectionLabel;

                    menuSectionHeaderLabel.setText(menuSectionHeader.sectionName);
            }
        }
    }

    /**
     * Broadcast receiver for detection of network connectivity changes.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Both calls touch views. setOfflineMessage returns early when the fragment has no
            // view.
            setOfflineMessage();
            setCacheNotification();

        }
    }

    public class WorkOrderMenuCountAsync extends AsyncTask<Void, Void, Void> {

        MenuChoice workOrderMenuChoice;

        public WorkOrderMenuCountAsync(MenuChoice workOrderMenuChoice) {
            this.workOrderMenuChoice = workOrderMenuChoice;
        }

        @Override
        protected Void doInBackground(Void... params) {

            //Fetch and update counts
            fetchWorkOrderCount(workOrderMenuChoice);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread. The whole list is rebound because the row may
            // have moved if the menu was rebuilt while the fetch ran.
            workOrderMenuChoice.isLoading = false;
            menuAdapter.notifyDataSetChanged();
        }
    }
}
