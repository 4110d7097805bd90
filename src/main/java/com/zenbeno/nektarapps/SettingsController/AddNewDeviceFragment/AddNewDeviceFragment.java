package com.zenbeno.nektarapps.SettingsController.AddNewDeviceFragment;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;

/**
 * The screen the settings' "Add New Devices" row opens, full screen over the settings. It has no
 * devices to list: no row of the settings shows it (see SettingsFragment.onItemClick).
 */
public class AddNewDeviceFragment extends NektarToolbarListFragment {

    public static AddNewDeviceFragment newInstance() {
        AddNewDeviceFragment fragment = new AddNewDeviceFragment();
        fragment.setTitleResId(R.string.add_new_devices_title_text).setShowAsDialog(true);
        return fragment;
    }
}
