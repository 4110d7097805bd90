/*
 * Provides a task-results fragment whose data build only gets an empty list from the base class
 * and adds nothing to it. It also keeps an optional array of WorkingTask.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController

import android.view.View

import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListControllers.TaskResultControllerFragment

class TaskDatesFragment : TaskResultControllerFragment() {

    var taskList : Array<WorkingTask>? = null
    override fun setupToolbar() {
        TODO("Not yet implemented")
    }

    override fun buildData() {
        // The base class returns a new or cleared list, so after this call the list has no items.
        list = initOrClearList()


    }

    override fun reloadData() {
        TODO("Not yet implemented")
    }

    /**
     * The name is read from the runtime class each time, so a subclass reports its own name.
     */
    override val TAG: String? get() = javaClass.name

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
        TODO("Not yet implemented")
    }
}
