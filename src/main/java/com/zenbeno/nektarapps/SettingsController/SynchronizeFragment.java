/*
 * Builds two disclosure rows from preferences and handles taps on them through onDisclosureClick.
 * Only the Sync All row reacts: it opens SyncAlertDialog as a child and rebuilds the rows when the
 * dialog's completion listener fires.
 */
package com.zenbeno.nektarapps.SettingsController;

import com.zenbeno.nektarapps.MenuController.NavigationDrawerFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.SyncController.SyncAlertDialog;
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations;

/**
 * When the definitions were last synchronized (Sync_LastSyncOccurred, UTC), and a row that
 * synchronizes them all again; the time is read again and the menu's drawer rebuilt (the synced
 * permissions decide its rows) once the sync ends.
 */
public class SynchronizeFragment extends SettingsListFragment {

    public static SynchronizeFragment newInstance() {
        SynchronizeFragment fragment = new SynchronizeFragment();
        fragment.setTitleResId(R.string.synchronize_title_text).setShowAsDialog(true);
        return fragment;
    }

    @Override
    public void buildDataSource() {
        arrayList.clear();
        // Shown as stored; a missing or empty value shows the never text instead.
        String lastSync = sharedPrefs.getString("Sync_LastSyncOccurred", null);
        arrayList.add(new SettingsFragment.DisclosureViewItem(getString(R.string.last_synchronized_text),
                (lastSync == null || lastSync.isEmpty()) ? getString(R.string.never_text) : lastSync));
        arrayList.add(new SettingsFragment.DisclosureViewItem(getString(R.string.sync_all_title), null));
        super.buildDataSource();
    }

    @Override
    protected void onDisclosureClick(SettingsFragment.DisclosureViewItem item) {
        // Rows are told apart by their title text, so a tap on the last-synchronized row returns
        // here without doing anything.
        if (!item.settingName.equals(getString(R.string.sync_all_title))) {
            return;
        }
        SyncAlertDialog syncAlertDialog = SyncAlertDialog.Companion.newInstance(true, false);
        syncAlertDialog.setSyncType(SyncOperations.SyncType.All);
        syncAlertDialog.setShouldCheckSync(false);
        // The listener runs whether or not the sync was cancelled. It does nothing once this
        // fragment is no longer attached, since requireActivity and getString would then throw.
        syncAlertDialog.setOnSyncCompleteListener(wasCancelled -> {
            if (isAdded()) {
                buildDataSource();
                NavigationDrawerFragment drawer = (NavigationDrawerFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
                // With no drawer at that id, the menu is left as it is.
                if (drawer != null) {
                    drawer.reloadMenuOptions();
                }
            }
        });
        syncAlertDialog.show(getChildFragmentManager(), "SyncAlertDialog");
    }
}
