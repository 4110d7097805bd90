/*
 * Static helpers that call the server's JSON API over HTTPS to check asset numbers, create assets,
 * record tasks against assets, upload and delete images, clone or replace tags and send
 * notification emails. They also include local-database routines that queue assets and tasks for a
 * later upload. Each request builds its address from UserConstants.getApiHostname() and a path
 * resource string, sends a Gson JsonObject through CoreDataFunctions, and parses the reply into a
 * NektarResult whose success flag decides the outcome. Offline work is copied under a cache id by
 * appendCachedOccurrences, appendCachedAssets and appendCachedTasks; uploadCachedItems later
 * replays it through the activate and appendTaskForTaskEntry methods and deletes whatever went
 * through. UserConstants.allowV2Functions() picks between two endpoint and body layouts in many
 * methods, and failures are mostly turned into status strings or default results instead of
 * thrown.
 */
package com.zenbeno.nektarapps.Functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssets;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetSection;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Database.DaoClasses.Project;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingContact;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection;
import com.zenbeno.nektarapps.Database.GeneralClasses.AssetExistence;
import com.zenbeno.nektarapps.MapController.Location;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * All members are static and there is no state besides the log tag, so every call stands alone.
 * Shared data lives in SharedPreferences, the local DAO tables and on the server.
 */
public class ScanFunctions {
    private static final String TAG = ScanFunctions.class.getName();

    // Static methods
    @Deprecated
    public static String fetchAssetTagIDByAssetNumber(String assetNumber) {
        // Delegates with showFail set to true, so an unsuccessful server reply also vibrates and
        // plays the fail sound.
        return fetchAssetTagIDByAssetNumber(assetNumber, true);
    }

    /**
     * Asks the server for the tag ID of an asset number; the number is formatted into the path
     * resource and sent by GET. Returns the literal "Failed" unless the parsed reply is successful
     * and carries a non-null value, so callers must compare against that text. showFail only
     * affects the unsuccessful-reply branch: a null reply or an exception returns "Failed" with no
     * sound.
     */
    @Deprecated
    public static String fetchAssetTagIDByAssetNumber(String assetNumber, boolean showFail) {
        String logMsg = "Getting tag ID for asset number: %s";
        Log.d(TAG, String.format(logMsg, assetNumber));

        // Sentinel kept whenever any step fails; it is also one of the two asset IDs that the
        // deprecated appendTaskForTaskEntry rejects before sending anything.
        String tagID = "Failed";

        try {
            Uri.Builder web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.fetch_asset_identifier_by_tag_id_get, assetNumber));

            JsonElement jsonResponse = CoreDataFunctions.makeGetJsonRequest(web.build().toString());

            // A null or JSON-null reply skips parsing and leaves "Failed" in place without playing
            // any sound.
            if (jsonResponse != null && !jsonResponse.isJsonNull()) {
                // serializeNulls only affects writing JSON, so for this parse the Gson instance
                // behaves like a plain one.
                NektarResult result = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                if (result != null && result.isSuccess() && result.value != null) {
                    // getAsString throws when value is an object or array; the catch below then
                    // logs it and "Failed" is returned.
                    tagID = result.value.getAsString();
                } else {
                    if (showFail)
                        NektarApplication.vibrateAndMakeFailSound();
                    logMsg = "An error occurred in [ScanFunctions fetchAssetTagIDByAssetNumber]. Response was: %s";
                    Log.d(TAG, String.format(logMsg, String.valueOf(jsonResponse)));
                }
            }
        } catch (Exception ex) {
            logMsg = "An exception occurred while getting the tagID for the assetNumber. The exception is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);
        }

        return tagID;
    }

    /**
     * Single-number existence check through the older per-number GET endpoint. It returns a blank
     * AssetExistence on a null reply or any exception, and the same blank object when the server
     * reports no success. Otherwise it returns the parsed object with assetNumber set to the
     * stripped number.
     */
    @Deprecated
    public static AssetExistence checkToSeeIfAssetExistsWithAssetNumber(String assetNumber, boolean returnValidTaskDefIDs) {
        AssetExistence result;

        String logMsg = "Checking if tag already exists: %s";
        Log.d(TAG, String.format(logMsg, assetNumber));

        try {
            // Strip the tag prefix so the asset number can be referenced properly
            String fromIdentifier = "QR0000ADFAB77";
            // replaceAll treats the prefix as a regular expression and removes every occurrence,
            // not only the leading one; the prefix has no metacharacters, so it matches literally.
            // A null number skips the strip and reaches the path as the text "null" through
            // String.valueOf.
            if (assetNumber != null && assetNumber.startsWith(fromIdentifier)) {
                assetNumber = assetNumber.replaceAll(fromIdentifier, "");
            }

            // V2 users get the _t validity path and others the older one; both paths take the
            // number as a format argument.
            int pathSegment = UserConstants.allowV2Functions() ? R.string.check_for_asset_t_validity_get_beta : R.string.check_for_asset_get_beta;

            Uri.Builder web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(pathSegment, String.valueOf(assetNumber)));

            // The parameter is added only when the flag is true; otherwise it is absent from the
            // query rather than sent as false.
            if (returnValidTaskDefIDs) {
                web.appendQueryParameter("returnValidTaskDefIDs", Boolean.toString(true));
            }

            // Create the request for the given tagID and get the JSON response
            JsonElement jsonResponse = CoreDataFunctions.makeGetJsonRequest(web.build().toString());

            // This blank object is what comes back when the reply parses but is unsuccessful,
            // because the success branch below is then skipped and execution reaches the final
            // log.
            result = new AssetExistence();

            if (jsonResponse == null) {// null means an error occurred in the web request
                logMsg = "An error occurred while checkToSeeIfAssetExistsWithAssetNumber for tagID: %s. The response was null.";
                Log.e(TAG, String.format(logMsg, assetNumber));

                return new AssetExistence();
            } else {
                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                if (nektarResult.success) {
                    // getAsJsonObject throws when value is not a JSON object (a null value throws
                    // too), and the outer catch then returns a blank AssetExistence.
                    JsonObject tagCheckResult = nektarResult.value.getAsJsonObject();

                    if (tagCheckResult != null) {
                        result = new GsonBuilder().serializeNulls().create().fromJson(tagCheckResult, AssetExistence.class);
                        result.assetNumber = assetNumber;

                        // Every number whose existence code is not 1 is written to the asset
                        // history. A failure there is logged at verbose level and does not change
                        // the returned result.
                        if (result.existence != 1) {
                            try {
                                PreviousAssets.insertNewQuery(assetNumber, "Asset");
                            } catch (Exception ex) {
                                String message = "Exception occurred while inserting asset to Asset History. The exception was: ";
                                message += ex;
                                Log.v(TAG, message, ex);
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            logMsg = "Exception occurred while checkToSeeIfAssetExistsWithAssetNumber for tagID: %s. The exception is as follows: ";
            logMsg += ex;
            Log.e(TAG, String.format(logMsg, assetNumber), ex);

            return new AssetExistence();
        }

        logMsg = "Tag check response for + %s is : %s";
        Log.d(TAG, String.format(logMsg, assetNumber, String.valueOf(result.existence)));

        return result;
    }

    /**
     * Batch validity check that checkSingleAssetValidity, and through it both activate methods,
     * rely on. It strips the prefix from each number, posts {"AssetNumbers": [...]} to the v6 path
     * with isLegacy set to the inverse of the V2 flag, and returns the server's list of
     * AssetExistence. It returns null when the reply is null or anything throws, an empty list
     * when the server reports no success, and otherwise the parsed list in the server's order.
     */
    public static ArrayList<AssetExistence> checkMultiAssetValidity(Set<String> assetNums, boolean returnValidTaskDefIDs) {

        String logMsg = "Checking if tag already exists: %s";
        Log.d(TAG, String.format(logMsg, TextUtils.join(",", assetNums)));

        try {
            JsonArray assetNumbers = new JsonArray();

            // An empty set still sends a request, with an empty AssetNumbers array.
            if(assetNums != null && !assetNums.isEmpty()){

                // Strip the tag prefix from each asset number
                String fileHeader = "QR0000ADFAB77";
                for (String assetNumber : assetNums) {
                    // Example: prefix + "A123" becomes "A123", and "B7" passes unchanged. Two
                    // inputs that differ only by the prefix both end up in the array, since a
                    // JsonArray keeps duplicates.
                    if(assetNumber.startsWith(fileHeader)){
                        assetNumber = assetNumber.replaceAll(fileHeader,"");
                    }

                    assetNumbers.add(assetNumber);
                }
            }

            Uri.Builder web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.check_for_asset_t_validity_v6_get_beta))
                    .appendQueryParameter("isLegacy", Boolean.toString(!UserConstants.allowV2Functions()));

            if (returnValidTaskDefIDs){
                web.appendQueryParameter("returnValidTaskDefIDs", Boolean.toString(true));
            }

            Uri builtWeb = web.build();


            JsonObject jObject = new JsonObject();
            // The numbers travel in a POST body rather than the query, with the only query
            // parameters being isLegacy and the optional returnValidTaskDefIDs.
            jObject.add("AssetNumbers", assetNumbers);

            // Create the request for the given tagID and get the JSON response
            JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(builtWeb.toString(), jObject);

            // Stays null when the reply is null, which separates a missing reply (null) from an
            // unsuccessful one (empty list).
            ArrayList<AssetExistence> finalResult = null;

            if (jsonResponse == null) {// null means an error occurred in the web request
                logMsg = "An error occurred while checkToSeeIfAssetExistsWithAssetNumber for tagID: %s. The response was null.";
                Log.e(TAG, String.format(logMsg, TextUtils.join(",", assetNums)));

            } else {
                NektarResult nektarResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                finalResult = new ArrayList<>();

                if (nektarResult.success) {
                    JsonArray tagCheckResult = nektarResult.value.getAsJsonArray();

                    if (tagCheckResult != null) {
                        // For a Collection type Gson builds an ArrayList, which is what lets the
                        // result be held in this ArrayList variable.
                        finalResult = new GsonBuilder().serializeNulls().create().fromJson(tagCheckResult, new TypeToken<Collection<AssetExistence>>(){}.getType());

                        // Record the queried asset numbers in the asset history
                        try {
                            // The history records the numbers exactly as passed in, prefix
                            // included, not the stripped copies sent to the server.
                            PreviousAssets.insertNewQuery(assetNums, "Asset");
                        } catch (Exception ex) {
                            String message = "Exception occurred while inserting asset to Asset History. The exception was: ";
                            message += ex;
                            Log.v(TAG, message, ex);
                        }
                    }
                }


            }

            // Reached for both the null-reply and the parsed cases; only an exception takes the
            // separate null return below.
            return finalResult;

        } catch (Exception ex) {
            logMsg = "Exception occurred while checkToSeeIfAssetExistsWithAssetNumber. The exception is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);

            return null;
        }
    }

    /**
     * Wraps one number into a set for checkMultiAssetValidity and returns the first entry of the
     * answer. A null list and an empty list both become a blank AssetExistence, so callers see a
     * failed request and an empty answer the same way. The strip here is repeated inside
     * checkMultiAssetValidity; the second pass finds nothing left to remove.
     */
    public static AssetExistence checkSingleAssetValidity(String assetNumber, boolean returnValidTaskDefIDs) {

        // Strip the tag prefix so the asset number can be referenced properly
        String fromIdentifier = "QR0000ADFAB77";
        if (assetNumber != null && assetNumber.startsWith(fromIdentifier)) {
            assetNumber = assetNumber.replaceAll(fromIdentifier, "");
        }

        // A null number gives a set holding null; startsWith then throws inside
        // checkMultiAssetValidity, which returns null, so this method returns a blank
        // AssetExistence.
        HashSet<String> assetNumbers = new HashSet<>(Collections.singletonList(assetNumber));

        ArrayList<AssetExistence> result = checkMultiAssetValidity(assetNumbers, returnValidTaskDefIDs);

        // Only the first entry is used; with one number sent the server list is expected to hold
        // one entry, and any extra ones are ignored.
        if(result != null && !result.isEmpty()){
            return result.get(0);
        } else {
            return new AssetExistence();
        }
    }

    /**
     * Posts a property-based asset, then uploads its images. Returns a status text for display,
     * which starts with "Error" when the asset was not created (uploadCachedItems keeps it then).
     */
    public static String activateAssetWithAssetNumber(WorkingAsset workingAsset, String assetNumber, String spatial, boolean isCached) {
        String logMsg;
        String result = "";
        // The availability lookup runs before the try, so it is outside this method's catch. Only
        // existence code 1 goes on to creation; every other code, including whatever a blank
        // AssetExistence carries, leads to the "Tag already exists" text.
        int tagValidity = checkSingleAssetValidity(assetNumber, false).existence;

        try {
            if (tagValidity == 1) { // Tag is available
                logMsg = "Activating asset for number: %s";
                Log.d(TAG, String.format(logMsg, assetNumber));

                JsonObject jObject = new JsonObject();

                // Fetches the client id and the user id to build the activation request
                SharedPreferences sharedPref = NektarApplication.getMainSharedPreferences();
                // Missing preferences fall back to empty strings, which are sent as they are.
                String clientID = sharedPref.getString("Client_ClientID", "");
                String userID = sharedPref.getString("User_UserID", "");
                // Adds the asset number to the sync tag
                jObject.addProperty("TAG_RFID", "QR0000ADFAB77" + assetNumber);
                // TAG_RFID above is the fixed prefix joined to the number, the reverse of the
                // strip done by the validity checks, while TAG_SEAL carries the bare number.
                jObject.addProperty("TAG_SEAL", assetNumber);
                // Add the client id
                jObject.addProperty("CLIENT_ID", clientID);
                // Add the user id
                jObject.addProperty("CREATED_BY", userID);
                // Add the date and time the asset was activated
                jObject.addProperty("ACTIVE_DATE", (workingAsset.isCached) ? workingAsset.createdDate : DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian());
                // Add the location
                jObject.addProperty("SPATIAL", spatial);
                // Add whether the activation was done offline
                jObject.addProperty("CREATED_OFFLINE", isCached);

                // Elements are the locally stored field values of the working asset, read by its
                // local row id in the order the DAO returns them; that order decides how repeated
                // names are joined.
                List<WorkingAssetElement> workingElementList = WorkingAssetElement.getWorkingAssetElements(workingAsset.id);

                // Loops through all of the input fields that exist for the given asset subtype and adds them to the json request
                for (WorkingAssetElement workingElement : workingElementList) {
                    // A name already present, including one of the fixed keys set above such as
                    // CLIENT_ID, has the new value appended after "||". Example: two elements
                    // named COLOR holding "Red" and " Blue " give "Red||Blue", the second value
                    // trimmed. An element named like a fixed key therefore extends that key's
                    // value instead of replacing it.
                    if (jObject.has(workingElement.name)) {
                        String current = jObject.get(workingElement.name).getAsString();

                        String nextVal = HelperFunctions.UTF8Encode(workingElement.getValue()).trim();

                        // Empty values are skipped so they never add a trailing "||". PROJECT_ID
                        // is the exception: a repeat replaces the earlier value (with the raw,
                        // unencoded value, or "" when empty) instead of joining, so only one
                        // project reference reaches the lookup below.
                        if ((nextVal == null || nextVal.isEmpty()) || workingElement.name.equals("PROJECT_ID")) {

                            // Only the `PROJECT_ID` property can be whitespace
                            if(workingElement.name.equals("PROJECT_ID")){
                                jObject.addProperty(HelperFunctions.UTF8Encode(workingElement.name), (nextVal == null || nextVal.isEmpty()) ? "" : workingElement.getValue());
                            }

                            continue;
                        }

                        String newVal = current + "||" + nextVal;

                        jObject.addProperty(HelperFunctions.UTF8Encode(workingElement.name), newVal);
                    } else {
                        // First occurrence of a name: an empty trimmed value is skipped, so the
                        // key stays absent; otherwise the encoded but untrimmed value is stored.
                        String newVal = HelperFunctions.UTF8Encode(workingElement.getValue()).trim();
                        if (newVal == null || newVal.isEmpty())
                            continue;

                        jObject.addProperty(HelperFunctions.UTF8Encode(workingElement.name), HelperFunctions.UTF8Encode(workingElement.getValue()));
                    }
                }

                // PROJECT_ID as gathered from the elements is an identifier, and it is swapped for
                // the projectId of the first local Project matching it. With no match an empty
                // PROJECT_ID is sent and a note is added to result; the success text later places
                // that note after "Asset created successfully.".
                if (jObject.has("PROJECT_ID")) {

                    List<Project> currProj = Project.getProjectsByIdentifier(jObject.get("PROJECT_ID").getAsString());

                    if (!currProj.isEmpty()) {
                        // Use the first matching project's ID
                        jObject.addProperty("PROJECT_ID", currProj.get(0).projectId);
                    } else {
                        jObject.addProperty("PROJECT_ID", "");

                        result += "The asset was not attached to a project. ";
                        result += "A project folder may have been mistakenly selected or an error occurred finding the project.";
                    }
                }

                Calendar c = new GregorianCalendar();
                // ZONE_OFFSET is the raw offset in milliseconds without daylight saving. For
                // example -18000000 / 3600000 = -5, sent as -5.0. The division is done in floating
                // point, so offsets such as 5.5 are kept. Daylight saving goes separately in timezoneUseDST.
                float hourOffsetFromUTC = (float) c.get(Calendar.ZONE_OFFSET) / 3600000;
                boolean useDST = c.getTimeZone().useDaylightTime();

                // The element map is nested under AssetElements next to the two timezone fields
                // rather than sent as the top-level body.
                JsonObject saveDict = new JsonObject();
                saveDict.add("AssetElements", jObject);
                saveDict.addProperty("timezoneOffset", hourOffsetFromUTC);
                saveDict.addProperty("timezoneUseDST", useDST);

                logMsg = "Asset Dictionary JSON";
                // The first argument is the log tag, so this entry is logged under the message
                // text instead of TAG.
                Log.d(logMsg, jObject.toString());

                Uri.Builder uploadAsset = new Uri.Builder().scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.insert_new_asset_post_beta));

                // Post the asset and get the JSON response
                JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(uploadAsset.build().toString(), saveDict);

                // A null reply replaces any project note with the plain error text, which
                // uploadCachedItems treats as a failure and so keeps the working asset.
                if (jsonResponse == null) {
                    logMsg = "An error occurred creating an asset in [ScanFunctions activateAssetWithAssetNumber]. The response was null";
                    Log.e(TAG, logMsg);

                    result = "Error creating asset.";
                } else {
                    NektarResult nResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                    // Only this branch reaches the image upload, so images are sent only after the
                    // server accepted the asset.
                    if (nResult.isSuccess()) {
                        result = "Asset created successfully. " + result;

                        String photoResult = "Photo(s) appended successfully. ";
                        // The new asset's server ID is looked up by number after creation, then
                        // the images stored under the working asset's local row id go to that
                        // asset's gallery. An image failure only changes the trailing photo text;
                        // the result still starts with "Asset created successfully.".
                        String assetID = AssetAsyncFunctions.fetchAssetIDByAssetNumber(assetNumber);

                        boolean uploadSuccessful = uploadAllAssetImages(assetID, workingAsset.id);

                        if (!uploadSuccessful) {
                            photoResult = "Error attaching some photo(s) to asset.";
                        }

                        result += photoResult;

                    } else if (!nResult.isSuccess()) {
                        // On failure an error text with the server's message replaces the whole
                        // result, dropping any project note built above.
                        result = TextUtils.isEmpty(nResult.message) ? "Error creating asset." : "Error creating asset. " + nResult.message;
                    } else {
                        logMsg = "An error occurred creating an asset in [ScanFunctions activateAssetWithAssetNumber]. The response was : %s";
                        Log.e(TAG, String.format(logMsg, jsonResponse));

                        result = "Error creating asset.";
                    }
                }

            } else {
                logMsg = "An error occurred creating an asset in [ScanFunctions activateAssetWithAssetNumber]. Tag already exists. The response is as follows: %s";
                Log.e(TAG, String.format(logMsg, String.valueOf(tagValidity)));

                // This text starts with "Error", so a cached asset that hits it stays queued in
                // uploadCachedItems with this message.
                result = "Error creating asset. Tag already exists.";
            }

        } catch (Exception ex) {
            logMsg = "An exception occurred creating an asset in [ScanFunctions activateAssetWithAssetNumber]. The error is as follows ";
            logMsg += ex;

            Log.e(TAG, logMsg, ex);

            result = "Error creating asset.";
        }

        return result;
    }

    /**
     * Overload for live activation: CREATED_OFFLINE is sent as false, while the ACTIVE_DATE source
     * still follows workingAsset.isCached rather than this flag.
     */
    public static String activateAssetWithAssetNumber(WorkingAsset workingAsset, String assetNumber, String spatial) {
        return activateAssetWithAssetNumber(workingAsset, assetNumber, spatial, false);
    }

    /**
     * V2 activation that sends a flat body with AssetDefID, AssetNumber, client and user IDs,
     * date, spatial string, project and an ElementValues array of {ElementDefID, Value}. Image
     * elements are uploaded first through uploadImage and referenced by the returned image ID. If
     * any image upload fails, the images already sent are deleted and "Photo Fail" is returned
     * before the asset is posted. After a successful post the gallery images are uploaded and, for
     * non-cached assets, working values are cleared as the definition dictates.
     */
    public static String activateAssetTWithAssetNumber(WorkingAsset workingAsset, String assetNumber, boolean isCached) {
        String logMsg;
        String result = "";
        // Same availability gate as the V1 method: only existence 1 creates an asset, and the
        // lookup sits outside the try.
        int tagValidity = checkSingleAssetValidity(assetNumber, false).existence;

        try {
            if (tagValidity == 1) { // Tag is available
                logMsg = "Activating asset_T for number: %s";
                Log.d(TAG, String.format(logMsg, assetNumber));

                JsonObject jObject = new JsonObject();

                // Fetches the client id and the user id to build the activation request
                SharedPreferences sharedPref = NektarApplication.getMainSharedPreferences();
                String clientID = sharedPref.getString("Client_ClientID", "");
                String userID = sharedPref.getString("User_UserID", "");

                // Keys here are PascalCase and flat, unlike the upper-case AssetElements map of
                // the V1 body; the project goes as an ID directly with no identifier lookup.
                jObject.addProperty("AssetDefID", workingAsset.getAssetDefId());
                jObject.addProperty("AssetNumber", assetNumber);

                // Add the client id
                jObject.addProperty("ClientID", clientID);
                // Add the user id
                jObject.addProperty("CreatedBy", userID);
                // Add the date and time the asset was activated
                jObject.addProperty("CreatedDate", (workingAsset.isCached) ? workingAsset.createdDate : DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian());
                // Add the location
                jObject.addProperty("Spatial", Location.getSpatialString(workingAsset.getSpatialString()));

                jObject.addProperty("ProjectID", workingAsset.getProjectId());

                jObject.addProperty("CreatedOffline", isCached);

                List<WorkingAssetElement> workingElementList = WorkingAssetElement.getWorkingAssetElements(workingAsset.id);
                JsonArray elements = new JsonArray();

                // Remembers each ElementDefID already emitted. A later element with the same
                // definition ID is still built but not added, so the first occurrence wins.
                ArrayList<Long> elementAdded = new ArrayList<>();
                // Becomes true once any element carries shouldAutoClear and then stays true; after
                // a successful post it selects clearing of the flagged elements only.
                boolean shouldAutoClear = false;

                // Loops through all of the input fields that exist for the given asset_T def and adds them to the json request
                ArrayList<ImageData> deleteQueue = new ArrayList<>();
                // deleteQueue collects the images sent so far in this call so that a later image
                // failure can remove them from the server again.
                for (WorkingAssetElement workingElement : workingElementList) {
                    JsonObject obj = new JsonObject();

                    obj.addProperty("ElementDefID", String.valueOf(workingElement.elementDefId));

                    if (!shouldAutoClear) {
                        shouldAutoClear = workingElement.shouldAutoClear;
                    }
                    if (ElementTypes.isImageElement(workingElement.type)) {
                        // An image element's value holds a local object row id as text; a null or
                        // non-numeric value means no photo, and an empty Value is sent.
                        if (workingElement.value != null && HelperFunctions.isNumeric(workingElement.value)) {

                            WorkingAssetElementObject image = WorkingAssetElementObject.getObjectById(Integer.parseInt(workingElement.value));

                            if (image != null) {
                                String elementType = ElementTypes.getElementType(workingElement.type);
                                // Create the image data for the upload
                                ImageData data = new ImageData(elementType, "", image.data);
                                // The entry is queued before the upload with an empty image ID,
                                // then on success it is removed and re-added carrying the server's
                                // ID. On failure the just-queued entry is still in the queue when
                                // deleteImages runs.
                                deleteQueue.add(data);

                                // set delete params, upload the photo and then
                                // remove object params
                                NektarResult result1 = uploadImage(data);

                                if (result1.success) {
                                    deleteQueue.remove(data);

                                    // add the object params again in case there is still
                                    // a failure and its required for deletion of the image
                                    String imageId = result1.value.getAsString();
                                    data.imageID = imageId;
                                    deleteQueue.add(data);

                                    obj.addProperty("Value", imageId);
                                } else {
                                    Log.d(TAG, "Failed to upload photo in asset_T. Terminating rest of the upload process");
                                    deleteImages(deleteQueue);
                                    // Returns before the asset is posted; uploadCachedItems
                                    // matches this exact text to keep the cached asset for another
                                    // try.
                                    return "Photo Fail";
                                }
                            } else {
                                obj.addProperty("Value", "");
                            }
                        } else {
                            obj.addProperty("Value", "");
                        }
                    } else {
                        obj.addProperty("Value", workingElement.getValue());
                    }

                    // Uses a list lookup, so the check costs one scan of the IDs already added for
                    // each element.
                    if (!elementAdded.contains(workingElement.elementDefId)) {
                        elements.add(obj);
                        elementAdded.add(workingElement.elementDefId);
                    }
                }

                jObject.add("ElementValues", elements);

                logMsg = "Asset_T Dictionary JSON";
                Log.d(logMsg, jObject.toString());

                Uri.Builder uploadAssetT = new Uri.Builder().scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(R.string.insert_new_asset_t_post_beta));

                // Post the asset and get the JSON response
                JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(uploadAssetT.build().toString(), jObject);
                logMsg = "Asset append response";
                Log.d(logMsg, String.valueOf(jsonResponse));

                // With a null reply a default-constructed NektarResult is tested instead, which
                // sends control to the error branch unless that default reports success.
                NektarResult nResult = new NektarResult();
                if (jsonResponse != null) {
                    nResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                }

                // Unlike the V1 method, there is no project note here, so the success text is just
                // the created line followed by the photo text.
                if (nResult.isSuccess()) { // Response is successful
                    result = "Asset created successfully. ";

                    String photoResult = "Photo(s) appended successfully. ";
                    String assetID = AssetAsyncFunctions.fetchAssetIDByAssetNumber(assetNumber);

                    boolean uploadSuccessful = uploadAllAssetImages(assetID, workingAsset.id);

                    if (!uploadSuccessful) {
                        photoResult = "Error attaching some photo(s) to asset.";
                    }

                    // Cached uploads never clear working values; only a live activation resets the
                    // working elements after success.
                    if(!workingAsset.isCached) {

                        // The definition decides: its shouldAutoClear clears every value of the
                        // working asset, otherwise when any element carried the flag only the
                        // flagged elements are cleared. A definition that cannot be found clears
                        // nothing.
                        AssetDefinition_T assetDefT = AssetDefinition_T.getAssetDefinitionByDefId(workingAsset.assetDefId);

                        if (assetDefT != null) {

                            logMsg = "Checking if asset items should be cleared. " + assetDefT.assetSubType;
                            Log.v(TAG, logMsg);

                            if (assetDefT.shouldAutoClear) {

                                logMsg = "Clearing all asset items.";
                                Log.v(TAG, logMsg);

                                WorkingAssetElement.clearAllAssetValues(workingAsset.id, assetDefT.assetDefId);

                            } else if (shouldAutoClear && !assetDefT.shouldAutoClear) {

                                logMsg = "Clearing individual asset items.";
                                Log.v(TAG, logMsg);

                                WorkingAssetElement.autoClearElements(workingAsset.id);

                            }
                        }
                    }

                    result += photoResult;

                } else {
                    logMsg = "An error occurred creating an asset_T in [ScanFunctions activateAssetTWithAssetNumber]. The response was : %s";
                    Log.e(TAG, String.format(logMsg, jsonResponse));

                    // Both a null reply and a server failure produce this text; the server's
                    // message is not included, unlike the V1 method.
                    result = "Error creating asset.";
                }

            } else {
                logMsg = "An error occurred creating an asset_T in [ScanFunctions activateAssetTWithAssetNumber]. Tag already exists. The response is as follows: %s";
                Log.e(TAG, String.format(logMsg, String.valueOf(tagValidity)));

                result = "Error creating asset. Tag already exists.";
            }

        } catch (Exception ex) {
            logMsg = "An exception occurred creating an asset_T in [ScanFunctions activateAssetTWithAssetNumber]. The error is as follows ";
            logMsg += ex;

            Log.e(TAG, logMsg, ex);

            result = "Error creating asset.";
        }

        return result;
    }

    /**
     * Overload for live activation: CreatedOffline is sent as false.
     */
    public static String activateAssetTWithAssetNumber(WorkingAsset workingAsset, String assetNumber) {
        return activateAssetTWithAssetNumber(workingAsset, assetNumber, false);
    }

    /**
     * Records an offline scan in the working cache and returns the row id from insertOrReplace
     * cast to int. When the insert throws, it returns 0 and plays the fail sound. A failing
     * history insert afterwards is ignored and does not change the returned id.
     */
    public static Integer appendCachedOccurrences(String scanEntryString, String assetClassAndType, String assetTag) {
        String logMsg;
        Integer result = 0;
        try {
            // insertOrReplace returns a long row id; the int cast keeps only its low 32 bits.
            result = (int) WorkingCache.getWorkingCacheDaoInstance().insertOrReplace(new WorkingCache(scanEntryString, assetClassAndType, assetTag, DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian()));

        } catch (Exception ex) {
            logMsg = "An exception occurred while adding cached occurrence. The exception is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);

            NektarApplication.vibrateAndMakeFailSound();
            return result;
        }

        try {
            // The history write happens only after the cache row was stored, because the earlier
            // failure path returns first.
            PreviousAssets.insertNewQuery(scanEntryString, "Asset");
        } catch (Exception e) {
            // ignored
        }

        return result;
    }

    /**
     * Copies each given working task, with its sections, elements, element images and contacts,
     * into new rows tied to intForAssociation so uploadCachedItems can send the copy later. Both
     * date fields of the copy get the current time, and a zero latitude or longitude is filled
     * from MenuActivity's current location. Returns "Success", or "Failed" on any exception.
     */
    public static String appendCachedTasks(List<WorkingTask> taskEntryList, Integer intForAssociation) {

        String logMsg;

        try {
            // Read once before the loop, so every task in the batch that lacks coordinates
            // receives the same location.
            android.location.Location lastKnownLocation = MenuActivity.getCurrentLocation();
            long workingTaskId;

            for (WorkingTask workingTask : taskEntryList) {
                WorkingTask addTask = new WorkingTask(workingTask.taskDefId, workingTask.taskId, workingTask.taskAssetId, workingTask.getTaskName(), workingTask.getOperationName(), workingTask.taskDescription, workingTask.notificationComment, workingTask.workOrderId, workingTask.lineItemId, workingTask.count, (workingTask.latitude == 0) ? lastKnownLocation.getLatitude() : workingTask.latitude, (workingTask.longitude == 0) ? lastKnownLocation.getLongitude() : workingTask.longitude, workingTask.user, workingTask.userId, DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(), DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(), false, false, true, workingTask.isTaskRef, workingTask.parenTaskId, intForAssociation, "");
                // The new row id becomes the owner of the copied sections, elements, images and
                // contacts; the original task id (workingTask.id) is used only to read them.
                workingTaskId = WorkingTask.getWorkingTaskDaoInstance().insert(addTask);

                List<WorkingTaskSection> taskSections = WorkingTaskSection.getTaskSectionsByTaskId(workingTask.id.intValue());
                WorkingTaskSection pushSection;

                for (WorkingTaskSection section: taskSections){
                    pushSection = new WorkingTaskSection(workingTaskId,
                            section.sectionId,
                            workingTask.taskDefId,
                            section.sectionName,
                            section.sectionDescription,
                            section.sectionOrder,
                            section.isCollapsedByDefault);

                    WorkingTaskSection.getWorkingTaskSectionDaoInstance().insert(pushSection);
                }

                List<WorkingTaskElement> taskElements = WorkingTaskElement.getElementsByTaskId(workingTask.id);
                for (WorkingTaskElement element : taskElements) {

                    WorkingTaskElement insertElement = new WorkingTaskElement(workingTaskId,
                            element.taskId,
                            element.caption,
                            element.elementId,
                            element.elementOrder,
                            element.elementType,
                            element.value,
                            element.isMandatory,
                            element.mobileLabel,
                            element.isReadOnly,
                            element.isVisible,
                            element.shouldAutoClear,
                            element.taskDefId,
                            element.sectionId,
                            element.wasEdited);

                    long elementID;
                    // The copied element's id is kept so a copied image object can point back at
                    // this copy rather than at the original element.
                    elementID = WorkingTaskElement.getWorkingTaskElementDaoInstance().insert(insertElement);
                    // If the value for the input is not empty, and it is an image element, append it to the object table as well
                    if (!element.getValue().isEmpty() && ElementTypes.isImageElement(element.elementType)) {
                        // Get the working object with that element's value as the PK
                        WorkingTaskElementObject elementImage = WorkingTaskElementObject.getObjectById(Integer.parseInt(element.value));
                        // Image element values hold an object row id, so the image is duplicated
                        // under the new task and element and the copy's value is rewritten to the
                        // new object id. Example: value "42" means object 42 is copied; if the
                        // insert returns 97, the copied element's value becomes "97". A -1 insert
                        // result leaves the old id in place.
                        if (elementImage != null) {
                            // Add the new object to the object table
                            WorkingTaskElementObject objectForAppend = new WorkingTaskElementObject(workingTaskId, elementID, elementImage.timestamp, elementImage.data);
                            long result = WorkingTaskElementObject.insertTaskElementObject(objectForAppend);
                            // If it was successful, replace the objectID that exists in the element table
                            if (result != -1) {
                                insertElement.value = String.valueOf(result);
                                WorkingTaskElement.getWorkingTaskElementDaoInstance().update(insertElement);
                            }
                        }
                    }
                }

                // Only name, email, company and image URL are carried over to the copy.
                List<WorkingContact> contactsForTask = WorkingContact.getAllContactsForTask(workingTask.id.intValue());

                for(WorkingContact c: contactsForTask){

                    WorkingContact pushContact = new WorkingContact(workingTaskId,
                            c.name,
                            c.email,
                            c.company,
                            c.imageUrl
                            );
                    WorkingContact.getWorkingContactDaoInstance().insert(pushContact);
                }

                // After the copy is written, an auto-clear task resets the original:
                // createWorkingTaskElementsCopy runs for its id and definition and its contacts
                // are deleted, while the cached copy keeps the entered data.
                if(workingTask.shouldAutoClear()){
                    WorkingTaskElement.createWorkingTaskElementsCopy(workingTask.id.intValue(), workingTask.taskDefId);
                    WorkingContact.deleteContactsForTask(workingTask.id.intValue());
                }
            }
        } catch (Exception ex) {
            logMsg = "An exception occurred while caching task(s). The exception is as follows: ";
            logMsg += ex;
            // Logged at debug level; callers only see "Failed".
            Log.d(TAG, logMsg, ex);
            return "Failed";
        }

        return "Success";
    }

    /**
     * Copies one working asset with its sections, elements and element objects into new rows
     * linked to intForAssociation, giving the copy fresh timestamps and a spatial string passed
     * through Location.getSpatialString. Image element values are remapped to copied objects as in
     * appendCachedTasks. Returns "Success", or "Failed" on any exception.
     */
    public static String appendCachedAssets(WorkingAsset currAsset, long intForAssociation) {
        String logMsg;
        long newID;

        try {
            WorkingAsset cachedAsset = new WorkingAsset(currAsset.assetId,
                    currAsset.assetNumber,
                    currAsset.assetIdentifier,
                    currAsset.assetDefId,
                    currAsset.assetClass,
                    currAsset.assetType,
                    currAsset.assetSubType,
                    currAsset.projectId,
                    Location.getSpatialString(currAsset.getSpatialString()),
                    DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(),
                    DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian(),
                    false,
                    false,
                    true,
                    intForAssociation,
                    ""
            );

            // newID is the copy's local id and becomes the owner of every copied section, element
            // and object.
            newID = WorkingAsset.getWorkingAssetDaoInstance().insert(cachedAsset);

            List<WorkingAssetSection> assetSections = WorkingAssetSection.getAssetSectionsByAssetId(currAsset.id);
            WorkingAssetSection pushSection;

            for (WorkingAssetSection section: assetSections){
                pushSection = new WorkingAssetSection(newID,
                        section.sectionDefId,
                        section.assetDefId,
                        section.sectionName,
                        section.sectionDescription,
                        section.sectionOrder,
                        section.isCollapsedByDefault);

                WorkingAssetSection.getWorkingAssetSectionDaoInstance().insert(pushSection);
            }

            List<WorkingAssetElement> assetElements = WorkingAssetElement.getWorkingAssetElements(currAsset.id);

            for (WorkingAssetElement element : assetElements) {

                WorkingAssetElement insertElement = new WorkingAssetElement(newID,
                        element.elementDefId,
                        element.assetDefId,
                        element.sectionDefId,
                        element.name,
                        element.alias,
                        element.caption,
                        element.type,
                        element.order,
                        element.isMandatory,
                        element.isReadOnly,
                        element.isVisible,
                        element.value,
                        element.shouldAutoClear,
                        element.lastModified,
                        false);

                // insertedElementID lets a copied image object point at this copied element.
                long insertedElementID = WorkingAssetElement.getWorkingAssetElementDaoInstance().insert(insertElement);

                // If the value for the input is not empty, and it is an image element, append it to the object table as well
                if (!element.getValue().isEmpty() && ElementTypes.isImageElement(element.type)) {
                    // Get the working object with that element's value as the PK
                    WorkingAssetElementObject elementImage = WorkingAssetElementObject.getObjectById(Integer.parseInt(element.value));
                    // Same remap as for tasks: the image object is duplicated under the copy and,
                    // when the insert does not return -1, the copied element's value becomes the
                    // new object id.
                    if (elementImage != null) {
                        // Add the new object to the object table
                        WorkingAssetElementObject objectForAppend = new WorkingAssetElementObject(newID, insertedElementID, elementImage.timestamp, elementImage.data);
                        long result = WorkingAssetElementObject.insertAssetElementObject(objectForAppend);
                        // If it was successful, replace the objectID that exists in the element table
                        if (result != -1) {
                            insertElement.value = String.valueOf(result);
                            WorkingAssetElement.getWorkingAssetElementDaoInstance().update(insertElement);
                        }
                    }
                }
            }

            // Every element object listed for the source asset is then copied again under newID
            // with element id -1, keeping its comment and guid; uploadAllAssetImages later reads
            // objects by this same asset id.
            List<WorkingAssetElementObject> objectListFromTempID = WorkingAssetElementObject.getAllWorkingAssetElementObjectByAssetId(currAsset.id);

            for (WorkingAssetElementObject objectEntry : objectListFromTempID) {
                WorkingAssetElementObject objectForAppend = new WorkingAssetElementObject(newID, -1L, objectEntry.timestamp, objectEntry.comment, objectEntry.data, objectEntry.guid);
                WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().insert(objectForAppend);
            }

        } catch (Exception ex) {
            logMsg = "An exception occurred while caching asset. The exception is as follows: ";
            logMsg += ex;
            Log.d(TAG, logMsg, ex);
            return "Failed";
        }

        return "Success";
    }

    /**
     * Replays the working cache. It aborts with "Failed" unless ReachabilityTest reports
     * "Success"; then for each cache entry it uploads its assets and its tasks, deleting each
     * working row that went through and storing the error message on each that did not. An entry
     * is removed only when everything under it succeeded. It ends with "Error" plus the fail sound
     * if WorkingCache still reports an error, else "Success" with the success sound.
     */
    public static String uploadCachedItems(Context passedContext) {

        String logMsg;
        String resultStatus = "";

        try {
            // get() blocks this thread until the test finishes; an exception leaves resultStatus
            // at "" and so aborts the upload below.
            resultStatus = new ReachabilityTest(passedContext).execute().get();
        } catch (Exception ex) {
            // Ignored; a status other than "Success" aborts the upload below
        }

        if (resultStatus.equals("Success")) {
            logMsg = "Reachability test success. Proceeding with cached items upload";
            Log.d(TAG, logMsg);
        } else {
            logMsg = "Reachability test failed. Aborting cached items upload";
            Log.d(TAG, logMsg);

            return "Failed";
        }

        String assetResult;

        boolean uploadAllSuccess;

        List<WorkingCache> cachedItemList = WorkingCache.getAllWorkingCacheItems();

        // The V2 flag is read once, so every asset in this run uses the same activation method.
        boolean v2Allowed = UserConstants.allowV2Functions();

        for (WorkingCache working : cachedItemList) {
            // Reset for each cache entry; any failed asset or task under the entry keeps the entry
            // for a later run.
            uploadAllSuccess = true;

            // The two counts choose the path: tasks only, or assets with their tasks. With both
            // counts zero neither branch runs, uploadAllSuccess stays true and the entry is
            // deleted below.
            long cachedAssetCount = WorkingCache.getCachedAssetsCountForId(working.id);
            long cachedTaskCount = WorkingCache.getCachedTasksCountForId(working.id);

            if (cachedAssetCount == 0 && cachedTaskCount > 0) {
                List<WorkingTask> taskEntryList = WorkingCache.getCachedTaskListForId(working.id);
                WorkingTaskDao workingTaskDao = WorkingTask.getWorkingTaskDaoInstance();

                for (WorkingTask singleTask :
                        taskEntryList) {
                    // Upload the cached task for the asset
                    String assetID = AssetAsyncFunctions.fetchAssetIDByAssetNumber(working.assetNumber);
                    // The asset ID is looked up again for every task, one request each, and passed
                    // as a one-element set so the body carries a single AssetID with
                    // CreatedOffline true.
                    NektarResult result = appendTaskForTaskEntry(singleTask, Collections.singleton(assetID), true);

                    if (!result.isSuccess()) { // An error occurred uploading the task
                        uploadAllSuccess = false;
                        singleTask.setMessage(result.message);
                        // A failed task is kept with the server's message, and a successful one is
                        // deleted so it is not sent again.
                        workingTaskDao.update(singleTask);
                    } else {
                        workingTaskDao.delete(singleTask);
                    }
                }

                workingTaskDao.detachAll();

            } else if (cachedAssetCount > 0) {
                List<WorkingAsset> workingAssetList = WorkingCache.getCachedAssetListForId(working.id);
                WorkingAssetDao workingAssetDao = WorkingAsset.getWorkingAssetDaoInstance();

                for (WorkingAsset asset :
                        workingAssetList) {

                    if(v2Allowed){
                        // Both activation paths send CreatedOffline true for every replayed asset.
                        assetResult = activateAssetTWithAssetNumber(asset, asset.assetNumber, true);
                    } else {
                        assetResult = activateAssetWithAssetNumber(asset, asset.assetNumber, asset.getSpatialString(), true);
                    }

                    // Failure is a returned text starting with "Error" or the "Photo Fail" text. Any
                    // other text counts as uploaded, and the working asset row is deleted: an asset
                    // created on the server whose gallery photo failed is not created again.
                    if (assetResult.startsWith("Error") || assetResult.equals("Photo Fail")) { // An error occurred adding the asset to the database
                        uploadAllSuccess = false;
                        asset.setMessage(assetResult);
                        workingAssetDao.update(asset);
                    } else {
                        workingAssetDao.delete(asset);
                    }

                    // For each asset in the entry the entry's task list is read again and every
                    // task in it is sent against that asset's server ID; successful tasks are
                    // deleted and failed ones stay with their message.
                    if (cachedTaskCount > 0) {
                        List<WorkingTask> taskEntryList = WorkingCache.getCachedTaskListForId(working.id);
                        WorkingTaskDao workingTaskDao = WorkingTask.getWorkingTaskDaoInstance();

                        for (WorkingTask singleTask :
                                taskEntryList) {
                            // Upload the cached task for the asset
                            String assetID = AssetAsyncFunctions.fetchAssetIDByAssetNumber(asset.assetNumber);
                            NektarResult result = appendTaskForTaskEntry(singleTask, Collections.singleton(assetID), true);

                            if (!result.isSuccess()) { // An error occurred uploading the task
                                uploadAllSuccess = false;
                                singleTask.setMessage(result.message);
                                workingTaskDao.update(singleTask);
                            } else {
                                workingTaskDao.delete(singleTask);
                            }
                        }

                        workingTaskDao.detachAll();
                    }
                }

                workingAssetDao.detachAll();
            }

            if (uploadAllSuccess) {
                // Only entries whose assets and tasks all succeeded are removed; others stay for
                // the next call.
                WorkingCache.deleteCachedItem(working);
            }
        }

        // The final status comes from WorkingCache.cacheItemHasError, not from the per-entry flags
        // of this run.
        if (WorkingCache.cacheItemHasError()) {
            NektarApplication.vibrateAndMakeFailSound();
            return "Error";
        } else {
            NektarApplication.vibrateAndMakeSuccessSound();
            return "Success";
        }
    }

    /**
     * Older single-asset task upload returning "Success", "Failed", "Failed. Unable to find asset"
     * or "Photo Fail". It builds a flat body with the task fields, timezone data, location and
     * ElementValues, and picks the V2 or older task path. On success it sends a separate
     * notification email request with the new task ID before any auto-clear.
     */
    @Deprecated
    public static String appendTaskForTaskEntry(WorkingTask currTask, String assetID, boolean isCached) {
        String logMsg = "Appending task for asset ID: %s and taskDefID: %s.";
        Log.d(TAG, String.format(logMsg, assetID, currTask.taskDefId));

        try {
            // matches needs the whole string to equal one of the two alternatives; either value
            // stops the upload before any request is made.
            if (assetID.matches("Failed|00000000-0000-0000-0000-000000000000")) {
                return "Failed. Unable to find asset";
            } else {

                TaskDefHeader headerDef = null;

                JsonObject jObject = new JsonObject();
                Calendar c = new GregorianCalendar();
                float hourOffsetFromUTC = (float) (c.get(Calendar.ZONE_OFFSET) / 3600000);
                boolean useDST = c.getTimeZone().useDaylightTime();

                jObject.addProperty("TaskDefID", currTask.taskDefId);
                // Add the assetID to the request
                jObject.addProperty("AssetID", assetID);
                // Add the current date and time to the request
                jObject.addProperty("CreatedDate", (currTask.isCached) ? currTask.getDate() : DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian());
                jObject.addProperty("timezoneOffset", hourOffsetFromUTC);
                jObject.addProperty("timezoneUseDST", useDST);

                jObject.addProperty("WorkOrderID", currTask.workOrderId);
                jObject.addProperty("WorkOrderLineItemID", currTask.lineItemId);
                jObject.addProperty("CreatedOffline", isCached);

                // ParentTaskID is added only for task references.
                if (currTask.isTaskRef) {
                    jObject.addProperty("ParentTaskID", currTask.getParenTaskId());
                }

                android.location.Location lastKnownLocation = MenuActivity.getCurrentLocation();
                // Cached tasks send their stored coordinates, and live ones read the device
                // location at send time.
                jObject.addProperty("Latitude", (currTask.isCached) ? currTask.latitude : lastKnownLocation.getLatitude());
                jObject.addProperty("Longitude", (currTask.isCached) ? currTask.longitude : lastKnownLocation.getLongitude());

                List<WorkingTaskElement> taskElementsList = WorkingTaskElement.getElementsByTaskId(currTask.id);
                JsonArray elements = new JsonArray();

                // First element per ElementDefID wins, as in activateAssetTWithAssetNumber.
                ArrayList<Integer> elementAdded = new ArrayList<>();
                boolean shouldAutoClear = false;

                // Scan every row, column in the table, looking for input fields that the user typed information into
                ArrayList<ImageData> deleteQueue = new ArrayList<>();
                for (WorkingTaskElement taskElement : taskElementsList) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("ElementDefID", String.valueOf(taskElement.elementId));

                    if (!shouldAutoClear) {
                        shouldAutoClear = taskElement.shouldAutoClear;
                    }

                    if (ElementTypes.isImageElement(taskElement.elementType)) {
                        // The value is a local object row id; a null or non-numeric value, or an
                        // id whose object is missing, sends an empty Value.
                        if (taskElement.value == null || !HelperFunctions.isNumeric(taskElement.value)) {
                            obj.addProperty("Value", "");
                        } else {
                            WorkingTaskElementObject image = WorkingTaskElementObject.getObjectById(Integer.parseInt(taskElement.value));

                            if (image != null) {
                                // Determine the correct type of photo
                                String elementType = ElementTypes.getElementType(taskElement.elementType);
                                // Create the image data for the upload
                                ImageData data = new ImageData(elementType, "", image.data);
                                // Same queue handling as in activateAssetTWithAssetNumber: queued
                                // with an empty ID, swapped for the server ID after success.
                                deleteQueue.add(data);

                                // set delete params, upload the photo and then
                                // remove object params
                                NektarResult result = uploadImage(data);

                                if (result.success) {
                                    deleteQueue.remove(data);

                                    // add the object params again in case there is still
                                    // a failure and its required for deletion of the image
                                    String imageId = result.value.getAsString();
                                    data.imageID = imageId;
                                    deleteQueue.add(data);

                                    obj.addProperty("Value", imageId);
                                } else {
                                    Log.d(TAG, "Failed to upload photo in task. Terminating rest of the upload process");
                                    deleteImages(deleteQueue);
                                    // Returned before the task is posted, with the images already
                                    // uploaded deleted just above.
                                    return "Photo Fail";
                                }
                            } else {
                                obj.addProperty("Value", "");
                            }
                        }
                    } else {
                        obj.addProperty("Value", taskElement.getValue());
                    }

                    if (!elementAdded.contains(taskElement.elementId)) {
                        elements.add(obj);
                        elementAdded.add(taskElement.elementId);
                    }
                }

                jObject.add("ElementValues", elements);

                logMsg = "Task Dictionary JSON";
                Log.d(logMsg, jObject.toString());

                // V2 users post to the beta task path and others to the older one; the body is the
                // same for both.
                int pathSegment = UserConstants.allowV2Functions() ? R.string.insert_new_task_post_beta : R.string.insert_new_task_post;

                // Create the request for the given tagID and get the JSON response
                Uri.Builder uploadTask = new Uri.Builder().scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(pathSegment));

                JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(uploadTask.build().toString(), jObject);
                logMsg = "Task append response";
                Log.d(logMsg, String.valueOf(jsonResponse));

                // With a null reply a default-constructed NektarResult is tested, which leads to
                // the failure branch unless that default reports success.
                NektarResult appendResult = new NektarResult();
                if (jsonResponse != null) {
                    appendResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
                }


                if (appendResult.success) {
                    String newTaskId = "";

                    // The new task ID comes from value when present, otherwise an empty ID is
                    // passed on to the email request.
                    if(appendResult.value != null) {
                        newTaskId = appendResult.value.getAsString();
                    }

                    List<WorkingContact> currTaskContacts = WorkingContact.getAllContactsForTask(currTask.id.intValue());
                    JsonArray contactEmails = new JsonArray();

                    // Contacts without an email are skipped; sendTaskScanEmailToContacts makes no
                    // request when the resulting list is empty.
                    for (WorkingContact contact : currTaskContacts) {
                        if(contact.email != null && !contact.email.isEmpty()){
                            contactEmails.add(contact.email);
                        }
                    }

                    // The email outcome is not checked, so the task counts as recorded either way.
                    sendTaskScanEmailToContacts(contactEmails, assetID, newTaskId, currTask.notificationComment);

                    // Only live submissions are reset. The definition's shouldAutoClear runs
                    // createWorkingTaskElementsCopy, otherwise with any flagged element only the
                    // flagged ones are cleared. Contacts, comment and location are reset whenever
                    // this block runs, even when no definition is found.
                    if ((!currTask.isCached) && (currTask.shouldAutoClear() || shouldAutoClear)) {

                        headerDef = TaskDefHeader.getTaskDefByTaskDefId(currTask.taskDefId);

                        if(headerDef != null) {

                            if (headerDef.shouldAutoClear) {
                                WorkingTaskElement.createWorkingTaskElementsCopy(currTask.id.intValue(), currTask.taskDefId);

                            } else if (shouldAutoClear) {

                                WorkingTaskElement.autoClearElements(currTask.id);
                            }
                        }

                            WorkingContact.deleteContactsForTask(currTask.id.intValue());

                            WorkingTask.updateWorkingTaskComment(currTask.id, "");
                            // Zeroed coordinates are what appendCachedTasks treats as missing and
                            // fills from the current location.
                            WorkingTask.updateWorkingTaskLocation(currTask.id, 0, 0);
                        }

                    return "Success"; //Return Success
                } else { // An error occurred inserting the task

                    logMsg = "An error occurred in ScanFunctions.appendTaskForTaskEntry. Unable to record task.";
                    Log.e(TAG, logMsg);

                    // Cached tasks store the server message on their row, so the row carries the
                    // reason for the failure.
                    if (currTask.isCached) {
                        currTask.setMessage(appendResult.message);
                        WorkingTask.getWorkingTaskDaoInstance().update(currTask);
                }

                    return "Failed"; // Return Failed
        }

            }
        } catch (Exception ex) {
            logMsg = "An error occurred in ScanFunctions.appendTaskForTaskEntry. The error is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);

            return "Failed"; // Return Failed
        }
    }

    /**
     * Current task upload used by uploadCachedItems and the two-argument overload. The request
     * nests the task fields under Task and puts the notification contacts and comment beside it,
     * so no separate email request is made here. It returns the parsed NektarResult on success or
     * server failure, (false, "Photo Fail") when an element image cannot be uploaded, and (false,
     * "Failed") on a null reply or exception.
     */
    public static NektarResult appendTaskForTaskEntry(WorkingTask currTask, Set<String> assetIDs, boolean isCached) {
        String logMsg = "Appending task for assets: %s and taskDefID: %s.";
        // assetIDs must be non-null: it is read here before the try.
        Log.d(TAG, String.format(logMsg, Arrays.toString(assetIDs.toArray()), currTask.taskDefId));

        try {

            JsonObject jTaskObject = new JsonObject();
            JsonObject jObject = new JsonObject();


            jTaskObject.addProperty("TaskDefID", currTask.taskDefId);
            // Cached tasks keep their recorded date, and live ones are stamped with the current
            // time.
            jTaskObject.addProperty("CreatedDate", (currTask.isCached) ? currTask.getDate() : DateTimeNow.getFormattedDateTimeWithSecondsAndMeridian());

            jTaskObject.addProperty("WorkOrderID", currTask.workOrderId);
            jTaskObject.addProperty("WorkOrderLineItemID", currTask.lineItemId);
            jTaskObject.addProperty("CreatedOffline", isCached);

            if (currTask.isTaskRef) {
                jTaskObject.addProperty("ParentTaskID", currTask.getParenTaskId());
            }

            // Two or more IDs go as an AssetIDs array at the outer level, exactly one goes as
            // AssetID inside Task, and an empty set sends neither. Example: {"A"} gives
            // Task.AssetID "A"; {"A","B"} gives AssetIDs ["A","B"] beside Task.
            String assetIdentifier = "AssetIDs";

            //If we have one asset, use the "AssetID"
            if(assetIDs.size() > 1){

                // Gson writes the set in its iteration order.
                JsonElement assetIdArray = new Gson().toJsonTree(assetIDs, new TypeToken<Set<String>>(){}.getType());

                jObject.add(assetIdentifier, assetIdArray.getAsJsonArray());

            } else if(assetIDs.size() == 1){

                jTaskObject.addProperty("AssetID", assetIDs.iterator().next());
            }

            JsonArray jContacts = new JsonArray();
            List<WorkingContact> currTaskContacts = WorkingContact.getAllContactsForTask(currTask.id.intValue());

            // Null or blank emails are skipped, and an empty NotificationContacts array is still
            // sent.
            for(WorkingContact c: currTaskContacts){
                if(c.email != null && !c.email.isEmpty()){
                    jContacts.add(c.email);
                }
            }

            jObject.add("NotificationContacts", jContacts);
            jObject.addProperty("NotificationComments", currTask.getNotificationComment());

            android.location.Location lastKnownLocation = MenuActivity.getCurrentLocation();
            // Cached tasks send their stored coordinates, and live ones read the device location
            // at send time.
            jTaskObject.addProperty("Latitude", (currTask.isCached) ? currTask.latitude : lastKnownLocation.getLatitude());
            jTaskObject.addProperty("Longitude", (currTask.isCached) ? currTask.longitude : lastKnownLocation.getLongitude());

            List<WorkingTaskElement> taskElementsList = WorkingTaskElement.getElementsByTaskId(currTask.id);
            JsonArray elements = new JsonArray();

            // First element per ElementDefID wins; later duplicates are built but not added.
            ArrayList<Integer> elementAdded = new ArrayList<>();
            boolean shouldAutoClear = false;

            // Scan every row, column in the table, looking for input fields that the user typed information into
            ArrayList<ImageData> deleteQueue = new ArrayList<>();

            for (WorkingTaskElement taskElement : taskElementsList) {
                JsonObject obj = new JsonObject();
                obj.addProperty("ElementDefID", String.valueOf(taskElement.elementId));

                if (!shouldAutoClear) {
                    shouldAutoClear = taskElement.shouldAutoClear;
                }

                if (ElementTypes.isImageElement(taskElement.elementType)) {
                    if (taskElement.value == null || !HelperFunctions.isNumeric(taskElement.value)) {
                        obj.addProperty("Value", "");
                    } else {
                        WorkingTaskElementObject image = WorkingTaskElementObject.getObjectById(Integer.parseInt(taskElement.value));

                        if (image != null) {
                            // Determine the correct type of photo
                            String elementType = ElementTypes.getElementType(taskElement.elementType);
                            // Create the image data for the upload
                            ImageData data = new ImageData(elementType, "", image.data);
                            deleteQueue.add(data);

                            // set delete params, upload the photo and then
                            // remove object params
                            NektarResult result = uploadImage(data);

                            if (result.success) {
                                deleteQueue.remove(data);

                                // add the object params again in case there is still
                                // a failure and its required for deletion of the image
                                String imageId = result.value.getAsString();
                                data.imageID = imageId;
                                deleteQueue.add(data);

                                obj.addProperty("Value", imageId);
                            } else {
                                Log.d(TAG, "Failed to upload photo in task. Terminating rest of the upload process");
                                deleteImages(deleteQueue);
                                // The local row is not touched on this path, whereas a server
                                // failure below stores the message on cached tasks;
                                // uploadCachedItems stores "Photo Fail" itself from the returned
                                // message.
                                return new NektarResult(false,"Photo Fail");
                            }
                        } else {
                            obj.addProperty("Value", "");
                        }
                    }
                } else {
                    obj.addProperty("Value", taskElement.getValue());
                }

                if (!elementAdded.contains(taskElement.elementId)) {
                    elements.add(obj);
                    elementAdded.add(taskElement.elementId);
                }
            }

            jTaskObject.add("ElementValues", elements);

            logMsg = "Task Dictionary JSON";
            Log.d(logMsg, jTaskObject.toString());

            // This endpoint is fixed; the V2 flag only sets the isLegacy query parameter.
            int pathSegment = R.string.insert_new_task_v7_post_beta;

            // Nest the task object in the request body
            jObject.add("Task", jTaskObject);

            // Create the request for the given tagID and get the JSON response
            Uri.Builder uploadTask = new Uri.Builder().scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(pathSegment))
                    .appendQueryParameter("isLegacy",String.valueOf(!UserConstants.allowV2Functions()));

            JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(uploadTask.build().toString(), jObject);
            logMsg = "Task append response";
            Log.d(logMsg, String.valueOf(jsonResponse));

            // A null reply keeps this (false, "Failed") result, which the two-argument overload
            // turns into the text "Failed".
            NektarResult appendResult = new NektarResult(false, "Failed");
            if (jsonResponse != null) {
               appendResult = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
            }

            if (appendResult.success) {
                if(appendResult.value != null) {
                    appendResult.value.getAsString();
                }

                // Same clearing rules as the deprecated overload: only live submissions, with the
                // definition's flag taking precedence over the per-element flag.
                if ((!currTask.isCached) && (currTask.shouldAutoClear() || shouldAutoClear)) {

                    TaskDefHeader headerDef = TaskDefHeader.getTaskDefByTaskDefId(currTask.taskDefId);

                    if(headerDef != null) {

                        if (headerDef.shouldAutoClear) {
                            WorkingTaskElement.createWorkingTaskElementsCopy(currTask.id.intValue(), currTask.taskDefId);

                        } else if (shouldAutoClear) {

                            WorkingTaskElement.autoClearElements(currTask.id);
                        }
                    }

                    // Contacts, comment and location are reset whenever this block runs, even when
                    // no definition is found.
                    WorkingContact.deleteContactsForTask(currTask.id.intValue());

                    WorkingTask.updateWorkingTaskComment(currTask.id, "");
                    WorkingTask.updateWorkingTaskLocation(currTask.id, 0, 0);
                }

                // The parsed result goes back unchanged, so its message and value are the
                // server's.
                return appendResult;

            } else { // An error occurred inserting the task

                logMsg = "An error occurred in ScanFunctions.appendTaskForTaskEntry. Unable to record task.";
                Log.e(TAG, logMsg);

                if (currTask.isCached) {
                    currTask.setMessage(appendResult.message);
                    WorkingTask.getWorkingTaskDaoInstance().update(currTask);
                }

                return appendResult;

            }



        } catch (Exception ex) {
            logMsg = "An error occurred in ScanFunctions.appendTaskForTaskEntry. The error is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);

            return new NektarResult(false,"Failed"); // Return Failed
        }
    }

    // Overloaded function
    public static String appendTaskForTaskEntry(WorkingTask currTask, String assetID) {
        // Live-submission shortcut: one asset and CreatedOffline false, with the outcome flattened
        // to the result's message. Callers get the server's message after a server reply, and
        // "Photo Fail" or "Failed" from the local failure paths.
        return appendTaskForTaskEntry(currTask, Collections.singleton(assetID),false).getMessage();
    }

    /**
     * Posts the contact emails, asset ID, task ID and encoded comment to the scan-email endpoint
     * (V2 or older path). Returns a display text: "No contacts selected to notify." for a null or
     * empty list with no request made, otherwise a success or error text. A null comment or task
     * ID becomes an empty string first.
     */
    public static String sendTaskScanEmailToContacts(JsonArray contactList, String assetId, String taskId, String comment) {
        String logMsg = "Sending task scan notification to contacts for assetID: %s and taskID: %s.";
        Log.d(TAG, String.format(logMsg, assetId, taskId));
        String result = "";
        try {
            if (contactList != null && contactList.size() > 0) {

                if (comment == null) {
                    comment = "";
                }

                if (taskId == null) {
                    taskId = "";
                }

                Calendar c = new GregorianCalendar();
                float hourOffsetFromUTC = (float) (c.get(Calendar.ZONE_OFFSET) / 3600000);
                boolean useDST = c.getTimeZone().useDaylightTime();

                JsonObject segmentBuilder = new JsonObject();

                segmentBuilder.add("ContactsToNotify", contactList);
                segmentBuilder.addProperty("AssetID", assetId);
                segmentBuilder.addProperty("TaskID", taskId);
                segmentBuilder.addProperty("Comments", HelperFunctions.UTF8Encode(comment));
                segmentBuilder.addProperty("timezoneOffset", hourOffsetFromUTC);
                segmentBuilder.addProperty("timezoneUseDST", useDST);

                logMsg = "Task contacts Dictionary JSON is as follows: \n" + segmentBuilder.toString();
                Log.v(TAG, logMsg);

                // V2 users post to the _t email path, others to the older one, with the same body.
                int pathSegment = UserConstants.allowV2Functions() ? R.string.send_task_scan_email_post_t_beta : R.string.send_task_scan_email_post_beta;

                Uri.Builder uploadContact = new Uri.Builder().scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(pathSegment));

                JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(uploadContact.build().toString(), segmentBuilder);

                if (jsonResponse == null) {
                    logMsg = "Contacts upload resulted in an error. The response was null.";
                    Log.e(TAG, logMsg);
                    result = "Error notifying contact(s).";

                } else {
                    NektarResult contactResponse = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                    logMsg = "Task contacts response is as follows: \n" + jsonResponse.toString();
                    Log.v(TAG, logMsg);

                    // Only success or failure of the whole call is known; the texts do not say
                    // which contacts failed.
                    if (contactResponse.isSuccess()) { // All emails were sent correctly
                        logMsg = "All contacts were successfully uploaded";
                        Log.d(TAG, logMsg);
                        result = "Contact(s) notified successfully.";

                    } else { // An error occurred while sending emails to all contacts
                        logMsg = "Contacts upload resulted in an error. The response is as follows: " + jsonResponse.toString();
                        Log.e(TAG, logMsg);
                        result = "Error notifying contact(s).";

                    }
                }
            } else {
                logMsg = "The contact list was empty. No contacts to upload.";
                Log.d(TAG, logMsg);

                result = "No contacts selected to notify.";
            }
        } catch (Exception ex) {
            logMsg = "An error occurred in ScanFunctions.sendTaskScanEmailToContacts. The error is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);

            result = "An error occurred notifying contact(s).";

        }
        return result;
    }

    /**
     * Asks the server to clone the asset identified by originalTagID, formatted into the path,
     * onto newAssetNumber. V2 bodies send UseNewLocation and Spatial, while older bodies send the
     * location text, the quantities, SubtractQty and the raw latitude and longitude. Returns a
     * display text, and each path ends with the success or fail sound.
     */
    public static String cloneTagWithOriginalID(String originalTagID, String newAssetNumber, String originalQuantity, String replacementQuantity, boolean subtractQuantity, Boolean clonePhotos, Boolean cloneTasks, String location) {
        String logMsg = "Attempting to clone tag. Original tagID: %s. New assetNumber: %s.";
        Log.d(TAG, String.format(logMsg, originalTagID, newAssetNumber));

        String result;
        try {
            JsonObject cloneTag = new JsonObject();

            cloneTag.addProperty("NewAssetNumber", newAssetNumber);
            // Flags are sent as "true" or "false" strings; a null Boolean becomes the text "null"
            // through String.valueOf.
            cloneTag.addProperty("ClonePics", String.valueOf(clonePhotos));
            cloneTag.addProperty("CloneTasks", String.valueOf(cloneTasks));

            // Example: a location equal to the current_static_text resource sends UseNewLocation
            // true; any other text sends false, and the text itself is not sent.
            if(UserConstants.allowV2Functions()){

                // Use the current location when the location text is the "current" label
                boolean useCurrentLocation = location.equals(NektarApplication.getResourceString(R.string.current_static_text));

                cloneTag.addProperty("UseNewLocation", useCurrentLocation);

            } else {

                // Add the location
                cloneTag.addProperty("Location", location);

                // Quantities and SubtractQty are sent only in the older layout, as the strings
                // passed in.
                cloneTag.addProperty("NewQty", replacementQuantity);
                cloneTag.addProperty("OriginalQty", originalQuantity);
                cloneTag.addProperty("SubtractQty", String.valueOf(subtractQuantity));
            }

            // V2 sends the last known position as one spatial string, while the older layout sends
            // latitude and longitude as separate strings.
            if(UserConstants.allowV2Functions()){
                cloneTag.addProperty("Spatial", Location.getLastLatLongAsSpatial());
            } else {
                android.location.Location lastKnownLocation = MenuActivity.getCurrentLocation();
                // Add the latitude and longitude to the request
                String currLatitude = String.valueOf(lastKnownLocation.getLatitude());
                String currLongitude = String.valueOf(lastKnownLocation.getLongitude());
                cloneTag.addProperty("Latitude", currLatitude);
                cloneTag.addProperty("Longitude", currLongitude);
            }

            int cloneTagSegmentBuilder = UserConstants.allowV2Functions() ? R.string.clone_tag_t_post_beta : R.string.clone_tag_post_beta;

            Uri.Builder cloneTasks_web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(cloneTagSegmentBuilder, originalTagID));

            JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(cloneTasks_web.build().toString(), cloneTag);

            if (jsonResponse == null) {
                result = "Error cloning tag.";
                NektarApplication.vibrateAndMakeFailSound();
                logMsg = "An error occurred cloning a tag. The response was: null";
                Log.d(TAG, logMsg);
            } else {
                // result is set to the success text first and replaced only when the parsed reply
                // is unsuccessful.
                result = "Tag cloned successfully.";
                if (new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class).isSuccess()) {
                    NektarApplication.vibrateAndMakeSuccessSound();
                } else {
                    result = "Error cloning tag.";
                    NektarApplication.vibrateAndMakeFailSound();
                    logMsg = "An error occurred cloning a tag. The response was: %s";
                    Log.d(TAG, String.format(logMsg, jsonResponse.toString()));
                }
            }
        } catch (Exception ex) {
            result = "Error cloning tag.";
            NektarApplication.vibrateAndMakeFailSound();
            logMsg = "An error occurred cloning a tag. The error was: %s";
            Log.d(TAG, String.format(logMsg, ex.toString()));
        }
        return result;
    }

    /**
     * Asks the server to move the asset identified by originalTagID onto newAssetNumber by PUT,
     * with the same location rules as cloneTagWithOriginalID but no quantities or clone flags.
     * Returns a display text, and each path ends with the success or fail sound.
     */
    public static String replaceTagWithOriginalID(String originalTagID, String newAssetNumber, String location) {
        String logMsg = "Attempting to replace a tag. Original assetId: %s. New assetNumber: %s.";
        Log.d(TAG, String.format(logMsg, originalTagID, newAssetNumber));

        String result;
        try {
            JsonObject replaceTag = new JsonObject();

            replaceTag.addProperty("NewAssetNumber", newAssetNumber);

            // As in cloning, V2 sends only whether the location text equals the
            // current_static_text resource, while the older layout sends the text itself.
            if(UserConstants.allowV2Functions()){

                // Use the current location when the location text is the "current" label
                boolean useCurrentLocation = location.equals(NektarApplication.getResourceString(R.string.current_static_text));

                replaceTag.addProperty("UseNewLocation", useCurrentLocation);

            } else {
                // Add the location
                replaceTag.addProperty("Location", location);
            }

            if(UserConstants.allowV2Functions()){
                replaceTag.addProperty("Spatial", Location.getLastLatLongAsSpatial());
            } else {
                android.location.Location lastKnownLocation = MenuActivity.getCurrentLocation();
                // Add the latitude and longitude to the request
                String currLatitude = String.valueOf(lastKnownLocation.getLatitude());
                String currLongitude = String.valueOf(lastKnownLocation.getLongitude());

                replaceTag.addProperty("Latitude", currLatitude);
                replaceTag.addProperty("Longitude", currLongitude);
            }

            int replaceTagSegmentBuilder = UserConstants.allowV2Functions() ? R.string.replace_tag_t_put_beta : R.string.replace_tag_put_beta;

            Uri.Builder replaceTagURL = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(replaceTagSegmentBuilder, originalTagID));

            JsonElement jsonResponse = CoreDataFunctions.makePutJsonRequest(replaceTagURL.build().toString(), replaceTag);

            if (jsonResponse == null) {
                result = "Error replacing tag.";
                NektarApplication.vibrateAndMakeFailSound();
                logMsg = "An error occurred replacing a tag. The response was: null";
                Log.d(TAG, logMsg);
            } else {
                // Set before the check and replaced only when the parsed reply is unsuccessful.
                result = "Asset's tag replaced successfully";
                if (new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class).isSuccess()) {
                    NektarApplication.vibrateAndMakeSuccessSound();
                } else {
                    result = "Error replacing asset's tag";
                    NektarApplication.vibrateAndMakeFailSound();
                    logMsg = "An error occurred cloning a tag. The response was: %s";
                    Log.d(TAG, String.format(logMsg, jsonResponse.toString()));
                }
            }
        } catch (Exception ex) {
            result = "Error replacing asset's tag";
            NektarApplication.vibrateAndMakeFailSound();
            logMsg = "An error occurred replacing a tag. The error was: %s";
            Log.d(TAG, String.format(logMsg, ex.toString()));
        }
        return result;
    }

    /**
     * Uploads one gallery photo for a server asset ID. The comment is cut to 250 characters and
     * then encoded, the timestamp defaults to now, the bytes are Base64-encoded without line
     * breaks, and ImageType is fixed to Photo. Returns the server result only on success; every
     * other outcome returns a fresh NektarResult.
     */
    public static NektarResult uploadAssetImage(byte[] photoData, String assetID, String comment, String dateTime) {
        String logMsg = "Uploading asset image for assetId: %s";
        Log.d(TAG, String.format(logMsg, assetID));

        String newComment;

        try {
            // A null comment throws here and ends in the catch; a 300-character comment keeps its
            // first 250 characters.
            if (comment.length() > 250) {
                newComment = comment.substring(0, 250); //Shorten comments to 250 characters
            } else {
                newComment = comment;
            }

            if (newComment.length() == 0) {
                newComment = "";
            }

            try {
                // An encoding failure is logged and the cut but unencoded comment is sent instead.
                newComment = HelperFunctions.UTF8Encode(newComment);
            } catch (Exception ex) {
                logMsg = "An error occurred URL encoding the comment for a photo upload. The error is as follows: ";
                logMsg += ex;
                Log.e(TAG, logMsg, ex);
            }

            // The default uses an English-locale month/day/year pattern with 12-hour time and
            // AM/PM so the text does not depend on the device language.
            if (dateTime == null || dateTime.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.ENGLISH);
                dateTime = sdf.format(new Date());
            }

            //Get a base64 of the photo data
            String base64Data = Base64.encodeToString(photoData, Base64.NO_WRAP);

            JsonObject append = new JsonObject();
            append.addProperty("DateTime", dateTime);
            append.addProperty("Comment", newComment);
            append.addProperty("ImageType", "Photo");
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // string.
            append.addProperty("UploadedImageBase64", base64Data);

            Uri.Builder web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.upload_asset_gallery_photo_post_beta, String.valueOf(assetID)));

            JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(web.build().toString(), append);

            // An unsuccessful parsed reply falls through to the same error log and fresh result as
            // a null reply.
            if (jsonResponse != null) {
                NektarResult result = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                if (result.success) {
                    logMsg = "Asset photo uploaded successfully. The assetId was: %s";
                    Log.d(TAG, String.format(logMsg, assetID));
                    return result;
                }
            }

            // null means an error occurred in the web request
            logMsg = "An error occurred uploading an asset image in ScanFunctions.uploadAssetImage. The response was: %s";
            Log.e(TAG, String.format(logMsg, jsonResponse));
        } catch (Exception ex) {
            logMsg = "An error occurred uploading an asset image in ScanFunctions.uploadAssetImage. The error is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);

        }

        // Reached for a null reply, an unsuccessful reply and any exception alike, so callers get
        // the same fresh NektarResult in all three cases.
        return new NektarResult();
    }

    /**
     * Uploads every stored object of the local asset row to the server asset's gallery and deletes
     * each one that succeeds, so a retry only resends the failures. Returns true when the success
     * count equals the count read at the start, and true without any request when there are none.
     * Example: 3 objects with 2 uploaded gives 2 != 3, so false, and one object stays stored.
     */
    public static boolean uploadAllAssetImages(String assetId, long assetRecordId) {
        boolean allSuccessful;

        long assetImagesCount = WorkingAssetElementObject.getAllWorkingAssetElementObjectByAssetIdCount(assetRecordId);

        if (assetImagesCount > 0) {
            String logMsg;
            int uploadSuccessCount = 0;

            List<WorkingAssetElementObject> workingImageList = WorkingAssetElementObject.getAllWorkingAssetElementObjectByAssetId(assetRecordId);

            // Each object's own comment and timestamp are sent, so cached photos keep the time
            // they were taken.
            for (WorkingAssetElementObject task : workingImageList) {
                NektarResult result = uploadAssetImage(task.data, assetId, task.getComment(), task.timestamp);
                if (result.success) {
                    uploadSuccessCount += 1;
                    WorkingAssetElementObject.deleteObjectForId(task.id);
                } else {
                    logMsg = "Error uploading asset_T image while uploading asset data. The response message is as follows: ";
                    logMsg += result.message;
                    Log.e(TAG, logMsg);
                }
            }
            allSuccessful = uploadSuccessCount == assetImagesCount;
        } else {
            allSuccessful = true;
        }

        return allSuccessful;
    }

    // Wraps the photo data in an ImageData and uploads it
    public static NektarResult uploadImage(byte[] photoData, String imageType) {
        // Uses the two-argument ImageData constructor, so imageID stays null.
        ImageData data = new ImageData(imageType, photoData);
        return uploadImage(data);
    }

    private static boolean uploadImages(Collection<ImageData> images) {
        for (ImageData data : images) {
            if (!uploadImage(data).success) {
                return false;
            }
        }

        return true;
    }

    /**
     * Posts one image's bytes, Base64-encoded without line breaks, to the upload path for its
     * imageType. The parsed server result is returned whether successful or not, and callers read
     * the new image ID from its value. A null reply or an exception gives a fresh NektarResult.
     */
    public static NektarResult uploadImage(ImageData data) {
        String logMsg = "Uploading image.";
        Log.d(TAG, logMsg);

        try {
            // Convert the photo as a string for base 64
            String base64Data = Base64.encodeToString(data.uploadedImageBase64, Base64.NO_WRAP);

            JsonObject append = new JsonObject();
            append.addProperty("UploadedImageBase64", base64Data);

            // This verbose log contains the entire Base64 image.
            logMsg = "Image Dictionary JSON is as follows: \n" + append.toString();
            Log.v(TAG, logMsg);

            Uri.Builder web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.upload_image_post_beta, data.imageType));

            JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(web.build().toString(), append);

            logMsg = "Image upload response is as follows: " + jsonResponse;
            Log.v(TAG, logMsg);

            if (jsonResponse != null) {
                NektarResult result = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);

                if (result.success) {
                    logMsg = "Photo uploaded successfully.";
                    Log.d(TAG, logMsg);
                } else {
                    logMsg = "An error occurred uploading an image in ScanFunctions.uploadImage. The response was: %s";
                    Log.e(TAG, String.format(logMsg, jsonResponse));
                }

                // Returned for both outcomes; callers check success themselves.
                return result;
            } else {
                logMsg = "An error occurred uploading an image in ScanFunctions.uploadImage. The response was null.";
                Log.d(TAG, logMsg);
            }
        } catch (Exception ex) {
            logMsg = "An exception occurred while uploading a task image in ScanFunctions.uploadImage. The error is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);
        }

        return new NektarResult();
    }

    /**
     * Sends a delete for each queued image; results are not checked, so a failed delete is only
     * logged inside deleteImage.
     */
    private static void deleteImages(Collection<ImageData> images) {
        // delete each image returned from upload
        for (ImageData data : images)
            deleteImage(data);
    }

    /**
     * Issues a DELETE with an empty JSON body to the path formatted from the image type and ID.
     * Returns the parsed result, or a fresh NektarResult on a null reply or exception.
     */
    private static NektarResult deleteImage(ImageData data) {
        String logMsg;

        logMsg = "Deleting image of type " + data.imageType + " with GUID: " + data.imageID;
        Log.d(TAG, logMsg);

        try {
            JsonObject postBody = new JsonObject();

            // Build the delete address for the image type and GUID
            Uri.Builder web = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.delete_image_delete_beta, data.imageType, data.imageID));

            // Send the delete request and get the JSON response
            JsonElement jsonResponse = CoreDataFunctions.makeDeleteJsonRequest(web.build().toString(), postBody);

            logMsg = "Task image delete response is as follows: " + jsonResponse;
            Log.v(TAG, logMsg);

            if (jsonResponse == null) {// null means an error occurred in the web request
                logMsg = "An error occurred deleting a task image in ScanFunctions.deleteImage. The response was null.";
                Log.d(TAG, logMsg);
                return new NektarResult();
            } else {
                return new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class);
            }

        } catch (Exception ex) {
            logMsg = "An exception occurred while deleting a task image in ScanFunctions.deleteImage. The error is as follows: ";
            logMsg += ex;
            Log.e(TAG, logMsg, ex);
            return new NektarResult();
        }
    }

    /**
     * Carries one image through upload and deletion: imageType picks the upload and delete paths,
     * imageID is filled in after upload, and the byte field holds the raw photo that uploadImage
     * encodes to Base64 itself.
     */
    public static class ImageData {
        /**
         * Null or empty until uploadImage succeeds and a caller copies the returned ID in;
         * deleteImage formats it into the delete path.
         */
        String imageID;
        String imageType;
        /**
         * Holds raw bytes despite the name; encoding happens in uploadImage.
         */
        byte[] uploadedImageBase64;

        public ImageData(String imageType, byte[] photoData) {
            this.imageType = imageType;
            this.uploadedImageBase64 = photoData;
        }

        public ImageData(String imageType, String imageID, byte[] photoData) {
            this.imageType = imageType;
            this.imageID = imageID;
            this.uploadedImageBase64 = photoData;
        }
    }

    /**
     * Sends an info email request for an asset to the given contacts. Returns "Success" only when
     * the parsed reply succeeds, and "Error" in every other case, including a null or empty list,
     * which sends nothing.
     */
    public static String sendInfoEmailToContacts(ArrayList<? extends WorkingContact> contactList, String assetId, String tagID_app, String comment) {

        String logMsg = "Sending info email to contacts for assetId: %s and taskID: %s";
        Log.d(TAG, String.format(logMsg, assetId, tagID_app));

        JsonArray contactEmails = new JsonArray();
        String sendEmailsResponse = "Error";

        if (contactList != null && !contactList.isEmpty()) {
            for (WorkingContact contactDef : contactList) {
                // Every contact's email is added as it is, null or blank included, unlike the
                // task-scan paths, which filter them.
                contactEmails.add(contactDef.email);
            }

            if (comment == null) {
                comment = "";
            }

            if (tagID_app == null) {
                tagID_app = "";
            }

            JsonObject jObject = new JsonObject();
            try {
                jObject.add("ContactsToNotify", contactEmails);
                jObject.addProperty("AssetID", assetId);
                jObject.addProperty("TaskID", tagID_app);
                // The comment is encoded before sending, and a null comment has already been
                // turned into an empty string.
                jObject.addProperty("Comments", HelperFunctions.UTF8Encode(comment));

                int pathSegmentID = UserConstants.allowV2Functions() ? R.string.send_info_email_post_t_beta : R.string.send_info_email_post_beta;

                // Creates the web address, upload the request body to the web address
                Uri.Builder web = new Uri.Builder()
                        .scheme("https")
                        .authority(UserConstants.getApiHostname())
                        .appendPath(NektarApplication.getResourceString(pathSegmentID));

                JsonElement jsonResponse = CoreDataFunctions.makePostJsonRequest(web.build().toString(), jObject);

                if (jsonResponse == null) { // An error occurred in the web request
                    logMsg = "Error sending email info request. The response was null.";
                    Log.e(TAG, logMsg);
                } else {
                    sendEmailsResponse = new GsonBuilder().serializeNulls().create().fromJson(jsonResponse, NektarResult.class).isSuccess() ? "Success" : "Error";
                }
            } catch (Exception ex) {
                logMsg = "Error sending email info request. Error is as follows: ";
                logMsg += ex;
                Log.e(TAG, logMsg, ex);
            }
        }

        return sendEmailsResponse;
    }
}
