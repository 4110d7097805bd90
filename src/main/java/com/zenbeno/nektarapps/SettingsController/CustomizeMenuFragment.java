/*
 * Lists twelve menu switches under five section headers, and each switch reads its preferences key
 * with true as the default when nothing is stored. When a row is tapped, the base class stores the
 * new value and then calls onSwitchChanged. onSwitchChanged finds the drawer and has it rebuild
 * its rows from those same keys.
 */
package com.zenbeno.nektarapps.SettingsController;

import androidx.fragment.app.Fragment;

import com.zenbeno.nektarapps.MenuController.NavigationDrawerFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

/**
 * Turns the drawer's menu rows on and off: one switch per toggle the drawer reads (seeded true by
 * NavigationDrawerFragment.checkForMenuOptionDefaults), grouped under the drawer's own sections.
 * A change rebuilds the drawer at once.
 */
public class CustomizeMenuFragment extends SettingsListFragment {

    public static CustomizeMenuFragment newInstance() {
        CustomizeMenuFragment fragment = new CustomizeMenuFragment();
        fragment.setTitleResId(R.string.customize_menu_title_text).setShowAsDialog(true);
        return fragment;
    }

    @Override
    public void buildDataSource() {
        // Clearing first keeps a second build from appending a duplicate set of rows to the shared
        // list.
        arrayList.clear();

        arrayList.add(new SectionHeader(getString(R.string.dashboard_header_text), null));
        // Each key string has to match the key the drawer reads exactly; a switch with a different
        // key is stored but changes nothing in the menu.
        arrayList.add(switchRow(R.string.menu_title_dashboard, "dashboardEnabled", true));

        arrayList.add(new SectionHeader(getString(R.string.data_collect_header_text), null));
        arrayList.add(switchRow(R.string.menu_title_create_asset, "createAssetEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_record_tasks, "recordTasksEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_combined_scanning, "combinedScanningEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_work_orders, "workOrderMenuPermission_WorkOrderEnabled", true));

        arrayList.add(new SectionHeader(getString(R.string.report_queries_header_text), null));
        arrayList.add(switchRow(R.string.menu_title_reports, "reportCenterEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_asset_summary, "viewAssetSummaryEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_map_search, "assetsNearMeEnabled", true));

        arrayList.add(new SectionHeader(getString(R.string.utilities_header_text), null));
        arrayList.add(switchRow(R.string.menu_title_clone_tag, "cloneTagEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_replace_tag, "replaceTagEnabled", true));

        arrayList.add(new SectionHeader(getString(R.string.support_header_text), null));
        arrayList.add(switchRow(R.string.menu_title_help, "helpEnabled", true));
        arrayList.add(switchRow(R.string.menu_title_report_a_bug, "reportABugEnabled", true));

        // The base call comes last so it works on the finished list.
        super.buildDataSource();
    }

    @Override
    protected void onSwitchChanged(String key, boolean value) {
        // Looks the drawer up by its container id on every change rather than holding a reference
        // to it.
        Fragment drawer = requireActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Skips the reload when no drawer is found, when the fragment there is another type, or
        // when its view does not exist. The stored value is kept either way and is read the next
        // time the drawer builds its menu.
        if (drawer instanceof NavigationDrawerFragment && drawer.getView() != null) {
            ((NavigationDrawerFragment) drawer).reloadMenuOptions();
        }
    }
}
