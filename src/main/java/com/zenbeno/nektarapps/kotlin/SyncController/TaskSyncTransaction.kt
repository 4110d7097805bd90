/*
 * Runs as one unit of work: it empties the header, section, element and element-attribute tables
 * before it inserts anything, then hands over to working-task processing. Because every delete
 * comes before any insert, a row that the new lists lack does not survive the run.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask

/**
 * Replaces every task definition table with the flattened lists, then processes working tasks.
 * PerformTaskSyncCallback runs it inside daoSession.runInTx.
 */
internal class TaskSyncTransaction(private val taskDefinitions: List<TaskDefHeader>,
                                   private val taskSections: List<TaskDefSections>,
                                   private val taskElements: List<TaskDefElements>,
                                   private val taskElementAttrs: List<TaskDefElementsExt>,
                                   callback: PerformTaskSyncCallback): Runnable {
    /**
     * Log lines go out under the callback's runtime class name, so they read as coming from the
     * sync callback.
     */
    private val tag: String = callback.javaClass.simpleName

    override fun run() {
        Log.i(tag, "Deleting previous task items in device db...")
        TaskDefHeader.getTaskDefHeaderDaoInstance().deleteAll()
        TaskDefSections.getTaskDefSectionsDaoInstance().deleteAll()
        TaskDefElements.getTaskDefElementsDaoInstance().deleteAll()
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().deleteAll()

        // The count covers headers only; sections, elements and attributes are inserted without a
        // logged count.
        Log.i(tag, "Inserting task items (count: ${taskDefinitions.size}) in device db...")
        // An empty list inserts nothing here, which leaves that table empty after the deletes
        // above.
        TaskDefHeader.getTaskDefHeaderDaoInstance().insertInTx(taskDefinitions)
        TaskDefSections.getTaskDefSectionsDaoInstance().insertInTx(taskSections)
        TaskDefElements.getTaskDefElementsDaoInstance().insertInTx(taskElements)
        TaskDefElementsExt.getTaskDefElementsExtDaoInstance().insertInTx(taskElementAttrs)

        // The new definitions are in place before working tasks are reconciled with them.
        WorkingTask.processWorkingTaskSyncStuff()
    }
}
