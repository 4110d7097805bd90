/*
 * Builds the app's settings screen. It shows section headers and setting rows whose values come
 * from shared preferences, and it writes those values back when a row is tapped. buildDataSource
 * fills the inherited list with Setting subclasses, and initializeAdapter binds that same list to
 * SettingsViewAdapter. onItemClick routes each tap, by row class and title, to a setter, a picker
 * dialog or a child dialog fragment. Setters save to the shared preferences, and some also act at
 * once: biometric login saves or removes credentials, dark mode switches the AppCompat night mode,
 * and the widget switch posts or cancels an ongoing notification with shortcut buttons.
 */
package com.zenbeno.nektarapps.SettingsController;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomNumberPicker;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeSwitch;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.LoginController.LoginActivity;
import com.zenbeno.nektarapps.LoginController.LoginCredentials;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.SettingsController.AddNewDeviceFragment.AddNewDeviceFragment;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescSwitchViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.ArrayList;

/**
 * Depends on arrayList, recyclerView and sharedPrefs from NektarToolbarListFragment. Every row
 * lives in arrayList, and the adapter reads that same list object, so the fragment's list and the
 * adapter's list are always the same rows.
 */
public class SettingsFragment extends NektarToolbarListFragment {

    private final static String TAG = SettingsFragment.class.getName();
    /**
     * Assigned only when initializeAdapter creates the adapter. The picker setters call
     * notifyItemChanged through this field, so initializeAdapter must have run before a picker's
     * Done button is pressed.
     */
    SettingsViewAdapter settingsAdapter;
    /**
     * True when the OS string is "qnx". It switches the default scanning framework to ZXing and
     * replaces the framework picker with an error dialog.
     */
    boolean blackBerryOrNoGooglePlay = false;

    /**
     * Sets the toolbar title resource and turns off dialog presentation before the new instance is
     * returned to the caller.
     */
    public static SettingsFragment newInstance(){
        SettingsFragment settingsFragment = new SettingsFragment();

        settingsFragment.setTitleResId(R.string.settings_menu_title_text).setShowAsDialog(false);

        return settingsFragment;
    }

    /**
     * Computes the OS flag before delegating to the superclass. getScanningFramework reads the
     * flag for its default, and scanningFrameworkPicker reads it to pick which dialog to build.
     */
    @Override
    public void getBundleParameters() {
        //Evaluate if device is running BlackBerry OS.
        String osString = NektarApplication.getOsString();

        // Exact, case-sensitive comparison: only the string "qnx" sets the flag, and any other
        // value, including a different casing, leaves it false.
        blackBerryOrNoGooglePlay = osString.equals("qnx");

        super.getBundleParameters();
    }

    @Override
    public void buildDataSource() {
        // Clearing first lets the method run more than once without doubling the rows.
        // setBiometricsValue relies on this when it rebuilds the list after a failed enable.
        arrayList.clear();

        //Only show Biometrics if the 'remember me' functionality has not already been enabled. If it has, then the credentials to
        //be stored should already be stored.
        if (!NektarApplication.getBooleanFromSharedPrefs("Login_RememberMe",false)){
            //Show the login settings only if the device supports biometrics (status 0 means biometrics are available).
            if(LoginCredentials.INSTANCE.getBiometricsStatus() == 0){
                // The header and its switch are added together, so the login section never appears
                // without its row.
                arrayList.add(new SectionHeader(getString(R.string.login_settings_header_text),null));
                // The switch starts from the stored int, so it reads off until credentials have
                // actually been saved by setBiometricsValue.
                arrayList.add(new SwitchViewItem(
                        getString(R.string.login_with_biometrics_setting_title),
                        null,
                        getBiometricsValue(),
                        "Login_BiometricLoginEnabled"
                ));
            }
        }

        //Settings
        arrayList.add(new SectionHeader(getString(R.string.settings_menu_title_text),null));
        // A disclosure row with a null value shows no value text. Its title alone decides, in
        // onItemClick, which dialog the tap opens.
        arrayList.add(new DisclosureViewItem(getString(R.string.customize_menu_title_text),null));
        // Each switch row carries its preference key. onItemClick still dispatches almost every
        // switch by its title, so the title and the string resource checked there must stay the
        // same.
        arrayList.add(new SwitchViewItem(getString(R.string.notification_widget_title_text),null, getNotificationWidgetVisibleValue(),"Input_NotificationWidgetEnabled"));

        //Input Settings
        arrayList.add(new SectionHeader(getString(R.string.input_settings_title_text),null));
        arrayList.add(new SwitchViewItem(getString(R.string.barcode_entry_text),null, getBarcodeTextEntryValue(),"Input_BarcodeTextEntryEnabled"));

        // The value text is the stored framework name, or the device-dependent default when
        // nothing has been stored yet.
        arrayList.add(new DisclosureViewItem(getString(R.string.scanning_framework_text),getScanningFramework()));

        arrayList.add(new DisclosureViewItem(getString(R.string.input_streamlining_text),null));
        // The title here is a literal rather than a string resource, so onItemClick matches this
        // row by its preference key instead.
        arrayList.add(new SwitchViewItem("Use Default List Order",null, getDefaultListOrderValue(),"Input_UseDefaultListOrder"));
        arrayList.add(new SwitchViewItem(getString(R.string.force_offline_mode_text),null, getForceOfflineModeValue(),"Input_ForceOfflineEnabled"));

        //Photo Settings
        arrayList.add(new SectionHeader(getString(R.string.photo_settings_title_text),null));
        // Shows the stored quality label. showPictureQualityPicker later replaces it on the row
        // object and redraws only this position.
        arrayList.add(new DisclosureViewItem(getString(R.string.photo_upload_quality),getPhotoUploadQuality()));
        arrayList.add(new DisclosureViewItem(getString(R.string.photo_streamlining_text),null));
        arrayList.add(new SwitchViewItem(getString(R.string.photo_save_to_device),null, getPhotosSaveToDeviceValue(),"Photos_SaveToDevice"));

        //Sync settings
        arrayList.add(new SectionHeader(getString(R.string.sync_settings_title_text),null));
        // The second argument is shown as a caption under the title, because the switch cell makes
        // a non-empty description visible.
        arrayList.add(new SwitchViewItem(getString(R.string.allow_quick_sync),getString(R.string.setting_on_memory_issue_msg), getAllowQuickSyncValue(),"Sync_AllowQuickSync"));
        arrayList.add(new DisclosureViewItem(getString(R.string.synchronize_title_text),null));

        //Reports Settings
        arrayList.add(new SectionHeader(getString(R.string.reports_settings_title_text),null));
        // When the key is unset, the value defaults to whatever UserConstants.allowV2Functions
        // returns.
        arrayList.add(new SwitchViewItem(getString(R.string.open_reports_externally_text),getString(R.string.reports_settings_desc_msg), getOpenReportExternallyValue(),"General_OpenReportsExternally"));

        //General Settings
        arrayList.add(new SectionHeader(getString(R.string.general_settings_title_text),null));
        arrayList.add(new SwitchViewItem(getString(R.string.open_links_in_browser_text),null, getOpenInBrowserValue(),"General_OpenLinksInBrowser"));
        // The literal description becomes the caption. With no stored value, the switch follows
        // NektarApplication.shouldShowDarkMode.
        arrayList.add(new SwitchViewItem(getString(R.string.dark_mode_title_text), "This feature is currently in its experimental stage and controls 'Dark Mode' on the app level. Please report any issues encountered.", getDarkModeValue(),"General_DarkMode"));

        //App Info
        arrayList.add(new SectionHeader(getString(R.string.app_info_title_text),null));

        arrayList.add(new DisclosureViewItem(getString(R.string.diagnostics_text),null));

        // AboutViewItem is a DisclosureViewItem, so it uses the disclosure cell and shows the
        // version string as its value text.
        arrayList.add(new AboutViewItem(getString(R.string.about_title),null,getVersionNumber()));

        super.buildDataSource();
    }

    @Override
    public void initializeAdapter() {

        // On the first call an adapter is created around arrayList. Later calls find an adapter
        // already set, and because it holds the same list object, a redraw is all they need. When
        // recyclerView is null, neither branch runs and nothing is bound.
        if (recyclerView != null && recyclerView.getAdapter()== null){
            settingsAdapter = new SettingsViewAdapter(arrayList);
            recyclerView.setAdapter(settingsAdapter);
        }else if (recyclerView != null && recyclerView.getAdapter() != null){
            // The notify is posted to the view's message queue, so it runs after the current work
            // on the UI thread instead of in the middle of it.
            recyclerView.post(() -> recyclerView.getAdapter().notifyDataSetChanged());
        }

        super.initializeAdapter();
    }

    /**
     * Stored as an int, 1 for on and 0 for off. Any other stored number, or a missing key, reads
     * as off.
     */
    public boolean getBiometricsValue(){
        int value = sharedPrefs.getInt("Login_BiometricLoginEnabled", 0);
        return value == 1;
    }

    /**
     * Writes the requested value first, then tries to make the stored credentials match it. The
     * flag is forced back to 0 whenever credentials are not saved, so it stays 1 only after a
     * successful save.
     */
    public void setBiometricsValue(boolean value){
        sharedPrefs.edit().putInt("Login_BiometricLoginEnabled", value ? 1 : 0).apply();

        // Credentials are saved only when value is true. With false, the && stops before
        // setBiometricAuthCredentials is called, and control goes to the else branch.
        final LoginCredentials loginCredentials = LoginCredentials.INSTANCE;

        //Save the credentials for login if biometrics is enabled, otherwise remove them.
        if(value && loginCredentials.setBiometricAuthCredentials(getContext(),loginCredentials.getAuthCredentials(getContext())))
        {
            // Reached only when enabling and the credential save returned true.
            showAlertDialog(getString(R.string.login_with_biometrics_setting_title), "Biometric login has been enabled using the current username and password.");
        }
        else {
            // Runs both for an explicit switch-off and for a failed enable. Stored biometric
            // credentials are removed in either case.
            loginCredentials.removeBiometricAuthCredentials(getContext());
            // On a failed enable, this overwrites the 1 written at the top of the method, so the
            // stored flag ends at 0.
            sharedPrefs.edit().putInt("Login_BiometricLoginEnabled", 0).apply();

            //Enabling failed, so the rows are rebuilt from the stored (off) setting and the user is told.
            if (value) {
                // onItemClick has already set the tapped row object to true. Rebuilding makes new
                // rows from the stored value, so the list holds false for this switch again.
                buildDataSource();
                showAlertDialog(getString(R.string.login_with_biometrics_setting_title), getString(R.string.error_encountered_text));
            }
        }
    }

    public boolean getNotificationWidgetVisibleValue(){
        return sharedPrefs.getBoolean("Input_NotificationWidgetEnabled", false);
    }

    /**
     * Uses commit, which writes synchronously, so the flag is saved before the notification is
     * posted or cancelled. The cancel passes id 1, the same id setUpNotificationWidget posts with.
     */
    public void setNotificationWidgetVisibleValue(boolean value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putBoolean("Input_NotificationWidgetEnabled", value);
        sharedPrefsEdit.commit();

        //Show or hide the notification widget.
        if (value) setUpNotificationWidget();
            else LoginActivity.cancelStatusNotification(getContext().getApplicationContext(),1);
    }

    public boolean getBarcodeTextEntryValue(){
        return sharedPrefs.getBoolean("Input_BarcodeTextEntryEnabled", false);
    }

    /**
     * onItemClick passes its primitive result here, boxed, so values from that path are never null
     * when putBoolean unboxes them.
     */
    public void setBarcodeTextEntryValue(Boolean value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putBoolean("Input_BarcodeTextEntryEnabled", value);
        sharedPrefsEdit.commit();
    }

    public boolean getRapidScanValue(){
        return sharedPrefs.getBoolean("Input_BarcodeRapidScanEnabled", false);
    }

    public void setRapidScanValue(Boolean value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putBoolean("Input_BarcodeRapidScanEnabled", value);
        sharedPrefsEdit.commit();
    }

    /**
     * The default depends on the qnx flag: "ZXing" when it is set, "Android Vision" otherwise. A
     * stored string is always returned instead of either default.
     */
    public String getScanningFramework(){
        return sharedPrefs.getString("Input_ScanningFramework", (blackBerryOrNoGooglePlay) ? "ZXing" : "Android Vision");
    }

    /**
     * itemPosition must be the row's index in the adapter. The caller has already put the new
     * value on the row object, so the posted notifyItemChanged redraws that row with the new text.
     */
    public void setScanningFramework(int itemPosition, String value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putString("Input_ScanningFramework", value);
        sharedPrefsEdit.commit();

        // Skipped when there is no view, but the preference has already been committed above.
        if (recyclerView != null){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    settingsAdapter.notifyItemChanged(itemPosition);
                }
            });
        }
    }

    /**
     * item must be the tapped Setting row and itemPosition its adapter index. Both are used only
     * inside the Done handler.
     */
    public void scanningFrameworkPicker(Object item, int itemPosition){

        final AlertDialog.Builder scanningFrameworkDialogBuilder = new AlertDialog.Builder(getContext());

        // Devices with the flag set get no picker, only the error dialog built in the else branch.
        if(!blackBerryOrNoGooglePlay ){

            // The order matters: picker value 0 maps to "Android Vision" and 1 to "ZXing", and the
            // chosen name is stored as it stands.
            final String[] scanningFrameworkArray = {"Android Vision","ZXing"};

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            final CustomNumberPicker scanningFrameworkPicker = new CustomNumberPicker(getActivity());

            // The range 0 to 1 gives two slots, one for each name. setDisplayedValues needs at
            // least as many entries as the range holds.
            scanningFrameworkPicker.setMinValue(0);
            scanningFrameworkPicker.setMaxValue(1);
            scanningFrameworkPicker.setDisplayedValues(scanningFrameworkArray);
            // With wrapping off, scrolling past the last name stops there instead of cycling back
            // to the first.
            scanningFrameworkPicker.setWrapSelectorWheel(false);
            // Blocks focus on the picker's child views, so its text field cannot be edited by
            // keyboard and values are chosen only by scrolling.
            scanningFrameworkPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

            // setPadding takes raw pixels, so this spacing is not scaled for screen density.
            layout.setPadding(10,30,10,0);
            layout.addView(scanningFrameworkPicker);

            String currentScanningFw = getScanningFramework();

            // Preselects the stored name. If the stored string matches neither entry, the picker
            // keeps its starting value.
            for(int i = 0; i < scanningFrameworkArray.length; i++){
                if (scanningFrameworkArray[i].equals(currentScanningFw)){
                    scanningFrameworkPicker.setValue(i);
                    break;
                }
            }

            scanningFrameworkDialogBuilder.setTitle(getString(R.string.scanning_framework_text));
            scanningFrameworkDialogBuilder.setView(layout);
            // On Done, the chosen name goes onto the row object first. setScanningFramework then
            // saves it and posts the redraw, so the rebound row shows the new name. Cancel closes
            // the dialog and changes nothing.
            scanningFrameworkDialogBuilder.setPositiveButton(getString(R.string.done_button_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Setting)item).settingValue = scanningFrameworkPicker.getDisplayedValues()[scanningFrameworkPicker.getValue()];
                    setScanningFramework(itemPosition,scanningFrameworkPicker.getDisplayedValues()[scanningFrameworkPicker.getValue()]);
                }
            });
            scanningFrameworkDialogBuilder.setNegativeButton(getString(R.string.negative_button_text),null);

        }else { //This block is for devices that do not have Google Services found.
            // The error dialog is not cancelable, so only its single button closes it, and no
            // setting is changed.
            scanningFrameworkDialogBuilder.setTitle(getString(R.string.error_text))
                    .setMessage(getString(R.string.device_does_not_support_msg))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.positive_button_text),null);
        }

        AlertDialog scanningFWDialog = scanningFrameworkDialogBuilder.create();
        scanningFWDialog.show();
    }

    public void showInputStreamliningFragment(){
        InputStreamliningFragment inputSettingsFragment = InputStreamliningFragment.newInstance();
        // Shown through the child FragmentManager, so the dialog is tied to this fragment. The tag
        // names it within that manager.
        inputSettingsFragment.show(getChildFragmentManager(),"InputStreamliningFragment");
    }

    public boolean getDefaultListOrderValue(){
        return sharedPrefs.getBoolean("Input_UseDefaultListOrder", false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, unlike
     * the commit used by some other setters.
     */
    public void setDefaultListOrderValue(Boolean value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putBoolean("Input_UseDefaultListOrder", value);
        sharedPrefsEdit.apply();
    }

    public boolean getForceOfflineModeValue(){
        return sharedPrefs.getBoolean("Input_ForceOfflineEnabled", false);
    }

    public void setForceOfflineModeValue(Boolean value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putBoolean("Input_ForceOfflineEnabled", value);
        sharedPrefsEdit.apply();
    }

    public boolean getPhotosSaveToDeviceValue(){
        return sharedPrefs.getBoolean("Photos_SaveToDevice", false);
    }

    public void setPhotosSaveToDeviceValue(Boolean value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putBoolean("Photos_SaveToDevice", value);
        sharedPrefsEdit.apply();
    }

    /**
     * Builds text such as "3.2 (b.45)" from a versionName of "3.2" and a versionCode of 45. The
     * int code is boxed, so it is never null and the build suffix is always added. If the package
     * lookup fails, the error text is returned instead.
     */
    public String getVersionNumber(){

        final PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo;

        try {
            // Flags 0 request only the basic package info, which already includes versionName and
            // versionCode.
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);

            String versionNumberString = packageInfo.versionName;
            Integer buildNumber = packageInfo.versionCode;

            return versionNumberString + ((buildNumber != null) ? " (b." + buildNumber.toString() + ")" : "");
        } catch (PackageManager.NameNotFoundException e) {
            return getString(R.string.error_encountered_text);
        }
    }

    /**
     * Same layout and flow as scanningFrameworkPicker, but with four quality labels. The label
     * text itself is stored, not its index.
     */
    public void showPictureQualityPicker(Object item, int itemPosition) {

        AlertDialog.Builder pictureQualityDialogBuilder = new AlertDialog.Builder(getContext());

        // The labels come from string resources, so the stored value is in the language that was
        // active when the user chose it. A value saved under another language matches no entry,
        // and the picker then keeps its starting value.
        final String[] pictureQualityPickerArray = {getString(R.string.quality_low_text), getString(R.string.quality_med_text), getString(R.string.quality_high_text), getString(R.string.quality_very_high_text)};

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        final CustomNumberPicker pictureQualityPicker = new CustomNumberPicker(getActivity());

        pictureQualityPicker.setMinValue(0);
        // Slots 0 to 3 map to low, medium, high and very high, in array order.
        pictureQualityPicker.setMaxValue(3);
        pictureQualityPicker.setDisplayedValues(pictureQualityPickerArray);
        pictureQualityPicker.setWrapSelectorWheel(false);
        pictureQualityPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        layout.setPadding(10,30,10,0);
        layout.addView(pictureQualityPicker);

        String currentPicUploadQuality = getPhotoUploadQuality();

        for(int i = 0; i < pictureQualityPickerArray.length; i++){
            if (pictureQualityPickerArray[i].equals(currentPicUploadQuality)){
                pictureQualityPicker.setValue(i);
                break;
            }
        }

        pictureQualityDialogBuilder.setTitle(getString(R.string.picture_quality_title_text));
        pictureQualityDialogBuilder.setView(layout);
        // Updates the row object before saving and posting the redraw, in the same order as the
        // framework picker.
        pictureQualityDialogBuilder.setPositiveButton(getString(R.string.done_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Setting)item).settingValue = pictureQualityPicker.getDisplayedValues()[pictureQualityPicker.getValue()];
                setPhotoUploadQuality(itemPosition, pictureQualityPicker.getDisplayedValues()[pictureQualityPicker.getValue()]);
            }
        });
        pictureQualityDialogBuilder.setNegativeButton(getString(R.string.negative_button_text),null);

        AlertDialog pictureQualityDialog = pictureQualityDialogBuilder.create();
        pictureQualityDialog.show();
    }

    /**
     * The default is the medium label. With nothing stored, the quality picker therefore
     * preselects index 1.
     */
    public String getPhotoUploadQuality(){
        return sharedPrefs.getString("Photos_PhotoUploadQuality", getString(R.string.quality_med_text));
    }

    /**
     * Same contract as setScanningFramework: the row object has already been updated, the string
     * is committed, and only itemPosition is redrawn.
     */
    public void setPhotoUploadQuality(int itemPosition,String value){
        SharedPreferences.Editor sharedPrefsEdit = sharedPrefs.edit();

        sharedPrefsEdit.putString("Photos_PhotoUploadQuality", value);
        sharedPrefsEdit.commit();

        if (recyclerView != null){
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    settingsAdapter.notifyItemChanged(itemPosition);
                }
            });
        }
    }

    public boolean getAllowQuickSyncValue(){
        return sharedPrefs.getBoolean("Sync_AllowQuickSync",false);
    }

    public void setAllowQuickSync(boolean value){
        SharedPreferences.Editor prefsEdit = sharedPrefs.edit();

        prefsEdit.putBoolean("Sync_AllowQuickSync", value);
        prefsEdit.commit();
    }

    public boolean getOpenInBrowserValue(){
        return sharedPrefs.getBoolean("General_OpenLinksInBrowser",false);
    }

    public void setOpenInBrowserValue(Boolean value){
        sharedPrefs.edit().putBoolean("General_OpenLinksInBrowser", value).apply();
    }

    /**
     * With the key unset, the switch shows whatever UserConstants.allowV2Functions returns, until
     * the user flips it once.
     */
    public boolean getOpenReportExternallyValue(){
        return sharedPrefs.getBoolean("General_OpenReportsExternally", UserConstants.allowV2Functions());
    }

    public void setOpenReportsExternallyValue(Boolean value){
        sharedPrefs.edit().putBoolean("General_OpenReportsExternally", value).apply();
    }

    public boolean getDarkModeValue(){
        return sharedPrefs.getBoolean("General_DarkMode", NektarApplication.shouldShowDarkMode());
    }

    /**
     * Saves the flag, then fixes the night mode for the whole app through AppCompatDelegate. Only
     * YES or NO are set here, so after any toggle the app no longer follows the system mode.
     */
    public void setDarkModeValue(Boolean value){
        sharedPrefs.edit().putBoolean("General_DarkMode",value).apply();

        if (value){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Dispatches a tap by row class. AboutViewItem is tested before DisclosureViewItem because it
     * is a subclass and would otherwise take the disclosure branch. Section headers match no
     * branch, so tapping one does nothing.
     */
    @Override
    public void onItemClick(Object item, View view, int position) {
        if (item instanceof SwitchViewItem){
            // Casting settingValue to boolean requires every SwitchViewItem to hold a Boolean, as
            // buildDataSource supplies. The stored value is the inverse of the row's value: a row
            // at false stores true.
            boolean valueToBeStored = !(boolean) ((SwitchViewItem) item).settingValue;

            ((SwitchViewItem) item).settingValue = valueToBeStored;
            // The switch widget is flipped directly because the row object changes here without
            // any adapter notify, so the cell would otherwise show the old state.
            final FontAwesomeSwitch toggleSwitch = view.findViewById(R.id.toggle_switch);

            //Flip the switch.
            toggleSwitch.toggle();

            //check what setting is being set
            if(((SwitchViewItem) item).settingName.equals(getString(R.string.login_with_biometrics_setting_title))){
                // Each branch compares the row title with the string resource buildDataSource used
                // for it. A switch whose title matches none of them only flips on screen and in
                // its row object, and nothing is saved.
                setBiometricsValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.barcode_entry_text))){
                setBarcodeTextEntryValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.rapid_scan_text))){
                setRapidScanValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.photo_save_to_device))){
                setPhotosSaveToDeviceValue(valueToBeStored);
            }else if (((SwitchViewItem) item).sharedPrefsKey.equals("Input_UseDefaultListOrder")){
                // Matched by preference key, because this row's title is a literal, not one of the
                // resources compared above.
                setDefaultListOrderValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.force_offline_mode_text))){
                setForceOfflineModeValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.notification_widget_title_text))){
                // Turning this on posts the shortcut notification, and turning it off cancels it.
                setNotificationWidgetVisibleValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.allow_quick_sync))){
                setAllowQuickSync(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.open_links_in_browser_text))){
                setOpenInBrowserValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.open_reports_externally_text))){
                setOpenReportsExternallyValue(valueToBeStored);
            }else if (((SwitchViewItem) item).settingName.equals(getString(R.string.dark_mode_title_text))){
                setDarkModeValue(valueToBeStored);
            }
        }else if (item instanceof AboutViewItem){
            AboutFragment aboutFragment = AboutFragment.newInstance();
            aboutFragment.show(getChildFragmentManager(),"About");
        }else if (item instanceof DisclosureViewItem){

            // Disclosure titles are compared with the resources buildDataSource used, ignoring
            // case. A title that matches nothing makes the tap do nothing.
            String settingTitle = ((DisclosureViewItem) item).settingName;

            //Customize Menu
            if (settingTitle.equalsIgnoreCase(getString(R.string.customize_menu_title_text))){
                CustomizeMenuFragment customizeMenuFragment = CustomizeMenuFragment.newInstance();
                customizeMenuFragment.show(getChildFragmentManager(),"CustomizeMenuFragment");
            }else if (settingTitle.equalsIgnoreCase(getString(R.string.scanning_framework_text))){
                // The position is passed on so the picker's Done handler can redraw this exact
                // row.
                scanningFrameworkPicker(item,position);
            }else if (settingTitle.equalsIgnoreCase(getString(R.string.input_streamlining_text))){
                showInputStreamliningFragment();
            }else if (settingTitle.equalsIgnoreCase(getString(R.string.photo_upload_quality))){
                showPictureQualityPicker(item, position);
            }else if (settingTitle.equalsIgnoreCase(getString(R.string.photo_streamlining_text))){
                PhotoStreamliningFragment photoStreamliningFragment = PhotoStreamliningFragment.newInstance();
                photoStreamliningFragment.show(getChildFragmentManager(),"PhotoStreamliningFragment");
            }else if (settingTitle.equalsIgnoreCase(getString(R.string.synchronize_title_text))){
                SynchronizeFragment synchronizeFragment = SynchronizeFragment.newInstance();
                synchronizeFragment.show(getChildFragmentManager(),"SynchronizeFragment");
            }else if (settingTitle.equalsIgnoreCase(getString(R.string.diagnostics_text))){

                DiagnosticsFragment diagnosticsFragment = DiagnosticsFragment.newInstance();
                diagnosticsFragment.show(getChildFragmentManager(),"DiagnosticsFragment");
            }
            else if (settingTitle.equalsIgnoreCase(getString(R.string.add_new_devices_title_text))){
                AddNewDeviceFragment addNewDeviceFragment = AddNewDeviceFragment.newInstance();
                addNewDeviceFragment.show(getChildFragmentManager(), "AddNewDeviceFragment");
            }
        }
    }

    /**
     * Posts, or replaces, the ongoing notification with id 1, holding both the collapsed and the
     * expanded shortcut layouts. Both layouts are built before the builder so each carries its own
     * pending intents.
     */
    public void setUpNotificationWidget(){
        final NotificationManager notifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews smallRemoteViews = setupSmallWidgetRemoteViews();
        RemoteViews bigRemoteViews = setupBigWidgetRemoteViews();

        // The channel id comes from app_portal_id. On Android O and above, the notification shows
        // only on an existing channel with that same id, which is created below.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(), getString(R.string.app_portal_id))
                .setSmallIcon(R.drawable.app_notification_icon)
                .setColor(ContextCompat.getColor(getContext(),R.color.lightGray)) //Used for the icon background.
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true) //Make notification stick within the Android notification area. No interaction needed.
                .setCategory(Notification.CATEGORY_SERVICE) //Categorize as a service.
                .setPriority(Notification.PRIORITY_MIN)
                .setAutoCancel(false)
                .setCustomContentView(smallRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setShowWhen(false);

        // If the notification service is unavailable, nothing is posted and no error is raised.
        if(notifyManager != null){
            // Channels exist only from Android O. Creating one again with an existing id keeps the
            // channel's existing importance, so IMPORTANCE_DEFAULT takes effect only on first
            // creation. On these versions, channel importance takes the place of the builder's
            // PRIORITY_MIN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel notificationChannel;
                notificationChannel = new NotificationChannel(getString(R.string.app_portal_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

                notifyManager.createNotificationChannel(notificationChannel);
            }

            // Id 1 means a repeat call replaces the same notification instead of adding another,
            // and it matches the id cancelled when the switch is turned off.
            notifyManager.notify(1,notificationBuilder.build());
        }
    }

    /**
     * Collapsed layout with four shortcut buttons. Each icon is a glyph string drawn by
     * TextDrawable with a size argument of 18 and turned into a bitmap, because a RemoteViews can
     * carry a bitmap but not a drawable object.
     */
    public RemoteViews setupSmallWidgetRemoteViews(){
        RemoteViews smallRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.notification_widget_layout);

        smallRemoteViews.setImageViewBitmap(R.id.create_asset_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_cube),18).convertToBitmap());
        smallRemoteViews.setImageViewBitmap(R.id.record_task_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_clipboard),18).convertToBitmap());
        smallRemoteViews.setImageViewBitmap(R.id.view_asset_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_cube),18).convertToBitmap());
        smallRemoteViews.setImageViewBitmap(R.id.assets_near_me_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_globe),18).convertToBitmap());

        //Set up the pending intent for create asset shortcut.
        final PendingIntent createTaskPendingIntent;
        // The target is chosen now by getLoginSuccess: MenuActivity when both login flags are
        // stored true, LoginActivity otherwise. That choice stays in the notification until it is
        // built again.
        Intent createTaskIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        createTaskIntent.setAction("ACTION_CREATE_ASSET_VIEW");
        // NEW_TASK is needed because a pending activity intent starts outside any existing
        // activity. CLEAR_TOP reuses a running instance of the target by removing activities above
        // it.
        createTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All four collapsed-layout intents share request code 1 but differ by action, so each
        // gets its own PendingIntent. CANCEL_CURRENT replaces an earlier one with the same action,
        // and IMMUTABLE stops the sender from filling in extra intent fields.
        createTaskPendingIntent = PendingIntent.getActivity(getActivity(),1,createTaskIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallRemoteViews.setOnClickPendingIntent(R.id.create_asset_fab,createTaskPendingIntent);

        final PendingIntent recordTaskPendingIntent;
        Intent recordTaskIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        recordTaskIntent.setAction("ACTION_RECORD_TASK_VIEW");
        recordTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        recordTaskPendingIntent = PendingIntent.getActivity(getActivity(),1,recordTaskIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallRemoteViews.setOnClickPendingIntent(R.id.record_task_fab,recordTaskPendingIntent);

        final PendingIntent viewAssetPendingIntent;
        Intent viewAssetIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        viewAssetIntent.setAction("ACTION_VEW_ASSET_DATA_VIEW");
        viewAssetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        viewAssetPendingIntent = PendingIntent.getActivity(getActivity(),1,viewAssetIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallRemoteViews.setOnClickPendingIntent(R.id.view_asset_fab,viewAssetPendingIntent);

        final PendingIntent assetsNearMePendingIntent;
        Intent assetsNearMeIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        assetsNearMeIntent.setAction("ACTION_ASSET_NEAR_ME_VIEW");
        assetsNearMeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assetsNearMePendingIntent = PendingIntent.getActivity(getActivity(),1,assetsNearMeIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallRemoteViews.setOnClickPendingIntent(R.id.assets_near_me_fab,assetsNearMePendingIntent);

        return smallRemoteViews;
    }

    /**
     * Expanded layout: the same four shortcuts plus settings, messages and compose buttons, each
     * with its own action.
     */
    public RemoteViews setupBigWidgetRemoteViews(){
        RemoteViews bigRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.notification_widget_big_layout);

        bigRemoteViews.setImageViewBitmap(R.id.create_asset_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_cube),18).convertToBitmap());
        bigRemoteViews.setImageViewBitmap(R.id.record_task_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_clipboard),18).convertToBitmap());
        bigRemoteViews.setImageViewBitmap(R.id.view_asset_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_cube),18).convertToBitmap());
        bigRemoteViews.setImageViewBitmap(R.id.assets_near_me_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_globe),18).convertToBitmap());
        bigRemoteViews.setImageViewBitmap(R.id.app_settings, new TextDrawable(getContext(),getResources(),getString(R.string.fa_gears),18).convertToBitmap());
        bigRemoteViews.setImageViewBitmap(R.id.view_messages_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_inbox),18).convertToBitmap());
        bigRemoteViews.setImageViewBitmap(R.id.compose_msg_fab, new TextDrawable(getContext(),getResources(),getString(R.string.fa_pencil_square_o),18).convertToBitmap());

        //Set up the pending intent for create asset shortcut.
        final PendingIntent createTaskPendingIntent;
        Intent createTaskIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        createTaskIntent.setAction("ACTION_CREATE_ASSET_VIEW");
        createTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 keeps these PendingIntents apart from the collapsed layout's. With the
        // same action and target, a shared code would let CANCEL_CURRENT here cancel the collapsed
        // layout's intent, which has already been built.
        createTaskPendingIntent = PendingIntent.getActivity(getActivity(),2,createTaskIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.create_asset_fab,createTaskPendingIntent);

        final PendingIntent recordTaskPendingIntent;
        Intent recordTaskIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        recordTaskIntent.setAction("ACTION_RECORD_TASK_VIEW");
        recordTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        recordTaskPendingIntent = PendingIntent.getActivity(getActivity(),2,recordTaskIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.record_task_fab,recordTaskPendingIntent);

        final PendingIntent viewAssetPendingIntent;
        Intent viewAssetIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        viewAssetIntent.setAction("ACTION_VEW_ASSET_DATA_VIEW");
        viewAssetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        viewAssetPendingIntent = PendingIntent.getActivity(getActivity(),2,viewAssetIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.view_asset_fab,viewAssetPendingIntent);

        final PendingIntent assetsNearMePendingIntent;
        Intent assetsNearMeIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        assetsNearMeIntent.setAction("ACTION_ASSET_NEAR_ME_VIEW");
        assetsNearMeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assetsNearMePendingIntent = PendingIntent.getActivity(getActivity(),2,assetsNearMeIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.assets_near_me_fab,assetsNearMePendingIntent);

        final PendingIntent settingsPendingIntent;
        Intent settingsIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        // Same target choice and flags as the other shortcuts. Only the action tells this intent
        // apart from the others with request code 2.
        settingsIntent.setAction("ACTION_SETTINGS_VIEW");
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        settingsPendingIntent = PendingIntent.getActivity(getActivity(),2,settingsIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.app_settings,settingsPendingIntent);

        final PendingIntent messagesPendingIntent;
        Intent messageIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        messageIntent.setAction("ACTION_MESSAGE_CENTER_VIEW");
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        messagesPendingIntent = PendingIntent.getActivity(getActivity(),2,messageIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.view_messages_fab,messagesPendingIntent);

        final PendingIntent composeMsgPendingIntent;
        Intent composeMsgIntent = new Intent(getActivity(),(getLoginSuccess()) ? MenuActivity.class : LoginActivity.class);
        composeMsgIntent.setAction("ACTION_COMPOSE_MESSAGE_VIEW");
        composeMsgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        composeMsgPendingIntent = PendingIntent.getActivity(getActivity(),2,composeMsgIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        bigRemoteViews.setOnClickPendingIntent(R.id.compose_msg_fab,composeMsgPendingIntent);

        return bigRemoteViews;
    }

    /**
     * True only when both Login_RememberMe and Login_Success are stored as true; a missing key
     * reads as false. Loads the NEKTAR preferences itself when the field is still null, so the
     * widget builders can call it at any time.
     */
    public boolean getLoginSuccess(){

        if (sharedPrefs == null) sharedPrefs = getActivity().getSharedPreferences("NEKTAR",Context.MODE_PRIVATE);

        boolean rememberMe = sharedPrefs.getBoolean("Login_RememberMe",false);
        boolean loginSuccessValue = sharedPrefs.getBoolean("Login_Success", false);

        return (rememberMe && loginSuccessValue);
    }

    /**
     * Row model for every row that is not a header. The subclasses only choose which cell is used
     * and how a tap is handled.
     */
    static public class Setting {

        public String settingName;
        public String settingDescription;
        /**
         * Set only by the four-argument constructor. Disclosure rows leave it null, so a key match
         * in onItemClick can only hit switch rows.
         */
        public String sharedPrefsKey;
        //Setting values can be booleans, integers, longs, Strings or other object types. Always apply the appropriate casting once value is obtained.
        public Object settingValue;

        /**
         * Leaves the description and key null, so the bound cell hides its caption.
         */
        public Setting(String settingName, Object settingValue)
        {
            this.settingName = settingName;
            this.settingValue = settingValue;
        }

        public Setting(String settingName, String settingDescription, Object settingValue)
        {
            this.settingName = settingName;
            this.settingDescription = settingDescription;
            this.settingValue = settingValue;
        }

        public Setting(String settingName, String settingDescription, Object settingValue, String sharedPrefsKey)
        {
            this.settingName = settingName;
            this.settingDescription = settingDescription;
            this.settingValue = settingValue;
            this.sharedPrefsKey = sharedPrefsKey;
        }
    }

    //Variables used for the recycler view
    protected static final int TYPE_HEADER_ITEM = 0;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder. The header type 0 is also the fallback for any row that is not recognized.
     */
    protected static final int TYPE_SWITCH_ITEM = 1;
    protected static final int TYPE_DISCLOSURE_ITEM = 2;
    protected static final int TYPE_TEXT_ITEM = 3;
    protected static final int TYPE_ABOUT_ITEM = 4;

    /**
     * Reads rows directly from the list it was given, which is the fragment's own arrayList.
     * Rebuilding that list changes what the adapter shows once it is notified.
     */
    class SettingsViewAdapter extends RecyclerView.Adapter {

        ArrayList mList;

        public SettingsViewAdapter(ArrayList arrayList){
            this.mList = arrayList;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * AboutViewItem is tested before DisclosureViewItem because it is a subclass. Any other
         * object falls back to the header type, which onBindViewHolder casts to SectionHeader, so
         * the list may hold only SectionHeader and these Setting subclasses.
         */
        @Override
        public int getItemViewType(int position) {

            Object itemObject = mList.get(position);

            if(itemObject instanceof SectionHeader){
                return TYPE_HEADER_ITEM;
            } else if (itemObject instanceof SwitchViewItem){
                return TYPE_SWITCH_ITEM;
            }else if (itemObject instanceof AboutViewItem){
                return TYPE_ABOUT_ITEM;
            }
            else if (itemObject instanceof DisclosureViewItem){
                return TYPE_DISCLOSURE_ITEM;
            }

            return TYPE_HEADER_ITEM;
        }

        public Object getObjectAtPosition(int position){
            return mList.get(position);
        }

        /**
         * Each view type inflates its own layout with attachToRoot set to false, because
         * RecyclerView attaches the row view itself. About rows share the disclosure cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == TYPE_HEADER_ITEM){
                LayoutInflater headerViewInflater = LayoutInflater.from(getContext());
                View headerView = headerViewInflater.inflate(R.layout.cell_section_header, parent, false);
                // Section header text is displayed in all capitals.
                viewHolder = new SectionHeaderViewHolder(headerView).setHeaderAllCaps(true);
            }else if (viewType == TYPE_SWITCH_ITEM){
                LayoutInflater switchViewInflater = LayoutInflater.from(getContext());
                View switchView = switchViewInflater.inflate(R.layout.cell_title_caption_switch, parent, false);
                // Switch rows get the cell_selector background for visual feedback when tapped.
                viewHolder = new TitleDescSwitchViewHolder(switchView).setItemViewBackground(R.drawable.cell_selector);
            }else if (viewType == TYPE_DISCLOSURE_ITEM || viewType == TYPE_ABOUT_ITEM){
                LayoutInflater disclosureViewInflater = LayoutInflater.from(getContext());
                View disclosureView = disclosureViewInflater.inflate(R.layout.cell_title_caption_disclosure, parent, false);
                // Disclosure and About rows hide the start icon, so the title begins at the cell
                // edge.
                viewHolder = new TitleDescDisclosureViewHolder(disclosureView).setStartIconVisibility(View.GONE);
            }else if (viewType == TYPE_TEXT_ITEM){
                LayoutInflater textViewInflater = LayoutInflater.from(getContext());
                View textView = textViewInflater.inflate(R.layout.cell_title_caption_value, parent, false);
                viewHolder = new TitleDescValueViewHolder(textView);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // object holds the view type, not the row. For headers, settingItem stays null and is
            // never read.
            int object = getItemViewType(position);

            SettingsFragment.Setting settingItem = (object != TYPE_HEADER_ITEM) ? (SettingsFragment.Setting) mList.get(position) : null;
            SectionHeader sectionHeader;

            if (object == TYPE_HEADER_ITEM){
                sectionHeader = (SectionHeader) mList.get(position);
                SectionHeaderViewHolder headerView = (SectionHeaderViewHolder) holder;

                headerView.headerLabel.setFormattedText(sectionHeader.headerName);
            }else if (object == TYPE_SWITCH_ITEM){
                TitleDescSwitchViewHolder switchView = (TitleDescSwitchViewHolder) holder;

                switchView.titleView.setText(settingItem.settingName);

                if(settingItem.settingDescription != null && !settingItem.settingDescription.isEmpty()){
                    TextView captionView = switchView.captionView;
                    captionView.setText(settingItem.settingDescription);
                    captionView.setVisibility(View.VISIBLE);
                }else switchView.captionView.setVisibility(View.GONE);

                // Unboxes settingValue, so a switch row must carry a non-null Boolean. The row
                // index is then stored on the switch view as its tag.
                switchView.switchView.setChecked((boolean) settingItem.settingValue);
                switchView.switchView.setTag(position);
            }else if (object == TYPE_DISCLOSURE_ITEM || object == TYPE_ABOUT_ITEM){
                TitleDescDisclosureViewHolder disclosureView = (TitleDescDisclosureViewHolder) holder;

                disclosureView.titleView.setText(settingItem.settingName);

                // An empty or null description collapses the caption with GONE, so the cell takes
                // up no space for it.
                if(settingItem.settingDescription != null && !settingItem.settingDescription.isEmpty()){
                    disclosureView.captionView.setText(settingItem.settingDescription);
                    disclosureView.captionView.setVisibility(View.VISIBLE);
                }else disclosureView.captionView.setVisibility(View.GONE);

                //Set the setting's value. If no value is found hide the valueView.
                if (settingItem.settingValue != null){
                    // String.valueOf turns any value type into text, such as the version string or
                    // a framework name. A null value hides the view with INVISIBLE, which keeps
                    // its layout space, unlike the GONE used for captions.
                    disclosureView.valueView.setText(String.valueOf(settingItem.settingValue));
                    disclosureView.valueView.setVisibility(View.VISIBLE);
                }else{
                    disclosureView.valueView.setVisibility(View.INVISIBLE);
                }

            }else if (object == TYPE_TEXT_ITEM){
                TitleDescValueViewHolder textView = (TitleDescValueViewHolder) holder;

                textView.titleView.setText(settingItem.settingName);

                if(settingItem.settingDescription != null && !settingItem.settingDescription.isEmpty()){
                    textView.captionView.setText(settingItem.settingDescription);
                    textView.captionView.setVisibility(View.VISIBLE);
                }else textView.captionView.setVisibility(View.GONE);

                // There is no null check here, so a null value would appear as the text "null".
                textView.valueView.setText(String.valueOf(settingItem.settingValue));
            }
        }
    }

    /**
     * Row that opens a picker or a child dialog, chosen in onItemClick by its title. A value, when
     * present, is shown as text on the right of the cell.
     */
    static class DisclosureViewItem extends SettingsFragment.Setting{

        public DisclosureViewItem(String settingName, Object settingValue) {
            super(settingName, settingValue);
        }

        public DisclosureViewItem(String settingName, String settingDescription, Object settingValue) {
            super(settingName, settingDescription, settingValue);
        }
    }

    /**
     * Exists only so getItemViewType and onItemClick can tell the About row apart, while it reuses
     * the disclosure cell and its binding.
     */
    class AboutViewItem extends SettingsFragment.DisclosureViewItem{

        public AboutViewItem(String settingName, String settingDescription, Object settingValue) {
            super(settingName, settingDescription, settingValue);
        }
    }

    /**
     * Always built with a preference key. Its value must be a Boolean, because the switch cell and
     * onItemClick both cast it.
     */
    class SwitchViewItem extends SettingsFragment.Setting{

        public SwitchViewItem(String settingName, String settingDescription, Object settingValue, String sharedPrefsKey) {
            super(settingName, settingDescription,settingValue, sharedPrefsKey);
        }
    }

}
