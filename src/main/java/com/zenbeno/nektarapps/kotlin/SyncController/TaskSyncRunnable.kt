/*
 * Replaces the stored task definitions with four prepared lists when run, then triggers working
 * task processing. The header, section, element and element attribute tables are cleared first,
 * and the matching lists are then inserted in the same parent-to-child order. The callback
 * supplies only the logging tag, through its syncOperations.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask

/**
 * The four lists are inserted exactly as given; this class neither links children to their parents
 * nor checks that the lists match each other.
 */
internal class TaskSyncRunnable(private val taskDefinitions: List<TaskDefHeader>,
                               private val taskSections: List<TaskDefSections>,
                               private val taskElements: List<TaskDefElements>,
                               private val taskElementAttrs: List<TaskDefElementsExt>,
                               private val callback: TaskSyncCallback): Runnable {

    /**
     * Each deleteAll and insertInTx call runs on its own, and this method opens no surrounding
     * transaction.
     */
    override fun run() {
        Log.i(callback.syncOperations.TAG, "Deleting previous task items in device db...")
        // Every table is cleared even when its new list is empty, in which case the table ends up
        // empty.
        TaskDefHeader.getTaskDefHeaderDaoInstance().deleteAll()
        TaskDefSections.getTaskDefSectionsDaoInstance().deleteAll()
        TaskDefElements.getTaskDefElementsDaoInstance().deleteAll()
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().deleteAll()

        Log.i(callback.syncOperations.TAG, "Inserting task header items (count: ${taskDefinitions.size}) in device db...")
        TaskDefHeader.getTaskDefHeaderDaoInstance().insertInTx(taskDefinitions)

        Log.i(callback.syncOperations.TAG, "Inserting task section items (count: ${taskSections.size}) in device db...")
        TaskDefSections.getTaskDefSectionsDaoInstance().insertInTx(taskSections)

        Log.i(callback.syncOperations.TAG, "Inserting task element items (count: ${taskElements.size}) in device db...")
        TaskDefElements.getTaskDefElementsDaoInstance().insertInTx(taskElements)

        Log.i(callback.syncOperations.TAG, "Inserting task element attribute items (count: ${taskElementAttrs.size}) in device db...")
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().insertInTx(taskElementAttrs)

        // process working tasks once the new task definitions are in place
        WorkingTask.processWorkingTaskSyncStuff()
    }
}
