/*
 * Replaces the device's asset data with freshly synced rows. It clears the four asset definition
 * tables and the three working asset tables, then bulk inserts the lists that
 * AssetSyncCallback_List flattened. That callback runs it through DaoSession.runInTx, so the
 * deletes and inserts share one transaction.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject

/**
 * The four lists hold already flattened rows, and callback is used only for its syncOperations TAG
 * in log lines.
 */
internal class AssetSyncRunnable(private val assetDefinitions: List<AssetDefinition_T>, private val assetSections: List<AssetSectionDefinition_T>,
                                 private val assetElements: List<AssetElementDefinition_T>, private val assetElementAttrs: List<AssetElementAttribute_T>,
                                 private val callback: AssetSyncCallback_List): Runnable {
    override fun run() {
        Log.i(callback.syncOperations.TAG, "Deleting previous asset items in device db...")
        // All deletes come before any insert, so the clearing step never removes the new rows.
        AssetDefinition_T.getAssetDefinitionDaoInstance().deleteAll()
        AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().deleteAll()
        AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().deleteAll()
        AssetElementAttribute_T.getAssetElementAttrsDaoInstance().deleteAll()
        Log.i(callback.syncOperations.TAG, "Deleting working asset items in device db...")
        // Working asset rows are cleared as well, so any in-progress working assets on the device
        // are lost on each asset sync.
        WorkingAsset.getWorkingAssetDaoInstance().deleteAll()
        WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll()
        WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll()
        Log.i(callback.syncOperations.TAG, "Inserting asset header items (count: "+assetDefinitions.size+") in device db...")
        // Inserts go header, section, element, attribute, matching the flattening order, and each
        // insertInTx call writes one whole list.
        AssetDefinition_T.getAssetDefinitionDaoInstance().insertInTx(assetDefinitions)
        Log.i(callback.syncOperations.TAG, "Inserting asset section items (count: "+assetSections.size+") in device db...")
        AssetSectionDefinition_T.getAssetSectionDefinitionDaoInstance().insertInTx(assetSections)
        Log.i(callback.syncOperations.TAG, "Inserting asset element items (count: "+assetElements.size+") in device db...")
        AssetElementDefinition_T.getAssetElementDefinitionDaoInstance().insertInTx(assetElements)
        Log.i(callback.syncOperations.TAG, "Inserting asset element attribue items (count: "+assetElementAttrs.size+") in device db...")
        AssetElementAttribute_T.getAssetElementAttrsDaoInstance().insertInTx(assetElementAttrs)
    }
}
