/*
 * Handles the server reply for the list sync and replaces every stored ListItem with the received
 * ones. A successful, non-empty JSON array is deserialized with ListItemListTypeToken. One
 * DaoSession transaction then deletes all list items and inserts the new ones, split into batches
 * when there are more than 50000. Transport failures and null bodies go to syncFailed, and any
 * other reply goes to syncComplete with SyncType.Lists.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.GsonBuilder
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListSyncCallback(private val syncOperations: SyncOperations, private val path: String) : Callback<NektarResult> {
    override fun onFailure(call: Call<NektarResult>, t: Throwable) {
        Log.v(syncOperations.TAG, "Call to $path failed. Check http log for more info.")

        syncOperations.syncFailed(SyncOperations.SyncType.Lists,
            SyncOperations.SyncStatus(SyncOperations.SyncType.Lists, false, false, "Failed"),
            null)
    }

    override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
        // A null body, from an error status or a reply with no content, is reported as a failed
        // sync and nothing is deleted.
        val result = response.body()
        if (result == null) {
            Log.e(syncOperations.TAG, "Lists sync result was null")

            syncOperations.syncFailed(SyncOperations.SyncType.Lists,
                SyncOperations.SyncStatus(SyncOperations.SyncType.Lists, false, false, "Failed"),
                null)

            return
        }

        var resultSuccessfullyProcessed = false

        if(result.isSuccess){
            val resultValue = result.value

            if(resultValue.isJsonArray){
                val resultValueAsArray = result.valueAsJsonArray

                // An empty array is logged and treated as processed without any delete, so the
                // previously stored list items remain.
                if(resultValueAsArray.size() > 0){
                    val gson = GsonBuilder().serializeNulls().create()

                    val itemCollection = gson.fromJson<Collection<ListItem>>(resultValueAsArray, ListItemListTypeToken.type)

                    // The sequence wraps the deserialized collection, so each count() call walks
                    // the whole collection again; here that happens twice.
                    val itemCollectionSequence = itemCollection.asSequence()

                    NektarApplication.getDaoSession().runInTx {
                        Log.i(syncOperations.TAG, "Deleting previous list items in device db...")

                        ListItem.getListItemDaoInstance().deleteAll()

                        Log.i(syncOperations.TAG, "Inserting list items (count: ${itemCollectionSequence.count()}) in device db...")

                        // large collections are inserted in chunks of at most 50000 items
                        if(itemCollectionSequence.count() > 50000){
                            Log.i(syncOperations.TAG, "Splitting list items collection into max 50000 items...")

                            // chunked yields lists of at most 50000 items. For example, 120000
                            // items become 50000, 50000 and 20000, and each chunk gets its own
                            // insertInTx inside the outer transaction.
                            val splitItemCollection = itemCollectionSequence.chunked(50000)

                            splitItemCollection.forEach{ collectionItem ->

                                ListItem.getListItemDaoInstance().insertInTx(collectionItem)
                            }
                        }
                        else {
                            // Collections of 50000 items or fewer, including exactly 50000, go in
                            // with a single insertInTx call.
                            ListItem.getListItemDaoInstance().insertInTx(itemCollectionSequence.asIterable())
                        }
                    }

                    resultSuccessfullyProcessed = true
                }
                else{
                    Log.i(syncOperations.TAG, "List sync result value was empty")

                    resultSuccessfullyProcessed = true
                }
            }
        }

        if(!resultSuccessfullyProcessed) {
            Log.e(syncOperations.TAG, "List sync result was either not a success (${result.isSuccess}) or not in the expected format. The result value was ${result.getValue()}")
        }

        // The status reports result.isSuccess, not the processed flag, so a successful result
        // whose value is not a JSON array is reported as successful while the error above is still
        // logged.
        syncOperations.syncComplete(SyncOperations.SyncType.Lists,
            SyncOperations.SyncStatus(SyncOperations.SyncType.Lists,
                result.isSuccess,
                false,
                result.getMessage()),
            null)
    }
}
