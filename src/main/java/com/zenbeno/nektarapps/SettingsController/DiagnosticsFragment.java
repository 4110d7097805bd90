/*
 * Builds one header, two switches and one disclosure row for the log. Because it is the only
 * disclosure row, any disclosure tap opens the log viewer.
 */
package com.zenbeno.nektarapps.SettingsController;

import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarBeaconLogViewer;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

/**
 * Beacon diagnostics: the scanning mode and notifications BeaconController reads
 * (Beacon_HighFreqScan, Beacon_ShowNotification) and the beacon log.
 */
public class DiagnosticsFragment extends SettingsListFragment {

    public static DiagnosticsFragment newInstance() {
        DiagnosticsFragment fragment = new DiagnosticsFragment();
        fragment.setTitleResId(R.string.diagnostics_text).setShowAsDialog(true);
        return fragment;
    }

    @Override
    public void buildDataSource() {
        arrayList.clear();
        arrayList.add(new SectionHeader(getString(R.string.beacons_header_text), null));
        // Both defaults are false, so both switches show off until a value has been stored.
        arrayList.add(switchRow(R.string.beacon_high_freq_scan_text, "Beacon_HighFreqScan", false));
        arrayList.add(switchRow(R.string.beacon_show_notification_text, "Beacon_ShowNotification", false));
        arrayList.add(new SettingsFragment.DisclosureViewItem(getString(R.string.beacon_log_text), null));
        super.buildDataSource();
    }

    @Override
    protected void onDisclosureClick(SettingsFragment.DisclosureViewItem item) {
        // The viewer is shown through the child fragment manager, so it belongs to this dialog and
        // goes away with it.
        NektarBeaconLogViewer.Companion.newInstance(true, true).show(getChildFragmentManager(), "NektarBeaconLogViewer");
    }
}
