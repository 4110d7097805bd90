/*
 * Looks up one asset on the server with a blocking call. Each public method builds an https URL on
 * the API host, taking the path from a string resource formatted with its argument;
 * allowV2Functions picks which of the two resources is used. The URL then goes to fetch, which
 * turns the JSON reply into a NektarResult. Any exception inside either method is logged and
 * replaced by that method's fallback value ("" or "Unknown"), so callers get a string back rather
 * than an error.
 */
package com.zenbeno.nektarapps.Functions;

import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.GeneralClasses.AssetExistence;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

/**
 * Blocking look-ups of one asset on the server; run them off the main thread.
 */
public class AssetAsyncFunctions {
    private static final String TAG = AssetAsyncFunctions.class.getName();

    /**
     * The server's id (GUID) of the asset with this number, from the asset check; "" when there is no
     * such asset or the request fails.
     */
    public static String fetchAssetIDByAssetNumber(String assetNumber) {
        try {
            String url = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.check_for_asset_t_validity_get_beta : R.string.check_for_asset_get_beta,
                            assetNumber))
                    .build().toString();
            NektarResult result = fetch(url);
            // Only a successful result whose value is a JSON object is read; a null reply, a
            // failure flag or another JSON shape falls through to "".
            if (result != null && result.isSuccess() && result.getValue().isJsonObject()) {
                AssetExistence existence = new GsonBuilder().serializeNulls().create().fromJson(result.getValue(), AssetExistence.class);
                // A reply with no assetId means the asset is unknown, so the method returns "".
                if (existence.assetId != null) {
                    return existence.assetId;
                }
            }
        } catch (Exception ex) {
            // The log line carries the asset number, and the method returns "" after it.
            Log.e(TAG, "The asset id for " + assetNumber + " could not be fetched: " + ex, ex);
        }
        return "";
    }

    /**
     * The identifier (display name) of the asset with this id; "Unknown" when it can't be fetched.
     */
    public static String fetchAssetIdentifierByAssetId(String assetId) {
        try {
            String url = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.fetch_asset_identifier_by_asset_id_t_get_beta : R.string.fetch_asset_identifier_by_asset_id_get_beta,
                            assetId))
                    .build().toString();
            NektarResult result = fetch(url);
            // A JSON null value gives "Unknown"; an object or array would make getAsString throw,
            // which the catch also turns into "Unknown".
            if (result != null && result.isSuccess() && !result.getValue().isJsonNull()) {
                return result.getValue().getAsString();
            }
        } catch (Exception ex) {
            Log.e(TAG, "The identifier of asset " + assetId + " could not be fetched: " + ex, ex);
        }
        return "Unknown";
    }

    private static NektarResult fetch(String url) {
        JsonElement response = CoreDataFunctions.makeGetJsonRequest(url);
        // A null reply is passed on as null, and both callers treat that as a failed request.
        return response == null ? null : new GsonBuilder().serializeNulls().create().fromJson(response, NektarResult.class);
    }
}
