package com.zenbeno.nektarapps.Functions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryTabControllerFragment;

/**
 * Opens the app's screens for an item named elsewhere (a list row, a map marker, a link).
 */
public class NektarURLHandler {

    /** The asset summary on its details tab. */
    public static void showAssetSummary(FragmentManager fragmentManager, String assetId, String assetNumber) {
        showAssetSummary(fragmentManager, assetId, assetNumber, 1);
    }

    /** The asset summary on the given tab: 1 details, 2 photos, 3 tasks. */
    public static void showAssetSummary(FragmentManager fragmentManager, String assetId, String assetNumber, int type) {
        Bundle args = new Bundle();
        args.putString("assetNumber", assetNumber == null ? null : assetNumber.replace("QR0000ADFAB77", ""));
        args.putString("assetId", assetId);
        args.putInt("type", type);
        AssetSummaryTabControllerFragment.newInstance(args).show(fragmentManager, "TabBarController");
    }
}
