/*
 * Handles the Retrofit response of a task sync call and reports the outcome to SyncOperations. A
 * transport failure or a null body ends in syncFailed, and any other response ends in syncComplete
 * with the result's success flag and message. For a successful, non-empty JSON array, Gson parses
 * the headers, their nested sections, elements and extended definitions are flattened into lists,
 * and TaskSyncRunnable writes all four inside one DAO session transaction before completion is
 * reported.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.google.gson.GsonBuilder
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for issuing the sync of task data
 */
class TaskSyncCallback(private val operations: SyncOperations, private val path: String) : Callback<NektarResult> {
    /**
     * Gives module-internal code that holds this callback access to the operations it reports to.
     */
    internal val syncOperations: SyncOperations get() = operations

    override fun onFailure(call: Call<NektarResult>, t: Throwable) {
        Log.v(operations.TAG, String.format("Call to %s failed. Check http log for more info.", path))
        operations.syncFailed(SyncOperations.SyncType.Tasks, SyncOperations.SyncStatus(SyncOperations.SyncType.Tasks, false, false, "Failed"), null)
    }

    override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
        // Retrofit yields a null body for non-2xx responses, so those end in the null branch.
        val nektarResult = response.body()

        if (nektarResult == null) {
            Log.e(operations.TAG, "Legacy asset sync result was null")
            operations.syncFailed(SyncOperations.SyncType.Tasks, SyncOperations.SyncStatus(SyncOperations.SyncType.Tasks, false, false, "Failed"), null)
            return
        }

        // A result that is not a success, or not an array, writes nothing but still falls through
        // to syncComplete below.
        if (nektarResult.isSuccess && nektarResult.value.isJsonArray) {
            if (nektarResult.valueAsJsonArray.size() > 0) {
                val gson = GsonBuilder().serializeNulls().create()
                val headers = gson.fromJson<List<TaskDefHeader>>(nektarResult.valueAsJsonArray, TaskHeaderListToken().type)

                val sections = mutableListOf<TaskDefSections>()
                val elements = mutableListOf<TaskDefElements>()
                val extensions = mutableListOf<TaskDefElementsExt>()

                // Flattens the tree: two headers with three sections of four elements each give 6
                // sections and 24 elements.
                headers.asSequence().forEach { header ->
                    header.sections.asSequence().let { sectionSequence ->
                        sections.addAll(sectionSequence)

                        // Each sequence is walked twice, once by addAll and once by forEach, which
                        // works because a list backs it.
                        sectionSequence.forEach {
                            it.elements.asSequence().let { elementSequence ->
                                elements.addAll(elementSequence)

                                elementSequence.forEach {
                                    extensions.addAll(it.extendedDefs)
                                }
                            }
                        }
                    }
                }

                NektarApplication.getDaoSession().runInTx(TaskSyncRunnable(headers, sections, elements, extensions, this))
            } else {
                // An empty array writes nothing but is still reported as complete.
                Log.i(operations.TAG, "Task sync result value was empty")
            }
        } else {
            Log.e(operations.TAG, "Task sync result was either not a success (${nektarResult.isSuccess}) or not in the expected " +
                    "format. The result value was ${nektarResult.value}")
        }

        operations.syncComplete(SyncOperations.SyncType.Tasks, SyncOperations.SyncStatus(SyncOperations.SyncType.Tasks, nektarResult.isSuccess, false, nektarResult.message), null)
    }
}
