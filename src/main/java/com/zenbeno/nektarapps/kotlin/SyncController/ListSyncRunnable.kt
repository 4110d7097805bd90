/*
 * Replaces all ListItem rows. It deletes the table, then inserts the synced items, split into
 * insertInTx calls of at most CHUNK_SIZE items when there are more.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem

internal class ListSyncRunnable(private val items: Sequence<ListItem>, private val callback: ListSyncCallback_List): Runnable {
    override fun run() {
        Log.i(callback.syncOperations.TAG, "Deleting previous list items in device db...")
        ListItem.getListItemDaoInstance().deleteAll()
        Log.i(callback.syncOperations.TAG, "Inserting list items (count: "+items.count()+") in device db...")


        // Each count() walks the whole sequence. Example: 120000 items are inserted as 50000,
        // 50000 and 20000, while exactly 50000 go in one call because the test is strictly
        // greater.
        if (items.count() > CHUNK_SIZE) {
            Log.i(callback.syncOperations.TAG,"Splitting list items collection into max $CHUNK_SIZE items...")
            // Large collections are inserted in chunks of at most CHUNK_SIZE items
            items.chunked(CHUNK_SIZE).forEach {
                ListItem.getListItemDaoInstance().insertInTx(it)
            }
        }
        else ListItem.getListItemDaoInstance().insertInTx(items.asIterable())
    }
    companion object {
        private const val CHUNK_SIZE = 50000
    }
}
