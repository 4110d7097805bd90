package com.zenbeno.nektarapps.ReplaceTagController;

import android.os.Bundle;

import com.zenbeno.nektarapps.CloneTagController.CloneTagFragment;
import com.zenbeno.nektarapps.Functions.ScanFunctions;
import com.zenbeno.nektarapps.R;

/**
 * Replace tag: an asset takes a new asset number in place of its old tag. The original tag (given
 * as "preloadedTag", or typed, or scanned) and the new number (typed or scanned) go to the server,
 * with the current location or the asset's own. The server's answer is shown. The screen is clone
 * tag's without the photo and task options.
 */
public class ReplaceTagFragment extends CloneTagFragment {

    public static ReplaceTagFragment newInstance(boolean showAsDialog) {
        ReplaceTagFragment fragment = new ReplaceTagFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showAsDialog", showAsDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_title_replace_tag;
    }

    @Override
    protected boolean hasCloneOptions() {
        return false;
    }

    @Override
    protected String send(String originalTag, String newAssetNumber, String location, boolean clonePhotos, boolean cloneTasks) {
        return ScanFunctions.replaceTagWithOriginalID(originalTag, newAssetNumber, location);
    }
}
