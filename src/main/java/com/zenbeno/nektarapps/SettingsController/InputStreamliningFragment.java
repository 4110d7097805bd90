package com.zenbeno.nektarapps.SettingsController;

import com.zenbeno.nektarapps.R;

/**
 * The scanning and search shortcuts: rapid scanning (Input_BarcodeRapidScanEnabled), the search
 * opening on the barcode entry (Input_DefaultToBarcodeInSearch) and searching as the text changes
 * (Input_AutoRefreshSearch), each read by the scan and search screens.
 */
public class InputStreamliningFragment extends SettingsListFragment {

    public static InputStreamliningFragment newInstance() {
        InputStreamliningFragment fragment = new InputStreamliningFragment();
        fragment.setTitleResId(R.string.input_streamlining_text).setShowAsDialog(true);
        return fragment;
    }

    @Override
    public void buildDataSource() {
        arrayList.clear();
        arrayList.add(switchRow(R.string.rapid_scan_text, "Input_BarcodeRapidScanEnabled", false));
        arrayList.add(switchRow(R.string.default_to_barcode_in_search_text, "Input_DefaultToBarcodeInSearch", false));
        arrayList.add(switchRow(R.string.auto_refresh_search_text, "Input_AutoRefreshSearch", false));
        super.buildDataSource();
    }
}
