package com.zenbeno.nektarapps.SettingsController;

import com.zenbeno.nektarapps.R;

/**
 * The photo shortcut the photo screens read: keeping a copy of each photo taken on the device
 * (Photos_SaveToDevice).
 */
public class PhotoStreamliningFragment extends SettingsListFragment {

    public static PhotoStreamliningFragment newInstance() {
        PhotoStreamliningFragment fragment = new PhotoStreamliningFragment();
        fragment.setTitleResId(R.string.photo_streamlining_text).setShowAsDialog(true);
        return fragment;
    }

    @Override
    public void buildDataSource() {
        arrayList.clear();
        arrayList.add(switchRow(R.string.photo_save_to_device, "Photos_SaveToDevice", false));
        super.buildDataSource();
    }
}
