/*
 * Handles the Retrofit reply of the list sync for one flat table. A non-empty JSON array in a
 * successful body becomes ListItem objects, which ListSyncRunnable writes inside a DAO session
 * transaction. A null body or a network failure goes to syncFailed. Any other non-null body ends
 * in syncComplete with the body's isSuccess and message.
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

internal class ListSyncCallback_List(val syncOperations: SyncOperations_List, private val path: String) : Callback<NektarResult> {
    override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
        val result = response.body()
        // The early return keeps a null body from also being reported through syncComplete.
        if (result == null) {
            Log.e(syncOperations.TAG, "Lists sync result was null")
            syncOperations.syncFailed(SyncOperations_List.SyncType.Lists, SyncOperations_List.SyncInfo(SyncOperations_List.SyncType.Lists, false, false, "Failed"), null)
            return
        }
        when {
            result.isSuccess && result.value.isJsonArray -> {
                val data = result.valueAsJsonArray
                // An empty array skips the runnable, so the existing list rows stay untouched.
                if (data.size() > 0) {
                    val gson = GsonBuilder().serializeNulls().create()
                    val listItems: List<ListItem> = gson.fromJson(data, ListItemTypeToken().type)
                    val daoSession = NektarApplication.getDaoSession()
                    // The list is handed over as a Sequence, and ListSyncRunnable counts and
                    // chunks it from that.
                    daoSession.runInTx(ListSyncRunnable(listItems.asSequence(), this@ListSyncCallback_List))
                }
                else Log.i(this@ListSyncCallback_List.syncOperations.TAG, "List sync result value was empty")
            }
            else -> Log.e(syncOperations.TAG, "List sync result was either not a success (${result.isSuccess}) or not in the expected format. The result value was ${result.getValue()}")
        }
        // Also reached after an empty array or an unsuccessful result, which are only logged
        // above.
        syncOperations.syncComplete(SyncOperations_List.SyncType.Lists, SyncOperations_List.SyncInfo(SyncOperations_List.SyncType.Lists, result.isSuccess, false, result.message), null)
    }

    override fun onFailure(call: Call<NektarResult>, t: Throwable) {
        Log.v(syncOperations.TAG, "Call to $path failed. Check http log for more info.")
        syncOperations.syncFailed(SyncOperations_List.SyncType.Lists, SyncOperations_List.SyncInfo(SyncOperations_List.SyncType.Lists, false, false, "Failed"), null)
    }
}
