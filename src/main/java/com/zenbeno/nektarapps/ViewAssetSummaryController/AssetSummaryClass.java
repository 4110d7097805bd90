package com.zenbeno.nektarapps.ViewAssetSummaryController;

import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAssetDao;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_T;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.SearchAsset_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssets;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFiles;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFilesDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinks;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinksDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettings;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Static helpers that call the Nektar Data API and refresh local working tables. Every call blocks
 * on the network. Most of them clear their table before making the request, so a failed request
 * leaves the table empty rather than holding the previous data. Exceptions are logged and
 * swallowed. What a caller gets back on failure differs per method: null, a new NektarResult, or a
 * default value.
 */
public class AssetSummaryClass {
    private static final String TAG = AssetSummaryClass.class.getCanonicalName();

    /**
     * Fetches an asset identifier from the Nektar Data API and adds a new current working asset for it.
     *
     * @param tagCode The value used to fetch the asset identifier.
     * @param tagID   The asset's tag id.
     * @return The newly added asset.
     */
    public static WorkingAsset createCurrentAssetForTagID(String tagCode, String tagID) {
        // Delete any existing current asset and its elements.
        WorkingAsset.deleteAllCurrentWorkingAssetsAndElements();
        // Stays at this initial value when there is no response, the result is unsuccessful, or
        // value is missing. The asset is still created and stored with it.
        String assetIdentifier = "";
        try {
            // Uses the same endpoints as getAssetIdentifierByAssetId, with tagCode placed in the
            // asset id slot; the V2 setting chooses the _t resource.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.fetch_asset_identifier_by_asset_id_t_get_beta : R.string.fetch_asset_identifier_by_asset_id_get_beta,
                            String.valueOf(tagCode)));

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success && nektarResult.value != null && !nektarResult.value.isJsonNull()) {
                    assetIdentifier = nektarResult.value.getAsString();
                }
            }

            // Create an asset and add it to the queue of current assets.
            WorkingAsset newAsset = new WorkingAsset(tagCode, tagID, assetIdentifier, true);
            // insert returns the new row id. Copying it onto the object lets later updates and
            // element links address this row.
            long reportId = WorkingAsset.getWorkingAssetDaoInstance().insert(newAsset);
            newAsset.setId(reportId);
            return newAsset;
        } catch (Exception e) {
            // An exception occurred. We'll return null here.
            Log.e(TAG, "An error occurred in AssetSummaryClass.createCurrentAssetForTagID. The error is as follows: " + e, e);
            // All current working assets were deleted at the start, so on failure the caller gets
            // null and no current asset remains.
            return null;
        }
    }


    /**
     * Searches the Nektar Data API for assets matching a value and stores the results locally.
     *
     * @param searchValue The value entered by the user when searching for an asset.
     * @return The matching assets, or null if they couldn't be fetched.
     */
    public static List<SearchAsset> createAssetArrayBySearch(String searchValue)
    {
        try
        {
            List<SearchAsset> assets;
            SearchAssetDao daoInstance = SearchAsset.getSearchAssetDaoInstance();

            // Results are replaced, not merged. The table is emptied before the request, so on any
            // failure it stays empty and null is returned.
            daoInstance.deleteAll();

            // If getCurrentLocation returns null, the next line throws, the catch logs it, and
            // null is returned.
            Location currentLoc = MenuActivity.getCurrentLocation();
            String latitude = String.valueOf(currentLoc.getLatitude());
            String longitude = String.valueOf(currentLoc.getLongitude());

            // The V1 endpoint takes searchValue and sortBy, while the _T variant takes
            // searchString and sortMethod for the same inputs. Sorting defaults to "Distance" when
            // no preference is stored.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.search_assets_by_value_get_beta))
                    .appendQueryParameter("searchValue",searchValue)
                    .appendQueryParameter("sortBy", NektarApplication.getStringFromSharedPrefs("sortBy", "Distance"))
                    .appendQueryParameter("currentLatitude", latitude)
                    .appendQueryParameter("currentLongitude", longitude)
                    .appendQueryParameter("includeInactive", "false");

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.isSuccess()) {

                    JsonArray nektarArray = nektarResult.value.getAsJsonArray();

                    Type collectionType = new TypeToken<Collection<SearchAsset>>() {}.getType();
                    // The deserializer is registered for the whole collection type, so it receives
                    // the full array together with the search value, instead of Gson's
                    // field-by-field mapping.
                    Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(collectionType, new SearchAsset.SearchAssetDeserializer(searchValue)).create();
                    assets = gson.fromJson(nektarArray, collectionType);

                    // Stored in one transaction; the same list is returned to the caller.
                    daoInstance.insertInTx(assets);
                    return assets;
                }
            }
        } catch (Exception e) {
            // An exception occurred. We'll return null here.
            Log.e(TAG, "An error occurred in AssetSummaryClass.createCurrentAssetForTagID. The error is as follows: " + e, e);
        }
            return null;
    }

    /**
     * Searches the Nektar Data API for assets matching a value and stores the results locally.
     *
     * @param searchValue The value entered by the user when searching for an asset.
     * @return The matching assets, or null if they couldn't be fetched.
     */
    public static List<SearchAsset_T> createAssetArrayBySearch_T(String searchValue)
    {
        try
        {
            List<SearchAsset_T> assets;
            SearchAsset_TDao daoInstance = SearchAsset_T.getSearchAsset_TDaoInstance();

            // As in createAssetArrayBySearch, the table is cleared first and stays empty if the
            // search fails.
            daoInstance.deleteAll();


            Location currentLoc = MenuActivity.getCurrentLocation();
            String latitude = String.valueOf(currentLoc.getLatitude());
            String longitude = String.valueOf(currentLoc.getLongitude());

            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.search_assets_by_value_t_get_beta))
                    .appendQueryParameter("searchString", searchValue)
                    .appendQueryParameter("sortMethod", NektarApplication.getStringFromSharedPrefs("sortBy", "Distance"))
                    .appendQueryParameter("currentLatitude", latitude)
                    .appendQueryParameter("currentLongitude", longitude)
                    .appendQueryParameter("includeInactive", "false");

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.isSuccess()) {

                    JsonArray nektarArray = nektarResult.value.getAsJsonArray();

                    Type collectionType = new TypeToken<Collection<SearchAsset_T>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(collectionType, new SearchAsset_T.SearchAssetDeserializer(searchValue)).create();
                    assets = gson.fromJson(nektarArray, collectionType);

                    daoInstance.insertInTx(assets);
                    return assets;
                }
            }
        } catch (Exception e) {
            // An exception occurred. We'll return null here.
            Log.e(TAG, "An error occurred in AssetSummaryClass.createCurrentAssetForTagID. The error is as follows: " + e, e);
        }
        return null;
    }

    /**
     * Given a valid asset ID, gets the asset's photo URL.
     *
     * @param assetID The asset ID that the photo URL will be fetched for.
     * @return A valid URL that the asset's photo can be displayed from.
     */
    public static String getAssetPhotoURL(String assetID) {
        // Only formats nektar_image_string with "photo" and the asset id; no request is made.
        return NektarApplication.getResourceString(
                R.string.nektar_image_string,
                "photo",
                assetID);
    }
    /**
     * Builds an avatar image URL for the asset and wraps it in api_placeholder_beta. The access
     * token is read from shared preferences at call time and placed in the URL. The last format
     * argument is the inverse of the V2 setting, passed as a Boolean.
     */
    public static String getAssetPhotoURLByAssetID(String assetID) {

        String urlstring = "";
        String imageURL = NektarApplication.getResourceString(
                R.string.get_asset_avatar_image_get_beta,
                assetID,
                "64",
                "64",
                NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", ""),
                !UserConstants.allowV2Functions());
        urlstring = NektarApplication.getResourceString(R.string.api_placeholder_beta,
                imageURL);

        return urlstring;
    }


    /**
     * Fetches an asset identifier from the Nektar API, given an asset ID.
     *
     * @param assetID The ID of the asset to get the asset identifier for.
     * @return Can be one of two things: "Unknown", or the asset identifier for the asset. The term "Unknown" indicates that the asset identifier couldn't be fetched.
     */
    public static String getAssetIdentifierByAssetId(String assetID) {
        // Returned unchanged when there is no response, the result is unsuccessful, value is JSON
        // null, or anything throws.
        String assetIdentifier = "Unknown";

        try {
            // Fetch the asset identifier from the Nektar API.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.fetch_asset_identifier_by_asset_id_t_get_beta : R.string.fetch_asset_identifier_by_asset_id_get_beta,
                            assetID));

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                // value is tested for JSON null before getAsString. If value is absent altogether,
                // this line throws and the catch keeps "Unknown".
                if (nektarResult.success && !nektarResult.value.isJsonNull()) {


                    assetIdentifier = nektarResult.value.getAsString();

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred in AssetSummaryClass.getAssetIdentifierByAssetId. The error is as follows: " + e, e);
        }

        return assetIdentifier;
    }


    /**
     * Fetches an asset's links from the Nektar Data API, given an asset ID. This method blocks until the request is complete, so it's advisable to run the method in a background thread.
     *
     * @param assetNumber The asset number stored with each link.
     * @param assetID The asset ID to fetch links for.
     */
    public static void getAssetLinks(String assetNumber, String assetID) {

        // Delete any existing links.
        WorkingAssetLinksDao daoInstance = WorkingAssetLinks.getWorkingAssetLinksDaoInstance();
        // The links table is emptied before the request and holds one asset's links at a time. A
        // failed request or a non-array response leaves it empty.
        daoInstance.deleteAll();

        try {
            // Here we make the call to the Nektar Data API to fetch asset links.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                                    R.string.fetch_asset_links_get_beta,
                                    String.valueOf(assetID))
                    );

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);

                if (nektarResult.success && nektarResult.value.isJsonArray()) {
                    Type collectionType = new TypeToken<Collection<WorkingAssetLinks>>() {}.getType();

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ArrayList<WorkingAssetLinks> workingAssetLinks = gson.fromJson(nektarResult.value, collectionType);

                    // Each link is stamped with the asset id and number passed in before it is
                    // stored.
                    for (WorkingAssetLinks workingAssetLink : workingAssetLinks) {
                        workingAssetLink.setAssetId(assetID);
                        workingAssetLink.setAssetNumber(assetNumber);

                    }

                    // Now replace the stored asset links with these ones.
                    daoInstance.deleteAll();
                    daoInstance.insertInTx(workingAssetLinks);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.getAssetLinks, while fetching asset links. The error is as follows: " + e, e);
        }
    }


    /**
     * Fetches an asset's details from the Nektar Data API, given an asset. This method blocks until the request is complete, so it's advisable to run the method in a background thread.
     *
     * @param currentAsset The asset to fetch details for.
     */
    public static void getAssetDetailsForAsset(final WorkingAsset currentAsset){

        // Delete any existing details.
        WorkingAssetElement.deleteWorkingAssetElementsForAssetId(currentAsset.id);

        // Elements for this asset were deleted before this try, so a failed or rejected request
        // leaves none stored. The finally block records the asset number in PreviousAssets whether
        // the request succeeds, fails or throws.
        try {
            //Local time difference from GMT
            Calendar now = new GregorianCalendar();
            // The divisor is a float, so fractional hours are kept. UTC-5
            // gives -18,000,000 / 3,600,000 = -5, sent as "-5.0". UTC+5:30 gives 19,800,000 /
            // 3,600,000 = 5.5, sent as "5.5". ZONE_OFFSET leaves out daylight saving, which is sent
            // separately as the DST flag.
            float timeZoneOffset = (now.get(Calendar.ZONE_OFFSET) / (60f * 60 * 1000));
            boolean timeZoneUsesDST = now.getTimeZone().useDaylightTime();


            // Here we make the call to the Nektar Data API to fetch asset details.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.fetch_asset_details_t_get_beta : R.string.fetch_asset_details_get_beta,
                            currentAsset.assetId)
                    )
                    .appendQueryParameter("timezoneOffset", String.valueOf(timeZoneOffset))
                    .appendQueryParameter("timezoneUseDST", String.valueOf(timeZoneUsesDST));

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);

                if (nektarResult.success) {

                    // In V2 the value is an object holding the asset's own fields plus an
                    // ElementValues array. In V1 the value is the element array itself, and this
                    // block is skipped.
                    if (UserConstants.allowV2Functions() && nektarResult.value.isJsonObject())
                    {

                        // Ensure that we have the element definitions _T table populated. If it's not, go and populate it.
                        if (AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().count() == 0) {
                            CoreDataFunctions.FetchAssetElements_T();
                        }

                        // Returning the caller's asset makes Gson deserialize into it in place
                        // instead of into a new WorkingAsset. Every field the response sets,
                        // including assetDefId, is therefore changed on currentAsset as well.
                        final InstanceCreator<WorkingAsset> workingAssetInstanceCreator = new InstanceCreator<WorkingAsset>() {
                            @Override
                            public WorkingAsset createInstance(Type type) {
                                return currentAsset;
                            }
                        };

                        //get the response as a JsonObject
                        JsonObject responseObject = nektarResult.value.getAsJsonObject();

                        //deserialize the response Json into the current working asset
                        Gson gson = new GsonBuilder()
                                .serializeNulls()
                                .registerTypeAdapter(WorkingAsset.class, workingAssetInstanceCreator)
                                .create();
                        // The registered InstanceCreator hands back currentAsset itself, so Gson
                        // fills the existing object and updatedAsset is that same instance. Fields
                        // missing from the response keep their earlier values, and the local id
                        // survives for the update below.
                        WorkingAsset updatedAsset = gson.fromJson(responseObject, WorkingAsset.class);

                        //take the created working asset and fill out the classification information
                        AssetDefinition_T assetDef = AssetDefinition_T.getAssetDefinitionByDefId((int) updatedAsset.assetDefId);
                        updatedAsset.assetClass = assetDef.getAssetClass();
                        updatedAsset.assetType = assetDef.getAssetType();
                        updatedAsset.assetSubType = assetDef.getAssetSubType();

                        //update the working asset
                        WorkingAsset.getWorkingAssetDaoInstance().update(updatedAsset);

                        //Need to make sure we have a valid value for the nektarResult to deserialize
                        if (responseObject.has("ElementValues")) {
                            // Swaps value for the element array so the shared parsing below
                            // handles both versions alike. Without ElementValues, the whole object
                            // stays in value, the collection parse below fails into the catch, and
                            // no elements are stored.
                            nektarResult.value = responseObject.get("ElementValues");
                        }

                    }

                    Type collectionType = new TypeToken<Collection<WorkingAssetElement>>() {}.getType();

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // In V1, value is the element array; in V2 it is ElementValues when present.
                    // Gson builds an ArrayList for a Collection type, which is what lets the
                    // result be held as an ArrayList.
                    ArrayList<WorkingAssetElement> workingAssetElements = gson.fromJson(nektarResult.value, collectionType);

                    if (UserConstants.allowV2Functions()) {

                        for (WorkingAssetElement workingElement : workingAssetElements) {
                            // The currentAsset.assetDefId read here is the value just deserialized
                            // in the V2 branch, because updatedAsset and currentAsset are one
                            // object. This lookup needs element definitions stored locally, which
                            // the count check above fetches when the table is empty.
                            AssetElementDefinition_T assetElementDef = AssetElementDefinition_T.getAssetElementsForAssetAndElementDefId((int) currentAsset.assetDefId, workingElement.elementDefId);
                            // parentAssetId ties each element to the local row of currentAsset,
                            // the same id whose elements were deleted at the start. The definition
                            // fields set next overwrite whatever the response held for them.
                            workingElement.parentAssetId = currentAsset.id;
                            //map the first block of V2 data (Asset Element Definition) to the working asset
                            workingElement.name = assetElementDef.getName();
                            workingElement.alias = assetElementDef.getAlias();
                            workingElement.caption = assetElementDef.getCaption();
                            workingElement.order = assetElementDef.getOrder();
                            workingElement.isVisible = assetElementDef.getIsVisible();
                            workingElement.sectionDefId = assetElementDef.getSectionDefId();
                        }
                    } else {
                        //else we transfer the working asset ID to each
                        for (WorkingAssetElement workingElement : workingAssetElements) {
                            // Only the local parent id is set here; every other field is kept as
                            // parsed from the response.
                            workingElement.parentAssetId = currentAsset.id;
                        }
                    }

                    // Now insert these asset details into the database.
                    WorkingAssetElement.getWorkingAssetElementDaoInstance().insertInTx(workingAssetElements);

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.getAssetDetailsForAsset. The error is as follows: " + e, e);
        }
        finally
        {
            //Record the asset in the previousAssets table
            PreviousAssets.insertNewQuery(currentAsset.assetNumber,"Asset");
        }

    }


        /**
         * Fetches an asset's task groups from the Nektar Data API, given an asset ID. This method blocks until the request is complete, so it's advisable to run the method in a background thread.
         *
         * @param currentAsset The asset to fetch task information for.
         */
    public static void getTaskHeaderCountsForAsset(WorkingAsset currentAsset) {

        // Delete any existing task information.
        WorkingTask.deleteAllCurrentWorkingTasksAndElements();

        // Current tasks and their elements were deleted before this try, so a failed request
        // leaves none. Each stored row gets the asset's API id and the current flag; its count
        // stays as parsed.
        try {
            // Here we make the call to the Nektar Data API to fetch task information for this asset.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            R.string.fetch_task_data_header_counts_get_beta,
                            String.valueOf(currentAsset.assetId))
                    );

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success && nektarResult.value.isJsonArray()) {
                    Type collectionType = new TypeToken<Collection<WorkingTask>>() {}.getType();

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ArrayList<WorkingTask> workingTaskOperations = gson.fromJson(nektarResult.value, collectionType);

                    for (WorkingTask taskOperation : workingTaskOperations) {
                        taskOperation.setTaskAssetId(currentAsset.assetId);
                        taskOperation.setIsCurrentTask(true);
                    }

                    // Now insert these task operations into the database.
                    WorkingTask.getWorkingTaskDaoInstance().insertInTx(workingTaskOperations);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.getTaskHeaderCountsForAsset. The error is as follows: " + e, e);
        }
    }

    /**
     * Fetches the task headers of one task definition for an asset and stores them as current
     * tasks, blocking until the request completes. The asset id and task definition id fill the
     * endpoint path, and the same timezone parameters as getAssetDetailsForAsset are sent.
     */
    public static void getTaskHeadersForTaskDefID(WorkingAsset currentAsset, Integer taskDefinitionId,String taskName, String operationName) {
        // Unlike getTaskHeaderCountsForAsset, the clearing happens inside the try and uses the
        // WithoutCount variant.
        try {

            // Delete any existing computed tasks
            WorkingTask.deleteAllCurrentWorkingTasksAndElementsWithoutCount();

            //Local time difference from GMT
            Calendar now = new GregorianCalendar();
            // The same float division as in getAssetDetailsForAsset applies: UTC+9:30
            // gives 34,200,000 / 3,600,000 = 9.5, sent as "9.5".
            float timeZoneOffset = (now.get(Calendar.ZONE_OFFSET) / (60f * 60 * 1000));
            boolean timeZoneUsesDST = now.getTimeZone().useDaylightTime();

            // Here we make the call to the Nektar Data API to fetch task information for this asset.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.fetch_task_data_headers_by_task_def_id_t_get_beta : R.string.fetch_task_data_headers_by_task_def_id_get_beta,
                            String.valueOf(currentAsset.assetId), String.valueOf(taskDefinitionId))
                    )
                    .appendQueryParameter("timezoneOffset", String.valueOf(timeZoneOffset))
                    .appendQueryParameter("timezoneUseDST", String.valueOf(timeZoneUsesDST));

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());

            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success && nektarResult.value.isJsonArray()) {
                    Type collectionType = new TypeToken<Collection<WorkingTask>>() {}.getType();

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ArrayList<WorkingTask> workingTaskOperations = gson.fromJson(nektarResult.value, collectionType);

                    for (WorkingTask workingTaskOperation : workingTaskOperations) {
                        workingTaskOperation.setTaskName(taskName);
                        workingTaskOperation.setOperationName(operationName);
                        // Rows here get the passed task and operation names, a count of -1 and the
                        // current flag, but no task asset id. Rows stored by
                        // getTaskHeaderCountsForAsset keep the count from the response.
                        workingTaskOperation.setCount(-1);
                        workingTaskOperation.setIsCurrentTask(true);
                    }

                    // Now insert these task operations into the database.
                    WorkingTask.getWorkingTaskDaoInstance().insertInTx(workingTaskOperations);

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.getTaskHeadersForTaskDefID. The error is as follows: " + e, e);
        }
    }


    /**
     * Fetches an asset's photos from the Nektar Data API, given an asset ID.
     *
     * @param assetID The local ID of the asset the photos are stored under.
     * @param nektarAssetId The ID of the asset to get photos for.
     */
    public static void getAssetPhotosForAsset(long assetID, String nektarAssetId){
        // assetID is the local key the photos are stored under; nektarAssetId is used only in the
        // request path. Photos are deleted first, so a failed request leaves the asset with none.
        try {
            // First I delete all the existing photos for the asset ID. I do this because all photos are retrieved when the asset ID is queried. There's no point in having duplicate data locally.
            WorkingAssetElementObject.deleteObjectForAssetId(assetID);

            // Here we make the call to the Nektar Data API to fetch the photos for this asset.
            Log.v(TAG, "Fetching asset photos for assetId : " + nektarAssetId);
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            R.string.fetch_asset_gallery_photos_get_beta,
                            nektarAssetId)
                    );

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success && nektarResult.value.isJsonArray()) {
                    Type collectionType = new TypeToken<Collection<WorkingAssetElementObject>>() {}.getType();

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    //fetched the photos objects for the asset
                    ArrayList<WorkingAssetElementObject> photoList = gson.fromJson(nektarResult.value, collectionType);
                    for (WorkingAssetElementObject workingPhoto : photoList) {

                        //Link the object to the asset ID
                        workingPhoto.setAssetId(assetID);
                    }

                    // Now insert these photos into the database under this asset ID.
                    WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().insertInTx(photoList);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.getAssetPhotosForAsset. The error is as follows: " + e, e);

        }
    }

    /**
     * Delete the currently selected asset from the Nektar Data API service by using the API's Asset Delete call.
     *
     * @param assetID The id of the asset to delete
     * @return NektarResult
     */
    public static NektarResult deleteAsset(String assetID)
    {
        try {
            // Here we make the call to the Nektar Data API to delete the target asset.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.allowV2Functions() ? R.string.delete_asset_by_asset_id_t_delete_beta : R.string.delete_asset_by_asset_id_delete_beta,
                            String.valueOf(assetID)));

            // The delete request is sent with an empty JSON object as its body.
            JsonElement responseElement = CoreDataFunctions.makeDeleteJsonRequest(uriBuilder.build().toString(), new JsonObject());
            Log.d(TAG, "Deleting Asset with assetID " + assetID + ".Response was: " + responseElement);
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                // A successful delete clears every cached current working asset and its elements,
                // not only the one deleted.
                if (nektarResult.success) {
                    Log.i(TAG, "Asset with asset ID '" + assetID + "' deleted successfully.");

                    //Now we clear up the cached current working assets and their elements.
                    WorkingAsset.deleteAllCurrentWorkingAssetsAndElements();

                } else {
                    Log.e(TAG, "An error occurred while deleting an asset with assetID '" + assetID + "'. The response message was: " + nektarResult.message);
                }

                return nektarResult;
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.deleteAsset. The error is as follows: " + e, e);
        }

        // Reached on no response or an exception. The caller receives a new NektarResult rather
        // than null, carrying whatever its no-arg constructor sets.
        return new NektarResult();
    }




    /**
     * Delete an asset image from the Nektar Data API service.
     *
     * @param assetId The id of the asset that has the image to delete
     * @param assetImageId The id of the asset image to delete for the specified asset
     * @return NektarResult, or null if no response was received
     */
    public static NektarResult deleteAssetImage(String assetId, String assetImageId)
    {
        try {
            // Here we make the call to the Nektar Data API to delete the target image.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            R.string.delete_asset_gallery_photo_delete_beta, String.valueOf(assetId), String.valueOf(assetImageId)));

            JsonElement responseElement = CoreDataFunctions.makeDeleteJsonRequest(uriBuilder.build().toString(), new JsonObject());
            Log.d(TAG, "Deleting Asset "+ assetId+" with imageID "+ assetImageId + ".Response was: " + responseElement);
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success) {
                    Log.i(TAG, "Asset " +assetId + " with image ID '" + assetImageId + "' deleted successfully.");

                } else {
                    Log.e(TAG, "An error occurred while deleting an asset "+assetId +" with imageID '" + assetImageId + "'. The response message was: " + nektarResult.message);
                }

                return nektarResult;
            }
            // No response yields null here, while an exception yields a new NektarResult, so
            // callers must handle both.
            return null;
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.deleteAssetImage. The error is as follows: " + e, e);
            return new NektarResult();
        }
    }

    /**
     * Rotate the asset image.
     *
     * @param assetId The id of the asset to that has the image to rotate.
     * @param assetImageId The id of the asset image to rotate for the specified asset
     * @return NektarResult, or null if no response was received
     */
    public static NektarResult rotateAssetImage(String assetId, String assetImageId)
    {
        try {
            // Now we are going to call to the Nektar Data api to rotate the image.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            R.string.rotate_image_put_beta, String.valueOf(assetId), String.valueOf(assetImageId)));

            // makePutJsonRequest takes an org.json JSONObject, unlike the Gson JsonObject used by
            // the delete calls; an empty one is sent as the body.
            JSONObject emptyStringBody = new JSONObject();

            JsonElement responseElement = CoreDataFunctions.makePutJsonRequest(uriBuilder.build().toString(), emptyStringBody);

            Log.d(TAG, "Rotating Asset "+assetId+" with imageID "+assetImageId + ".Response was: " + responseElement);
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success) {
                    Log.i(TAG, "Asset " +assetId +" with image ID '" + assetImageId + "' rotated successfully.");
                } else {
                    Log.e(TAG, "An error occurred while rotating an asset " + assetId + " with imageID '" + assetImageId + "'. The response message was: " + nektarResult.message);
                }
                return nektarResult;
            }
            // As in deleteAssetImage, no response yields null and an exception yields a new
            // NektarResult.
            return null;
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.rotateAssetImage. The error is as follows: " + e, e);
            return new NektarResult();
        }
    }




    /**
     * Delete the currently selected task from the Nektar Data API service by using the API's Task Delete call.
     *
     * @param currentTaskID The id of the task to delete
     * @return NektarResult
     */
    public static NektarResult deleteTask(String currentTaskID)
    {
        // Unlike deleteAsset, a successful delete clears no cached rows.
        try {
            // Here we make the call to the Nektar Data API to delete the target task.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            R.string.delete_task_by_task_id_delete_beta,
                            String.valueOf(currentTaskID))
                    );

            JsonElement responseElement = CoreDataFunctions.makeDeleteJsonRequest(uriBuilder.build().toString(), new JsonObject());
            Log.d(TAG, "Deleting Task with taskID " + currentTaskID + ".Response was: " + responseElement);
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.isSuccess()) {
                    Log.i(TAG, "Task with task ID '" + currentTaskID + "' deleted successfully.");

                } else {
                    Log.e(TAG, "An error occurred while deleting a task with taskID '" + currentTaskID + "'. The response message was: " + nektarResult.message);
                }

                return nektarResult;
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.deleteTask. The error is as follows: " + e, e);
        }
        return new NektarResult();
    }

    /**
     * Rotate the task image.
     *
     * @param taskId The id of the task that has the image to rotate.
     * @param taskImageId The id of the task image to rotate for the specified task
     * @return NektarResult
     */
    public static NektarResult rotateTaskImage(String taskId, String taskImageId)
    {
        // Uses the same rotate_image_put_beta resource as rotateAssetImage, with the task id and
        // image id in its two slots. Unlike rotateAssetImage, a missing response returns a new
        // NektarResult, not null.
        try {
            // Now we are going to call to the Nektar Data api to rotate the image.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            R.string.rotate_image_put_beta, String.valueOf(taskId), String.valueOf(taskImageId)));

            JSONObject emptyStringBody = new JSONObject();

            JsonElement responseElement = CoreDataFunctions.makePutJsonRequest(uriBuilder.build().toString(), emptyStringBody);

            Log.d(TAG, "Rotating Task "+taskId+" with imageID "+taskImageId + ".Response was: " + responseElement);
            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);
                if (nektarResult.success) {
                    Log.i(TAG, "Task " +taskId +" with image ID '" + taskImageId + "' rotated successfully.");
                } else {
                    Log.e(TAG, "An error occurred while rotating an task " + taskId + " with imageID '" + taskImageId + "'. The response message was: " + nektarResult.message);
                }
                return nektarResult;
            }
        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.rotateTaskImage. The error is as follows: " + e, e);
        }
        return new NektarResult();

    }


    /**
     * Replaces the stored folders and files with those for one asset and returns the API result.
     * The table is cleared before the request. The Egnyte file manager setting selects a separate
     * folder endpoint; both endpoints take the asset id and tempSlash, which becomes an empty
     * string when null.
     */
    public static NektarResult getFilesForAsset(String assetNumber, String assetID, String tempSlash) {
        // Delete any existing details.
        WorkingAssetFilesDao workingAssetFilesDao = WorkingAssetFiles.getWorkingAssetFilesDaoInstance();
        workingAssetFilesDao.deleteAll();
        try {
            // fetch and insert folders and files for the current asset
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme("https")
                    .authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(
                            UserConstants.fileManagerProvider.equals(ClientSettings.FILE_MANAGER_PROVIDER.EGNYTE) ? R.string.get_egnyte_asset_folder_get_beta : R.string.fetch_asset_folders_get_beta,
                            assetID, tempSlash == null ? "" : tempSlash));

            JsonElement responseElement = CoreDataFunctions.makeGetJsonRequest(uriBuilder.build().toString());


            if (responseElement != null) {
                Gson gsonHandler = new GsonBuilder().serializeNulls().create();
                NektarResult nektarResult = gsonHandler.fromJson(responseElement, NektarResult.class);

                if (nektarResult.success && nektarResult.value.isJsonObject()) {

                    JsonObject responseObject = nektarResult.value.getAsJsonObject();

                    // Folders and Files are each optional and are stored only when present as an
                    // array. Both go into the same WorkingAssetFiles table, folders first.
                    JsonElement folderJsonElement = responseObject.get("Folders");

                    JsonElement filesJsonElement = responseObject.get("Files");

                    if ((folderJsonElement != null) && (folderJsonElement.isJsonArray())) {
                        Type collectionType = new TypeToken<Collection<WorkingAssetFiles>>() {
                        }.getType();

                        Gson gson = new GsonBuilder().serializeNulls().create();
                        ArrayList<WorkingAssetFiles> workingAssetFolderList = gson.fromJson(folderJsonElement, collectionType);


                        for (WorkingAssetFiles workingAssetFolder : workingAssetFolderList) {
                            workingAssetFolder.setAssetId(assetID);
                            workingAssetFolder.setAssetNumber(assetNumber);
                        }

                        // Now insert these folders.
                        workingAssetFilesDao.insertInTx(workingAssetFolderList);

                    }

                    if ((filesJsonElement != null) && (filesJsonElement.isJsonArray())) {
                        Type collectionType = new TypeToken<Collection<WorkingAssetFiles>>() {
                        }.getType();

                        Gson gson = new GsonBuilder().serializeNulls().create();
                        ArrayList<WorkingAssetFiles> workingAssetFileList = gson.fromJson(filesJsonElement, collectionType);

                        for (WorkingAssetFiles workingAssetFile : workingAssetFileList) {
                            workingAssetFile.setAssetId(assetID);
                            workingAssetFile.setAssetNumber(assetNumber);
                        }

                        // Now insert these files.
                        workingAssetFilesDao.insertInTx(workingAssetFileList);
                    }
                    // detachAll runs only after a successful object response; other paths return
                    // without it.
                    workingAssetFilesDao.detachAll();
                }

                // A response that is unsuccessful or not an object is still returned as is, with
                // nothing stored.
                return nektarResult;
            }


        } catch (Exception e) {
            Log.e(TAG, "An error occurred in AssetSummaryClass.getFilesForAsset. The error is as follows: " + e, e);
        }

        // Reached on no response or an exception, with the table already emptied.
        return new NektarResult();
    }

    private void insertFoldersForAsset(JsonElement jsonElement, WorkingAssetFilesDao workingAssetFilesDao, String assetID, String assetNumber){
        if ((jsonElement != null) && (jsonElement.isJsonArray())) {
            Type collectionType = new TypeToken<Collection<WorkingAssetFiles>>() {}.getType();

            Gson gson = new GsonBuilder().serializeNulls().create();
            ArrayList<WorkingAssetFiles> workingAssetFolderList = gson.fromJson(jsonElement, collectionType);

            for (WorkingAssetFiles workingAssetFolder : workingAssetFolderList) {
                workingAssetFolder.setAssetId(assetID);
                workingAssetFolder.setAssetNumber(assetNumber);
            }

            // Now insert these folders.
            workingAssetFilesDao.insertInTx(workingAssetFolderList);
        }
    }
    private void insertFilesForAsset(JsonElement jsonElement, WorkingAssetFilesDao workingAssetFilesDao, String assetID, String assetNumber){
        if ((jsonElement != null) && (jsonElement.isJsonArray())) {
            Type collectionType = new TypeToken<Collection<WorkingAssetFiles>>() {}.getType();

            Gson gson = new GsonBuilder().serializeNulls().create();
            ArrayList<WorkingAssetFiles> workingAssetFileList = gson.fromJson(jsonElement, collectionType);

            for (WorkingAssetFiles workingAssetFile : workingAssetFileList) {
                Log.test("FILES FOR INSERTION>>>>>>>>>>",String.valueOf(workingAssetFile.fileName));
                workingAssetFile.setAssetId(assetID);
                workingAssetFile.setAssetNumber(assetNumber);
            }

            // Now insert these files.
            workingAssetFilesDao.insertInTx(workingAssetFileList);
        }
    }

 }
