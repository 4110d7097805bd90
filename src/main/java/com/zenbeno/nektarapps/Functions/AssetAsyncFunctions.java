package com.zenbeno.nektarapps.Functions;

import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.GeneralClasses.AssetExistence;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;

/**
 * Blocking asset look-ups for callers that already run off the main thread (AsyncTasks).
 */
public class AssetAsyncFunctions {
    private static final String TAG = AssetAsyncFunctions.class.getSimpleName();

    /**
     * The asset id for an asset number, from the server's validity check; null when the number is
     * no asset, or the server can't be reached. Unlike ScanFunctions' checks this leaves the asset
     * history alone.
     */
    public static String fetchAssetIDByAssetNumber(String assetNumber) {
        if (assetNumber == null || assetNumber.isEmpty()) {
            return null;
        }
        try {
            Uri uri = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.check_for_asset_t_validity_v6_get_beta))
                    .appendQueryParameter("isLegacy", Boolean.toString(!UserConstants.allowV2Functions()))
                    .build();

            JsonArray numbers = new JsonArray();
            numbers.add(assetNumber.replace("QR0000ADFAB77", ""));
            JsonObject body = new JsonObject();
            body.add("AssetNumbers", numbers);

            JsonElement response = CoreDataFunctions.makePostJsonRequest(uri.toString(), body);
            if (response == null) {
                return null;
            }
            NektarResult result = new GsonBuilder().serializeNulls().create().fromJson(response, NektarResult.class);
            if (result.success && result.value != null && result.value.isJsonArray() && result.value.getAsJsonArray().size() > 0) {
                AssetExistence existence = new GsonBuilder().create().fromJson(result.value.getAsJsonArray().get(0), AssetExistence.class);
                if (existence.existence == 2 || existence.existence == 4) {
                    return existence.assetId;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not look up the asset id of " + assetNumber, e);
        }
        return null;
    }

    /** The asset's identifier, or null when it can't be had. */
    public static String fetchAssetIdentifierByAssetId(String assetId) {
        if (assetId == null || assetId.isEmpty()) {
            return null;
        }
        String identifier = AssetSummaryClass.getAssetIdentifierByAssetId(assetId);
        return "Unknown".equals(identifier) ? null : identifier;
    }
}
