/*
 * Handles the server reply for the asset sync and replaces the stored asset definitions with the
 * received ones. A successful, non-empty JSON array is deserialized into asset definitions, and
 * their nested sections, elements and attributes are gathered into three flat lists. One database
 * transaction then clears the four definition tables and the three working asset tables, and
 * inserts the headers and the three lists. A transport failure or a null body goes to syncFailed
 * on the shared SyncOperations; any other reply goes to syncComplete, both tagged SyncType.Assets.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.GsonBuilder
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssetSyncCallback(private val syncOperations: SyncOperations, private val path: String) : Callback<NektarResult> {
    /**
     * Reached when the request could not complete; the throwable is not logged, and the status
     * carries the fixed message "Failed" instead of a server message.
     */
    override fun onFailure(call: Call<NektarResult>, t: Throwable) {
        Log.v(syncOperations.TAG, "Call to $path failed. Check http log for more info.")

        syncOperations.syncFailed(SyncOperations.SyncType.Assets,
            SyncOperations.SyncStatus(SyncOperations.SyncType.Assets, false, false, "Failed"),
            null)
    }

    override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
        // Retrofit gives a null body for an error status or a reply with no content, so both cases
        // end as a failed sync and leave the database untouched.
        val result = response.body()
        if (result == null) {
            Log.e(syncOperations.TAG, "Legacy asset sync result was null")

            syncOperations.syncFailed(SyncOperations.SyncType.Assets,
                SyncOperations.SyncStatus(SyncOperations.SyncType.Assets, false, false, "Failed"),
                null)

            return
        }

        // we're going to get an asset definition collection, which consists of an asset > section > element > attribute

        var resultSuccessfullyProcessed = false

        // A reply that is not a success, or whose value is not a JSON array, skips all database
        // work and leaves the flag false, so the existing rows stay as they were.
        if(result.isSuccess){
            val resultValue = result.value

            if(resultValue.isJsonArray){
                val resultValueAsArray = result.valueAsJsonArray

                // An empty array counts as processed but deletes nothing, so the definitions and
                // working assets from the previous sync are kept.
                if(resultValueAsArray.size() > 0){
                    val gson = GsonBuilder().serializeNulls().create()

                    // The anonymous TypeToken subclass carries the full generic type, which Gson
                    // needs to build AssetDefinition_T objects rather than generic maps.
                    val itemCollection = gson.fromJson<Collection<AssetDefinition_T>>(resultValueAsArray, AssetDefinitionListTypeToken.type)

                    // These lists collect every nested child across all assets so that each level
                    // can be bulk-inserted with one insertInTx call.
                    val assetSections = mutableListOf<AssetSectionDefinition_T>()
                    val assetElements = mutableListOf<AssetElementDefinition_T>()
                    val assetElementAttrs = mutableListOf<AssetElementAttribute_T>()

                    // Example: two assets with three sections each, and four elements in every
                    // section, give 2 headers, 6 sections and 24 elements; the attribute count is
                    // the sum over those 24 elements. Children are added as Gson built them, and
                    // no field is set here.
                    itemCollection.forEach { assetItem ->
                        val assetItemSections = assetItem.sections

                        assetSections.addAll(assetItemSections)

                        assetItemSections.forEach { sectionItem ->

                            val assetItemElements = sectionItem.elements

                            assetElements.addAll(assetItemElements)

                            assetItemElements.forEach { elementItem ->

                                val assetItemAttrs = elementItem.attributes

                                assetElementAttrs.addAll(assetItemAttrs)
                            }
                        }
                    }

                    // All seven deletes and four inserts run inside one DaoSession transaction, so
                    // they are committed together.
                    NektarApplication.getDaoSession().runInTx {
                        Log.i(syncOperations.TAG, "Deleting previous asset items in device db...")

                        // Deleting before inserting keeps rows from the previous sync from staying
                        // next to the new ones.
                        AssetDefinition_T.getAssetDefinitionDaoInstance().deleteAll()
                        AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().deleteAll()
                        AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().deleteAll()
                        AssetElementAttribute_T.getAssetElementAttrsDaoInstance().deleteAll()

                        Log.i(syncOperations.TAG, "Deleting working asset items in device db...")

                        // Working asset tables are cleared whenever a non-empty definition set
                        // arrives, so working assets on the device are dropped along with the old
                        // definitions.
                        WorkingAsset.getWorkingAssetDaoInstance().deleteAll()
                        WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll()
                        WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll()

                        Log.i(syncOperations.TAG, "Inserting asset header items (count: ${itemCollection.size}) in device db...")

                        // Headers go in first, then sections, elements and attributes, following
                        // the parent-to-child order of the nesting.
                        AssetDefinition_T.getAssetDefinitionDaoInstance().insertInTx(itemCollection)

                        Log.i(syncOperations.TAG, "Inserting asset section items (count: ${assetSections.size}) in device db...")

                        AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().insertInTx(assetSections)

                        Log.i(syncOperations.TAG, "Inserting asset element items (count: ${assetElements.size}) in device db...")

                        AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().insertInTx(assetElements)

                        Log.i(syncOperations.TAG, "Inserting asset element attribue items (count: ${assetElementAttrs.size}) in device db...")

                        AssetElementAttribute_T.getAssetElementAttrsDaoInstance().insertInTx(assetElementAttrs)
                    }

                    resultSuccessfullyProcessed = true
                }
                else{
                    Log.i(syncOperations.TAG, "Asset sync result value was empty")

                    resultSuccessfullyProcessed = true
                }
            }
        }

        // Covers both a failed result and a successful one whose value is not a JSON array; the
        // raw value is logged for diagnosis.
        if(!resultSuccessfullyProcessed) {
            Log.e(syncOperations.TAG, "Asset sync result was either not a success (${result.isSuccess}) or not in the expected format. The result value was ${result.getValue()}")
        }

        // The success flag comes from whether the result was processed. A successful result whose
        // value is not an array is therefore reported as not successful.
        syncOperations.syncComplete(SyncOperations.SyncType.Assets,
            SyncOperations.SyncStatus(SyncOperations.SyncType.Assets,
                resultSuccessfullyProcessed,
                false,
                result.getMessage()),
            null)
    }
}
