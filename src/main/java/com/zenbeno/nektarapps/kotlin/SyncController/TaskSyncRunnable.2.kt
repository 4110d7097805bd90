/*
 * Replaces the task definition tables with synced data. It clears the header, section, element and
 * extension tables, inserts the four given lists in that order, then calls
 * WorkingTask.processWorkingTaskSyncStuff. Unlike the asset runnable, it does not delete working
 * task rows itself.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask

/**
 * callback is used only to reach syncOperations.TAG for logging.
 */
internal class TaskSyncRunnable2(private val taskDefinitions: List<TaskDefHeader>, private val taskSections: List<TaskDefSections>,
                                 private val taskElements: List<TaskDefElements>, private val taskElementAttrs: List<TaskDefElementsExt>,
                                 private val callback: TaskSyncCallback): Runnable {
    override fun run() {
        Log.i(callback.syncOperations.TAG, "Deleting previous task items in device db...")
        // All four tables are cleared before any insert, so only the new rows remain afterwards.
        TaskDefHeader.getTaskDefHeaderDaoInstance().deleteAll()
        TaskDefSections.getTaskDefSectionsDaoInstance().deleteAll()
        TaskDefElements.getTaskDefElementsDaoInstance().deleteAll()
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().deleteAll()
        Log.i(callback.syncOperations.TAG, "Inserting task header items (count: "+taskDefinitions.size+") in device db...")
        TaskDefHeader.getTaskDefHeaderDaoInstance().insertInTx(taskDefinitions)
        Log.i(callback.syncOperations.TAG, "Inserting task section items (count: "+taskSections.size+") in device db...")
        TaskDefSections.getTaskDefSectionsDaoInstance().insertInTx(taskSections)
        Log.i(callback.syncOperations.TAG, "Inserting task element items (count: "+taskElements.size+") in device db...")
        TaskDefElements.getTaskDefElementsDaoInstance().insertInTx(taskElements)
        Log.i(callback.syncOperations.TAG, "Inserting task element attribute items (count: "+taskElementAttrs.size+") in device db...")
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().insertInTx(taskElementAttrs)
        // Runs last, after all four inserts, so any task definitions it reads are the new ones.
        WorkingTask.processWorkingTaskSyncStuff()
    }
}
