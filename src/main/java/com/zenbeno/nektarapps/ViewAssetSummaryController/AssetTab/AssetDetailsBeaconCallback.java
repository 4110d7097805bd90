/*
 * Handles the server's reply to attaching a scanned beacon to an asset. On a successful result it
 * removes that beacon from the asset fragment's shared list while holding the list's lock. It then
 * posts the adapter removal and a reload of the asset's beacons to the recycler view's thread, and
 * reports success through the scanning fragment. Any failed, empty or errored call is reported
 * through the same scanning fragment's error path.
 */
package com.zenbeno.nektarapps.ViewAssetSummaryController.AssetTab;

import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarBeaconScanningFragment;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon;
import com.zenbeno.nektarapps.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AssetDetailsBeaconCallback implements Callback<NektarResult> {

    final AssetDetailsFragment assetDetailsFragment;
    final NektarBeacon nektarBeacon;
    final int position;
    final NektarBeaconScanningFragment beaconFragment;
    final String path;

    AssetDetailsBeaconCallback(AssetDetailsFragment assetDetailsFragment, NektarBeacon nektarBeacon, int position, NektarBeaconScanningFragment beaconFragment, String path) {
        this.assetDetailsFragment = assetDetailsFragment;
        this.nektarBeacon = nektarBeacon;
        this.position = position;
        this.beaconFragment = beaconFragment;
        this.path = path;
    }

    @Override
    public void onResponse(Call<NektarResult> call, Response<NektarResult> response) {
        NektarResult result = response.body();
        if (result != null && result.isSuccess()) {
            // The list is locked because other code may change it at the same time; only the list
            // removal runs under the lock, since the adapter update is posted to run later.
            synchronized (assetDetailsFragment.arrayList) {
                assetDetailsFragment.arrayList.remove(nektarBeacon);
                if (assetDetailsFragment.recyclerView != null && assetDetailsFragment.assetDetailsAdapter != null) {
                    // Posting to the recycler view runs the adapter call on its UI thread. The
                    // reload then re-reads the beacons, so rows stay right even if `position` no
                    // longer matches the list.
                    assetDetailsFragment.recyclerView.post(() -> {
                        assetDetailsFragment.assetDetailsAdapter.notifyItemRemoved(position);
                        assetDetailsFragment.getAssetBeaconDetails();
                    });
                }
            }
            beaconFragment.processSuccess("Beacon Added", "The beacon was successfully added to the asset.", false);
        } else {
            // A response with no body, such as a non-2xx reply, has no server message, so the
            // app's generic unknown-error text is shown.
            beaconFragment.processError("Failed to Attach",
                    result != null ? result.getMessage() : assetDetailsFragment.getString(R.string.unknown_error_msg));
        }
    }

    @Override
    public void onFailure(Call<NektarResult> call, Throwable t) {
        // Only the path goes to the log; `t` is not recorded here.
        Log.v(AssetDetailsFragment.TAG, "Call to" + path + "failed. Check http log for more info.");
        beaconFragment.processError("Failed to Attach", assetDetailsFragment.getString(R.string.unknown_error_msg));
    }
}
