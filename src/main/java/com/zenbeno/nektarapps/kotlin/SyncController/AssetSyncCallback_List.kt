/*
 * Handles the Retrofit reply of the asset sync. A successful body whose value is a non-empty JSON
 * array is parsed into asset definitions. Those are flattened into section, element and attribute
 * lists and written by AssetSyncRunnable inside one DAO session transaction. A network failure or
 * a null body is reported through syncFailed on the shared SyncOperations_List, and every other
 * body ends in syncComplete.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.GsonBuilder
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations_List.SyncInfo
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations_List.SyncType

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * syncOperations is public so AssetSyncRunnable can reach its TAG for logging.
 */
internal class AssetSyncCallback_List(val syncOperations: SyncOperations_List, private val path: String): Callback<NektarResult?> {
    override fun onResponse(call: Call<NektarResult?>, response: Response<NektarResult?>) {
        val result = response.body()
        // The early return keeps a null body from also being reported through syncComplete below.
        if (result == null) {
            Log.e(syncOperations.TAG, "Legacy asset sync result was null")
            syncOperations.syncFailed(SyncType.Assets, SyncInfo(SyncType.Assets, false, false, "Failed"), null)
            return
        }
        when {
            // The array check comes first, so valueAsJsonArray is read only when the value is a
            // JSON array.
            result.isSuccess && result.value.isJsonArray -> {
                val data = result.valueAsJsonArray
                // An empty array never runs AssetSyncRunnable, so the asset rows already on the
                // device are kept instead of being cleared.
                if (data.size() > 0) {
                    val gson = GsonBuilder().serializeNulls().create()
                    val assets: List<AssetDefinition_T> = gson.fromJson(data, AssetDefinitionTypeToken().type)
                    val sections = ArrayList<AssetSectionDefinition_T>()
                    val elements = ArrayList<AssetElementDefinition_T>()
                    val attrs = ArrayList<AssetElementAttribute_T>()
                    // Flatten the asset tree into one list per table
                    for(asset in assets) {
                        // Example: two assets, each with three sections of four elements holding
                        // one attribute each, give lists of 2, 6, 24 and 24 items.
                        val assetSections = asset.sections
                        sections.addAll(assetSections)
                        for(section in assetSections) {
                            val sectionElements = section.elements
                            elements.addAll(sectionElements)
                            for(element in sectionElements) {
                                val elementAttributes = element.attributes
                                attrs.addAll(elementAttributes)
                            }
                        }
                    }
                    val daoSession = NektarApplication.getDaoSession()
                    // runInTx runs AssetSyncRunnable inside one database transaction before
                    // syncComplete below is reached.
                    daoSession.runInTx(AssetSyncRunnable(assets, sections, elements, attrs, this))
                }
                else Log.i(syncOperations.TAG, "Asset sync result value was empty")
            }
            else -> Log.e(syncOperations.TAG, "Asset sync result was either not a success (${result.isSuccess}) or not in the expected format. The result value was ${result.getValue()}")
        }
        // Reached for every non-null body and carries the body's own isSuccess and message, so a
        // successful result whose value is not an array still counts as a success.
        syncOperations.syncComplete(SyncType.Assets, SyncInfo(SyncType.Assets, result.isSuccess, false, result.message), null)
    }

    override fun onFailure(call: Call<NektarResult?>, t: Throwable) {
        Log.v(syncOperations.TAG, "Call to $path failed. Check http log for more info.")
        syncOperations.syncFailed(SyncType.Assets, SyncInfo(SyncType.Assets, false, false, "Failed"), null)
    }
}
