/*
 * Handles the server's reply to a task-definition sync: a usable reply is parsed, flattened and
 * saved in one database transaction, and the owning SyncOperations_List is told the outcome. A
 * transport failure or a missing body reports syncFailed. Every other reply reports syncComplete
 * with result.isSuccess and result.message, whether the value was a non-empty array, an empty
 * array or not a success. The path is used only in the failure log.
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

class PerformTaskSyncCallback(private val syncOperations: SyncOperations_List, private val path: String) : Callback<NektarResult> {





    /**
     * Nothing is written on a network or conversion failure, and listeners get a Tasks SyncInfo
     * marked unsuccessful with the message "Failed".
     */
    override fun onFailure(call: Call<NektarResult>, t: Throwable) {

        Log.v(syncOperations.TAG, "Call to $path failed. Check http log for more info.")

        syncOperations.syncFailed(SyncOperations_List.SyncType.Tasks, SyncOperations_List.SyncInfo(SyncOperations_List.SyncType.Tasks, false, false, "Failed"), null)

    }

    override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {

        val result = response.body()

        // A missing body reports syncFailed and returns at once, so syncComplete at the end is
        // never reached for it.
        if(result == null)
        {
            Log.e(syncOperations.TAG, "Legacy asset sync result was null")
            //tell listeners we failed
            syncOperations.syncFailed(SyncOperations_List.SyncType.Tasks, SyncOperations_List.SyncInfo(SyncOperations_List.SyncType.Tasks, false, false, "Failed"), null)
            return
        }

        if(result.isSuccess && result.value.isJsonArray) {

            val jsonArray = result.getValueAsJsonArray()

            if(jsonArray.size() > 0)
            {
                val gson = GsonBuilder().serializeNulls().create()

                // Gson builds the whole tree in one pass: each header holds its sections, each
                // section holds its elements, and each element holds its extendedDefs.
                val tasksJson = gson.fromJson(jsonArray, TaskSyncTypeToken().type) as List<TaskDefHeader>

                val sections = mutableListOf<TaskDefSections>()

                val elements = mutableListOf<TaskDefElements>()

                val extendedElements = mutableListOf<TaskDefElementsExt>()

                // Flattens the tree level by level into the three lists, in header order. With 2
                // headers of 3 sections each, and 4 elements per section, sections gets 6 entries
                // and elements gets 24.
                tasksJson.asSequence().forEach { taskDefHeader ->

                    taskDefHeader.sections.asSequence().apply { sections.addAll(this) }.forEach { taskDefSections ->

                        taskDefSections.elements.asSequence().apply { elements.addAll(this) }.forEach { taskDefElements ->

                            extendedElements.addAll(taskDefElements.extendedDefs)

                        }
                    }
                }

                // All four lists are written in a single transaction together with this callback.
                // syncComplete below is called only after runInTx returns.
                NektarApplication.getDaoSession().runInTx(TaskSyncTransaction(tasksJson, sections, elements, extendedElements, this@PerformTaskSyncCallback))
            }
            else
            {
                // An empty array writes nothing but still reports completion below.
                Log.i(syncOperations.TAG, "Task sync result value was empty")
            }

        } else
            Log.e(syncOperations.TAG, "Task sync result was either not a success (${result.isSuccess}) or not in the expected format. The result value was ${result.value}")

        //tell listeners we finished
        syncOperations.syncComplete(SyncOperations_List.SyncType.Tasks, SyncOperations_List.SyncInfo(SyncOperations_List.SyncType.Tasks, result.isSuccess, false, result.message), null)

    }
}
