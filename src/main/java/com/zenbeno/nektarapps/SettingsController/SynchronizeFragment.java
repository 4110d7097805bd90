package com.zenbeno.nektarapps.SettingsController;

import com.zenbeno.nektarapps.R;

/**
 * When the definitions were last synchronized (Sync_LastSyncOccurred, UTC), and a row that
 * synchronizes them all again.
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
        String lastSync = sharedPrefs.getString("Sync_LastSyncOccurred", null);
        arrayList.add(new SettingsFragment.DisclosureViewItem(getString(R.string.last_synchronized_text),
                (lastSync == null || lastSync.isEmpty()) ? getString(R.string.never_text) : lastSync));
        arrayList.add(new SettingsFragment.DisclosureViewItem(getString(R.string.sync_all_title), null));
        super.buildDataSource();
    }
}
