/*
 * Shows the tasks already recorded against one work order line item, and lets the user start
 * recording a new task for that line item. The fields set in getBundleArguments hold all of the
 * state. buildData reads them to fill the shared list, and the creation path reads them as well.
 * Tapping a task row opens its elements in a dialog if the user has view permission. The bottom
 * button runs a chain of steps: the requirements gate, then a sync dialog, then
 * processTaskCreation. That last step copies a fresh working task from its definition and opens
 * the entry dialog.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController

import android.os.Bundle
import android.view.View
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.DataCollectionController.TaskEntryFragment
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass
import com.zenbeno.nektarapps.ViewAssetSummaryController.TaskTab.TaskElementsFragment
import com.zenbeno.nektarapps.kotlin.Classes.LineItemAsset
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.Classes.PreloadedItem
import com.zenbeno.nektarapps.kotlin.ListControllers.ResultsControllerFragment
import com.zenbeno.nektarapps.kotlin.ListControllers.TaskResultControllerFragment
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionFooter
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.SyncController.SyncAlertDialog
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations
import java.util.Locale

class WorkOrderLineItemTasks : TaskResultControllerFragment() {
    /**
     * Uses the runtime class name, so log lines from Log.i name this concrete fragment.
     */
    override val TAG: String? get() = this::class.java.name

    //Variables
    private var taskInstances: Array<WorkingTask>? = null
    /**
     * Used as a fallback for the asset rows in buildData when no task instances were passed. Its
     * assetNumber is also appended to the preloaded tag.
     */
    private var lineItemAsset: LineItemAsset? = null
    /**
     * Stays null if the key is absent. It is handed unchanged to
     * WorkOrderLineItemAssets.updateTaskElementValues for each new task.
     */
    private var lineItemTaskElementValues: Array<WorkOrderLineItemFragment.LineItemTaskElementValues>? = null
    /**
     * Nullable, so it is forwarded with == true, which turns a null into false.
     */
    private var canRecordToOtherAssets: Boolean? = false
    private var workOrderTaskDefID: String? = null
    /**
     * Starts at -1, but getBundleArguments overwrites it with 0 when the arguments exist and lack
     * the key. This is the definition that a new task is copied from.
     */
    private var taskDefId: Int = -1
    /**
     * Falls back to -1 when the key is missing. Together with lineItemId, it is stamped onto the
     * inserted working task.
     */
    private var workOrderId = -1
    private var lineItemId = -1
    /**
     * Only the exact string "Accepted" passes the requirements gate.
     */
    private var thisUserStatus: String? = null
    /**
     * Compared against "On Hold", "Waiting For Review" and "Completed". Any of these blocks
     * recording.
     */
    private var workOrderStatus: String? = null
    /**
     * A blank value means the work order has not started, and that blocks recording.
     */
    private var workOrderStartDate: String = ""
    private var isThisUserAssigned = false
    private var hasViewPermission: Boolean = false
    private var hasCreatePermission: Boolean = false


    companion object {
        /**
         * Passes the dialog and multi-select flags to ResultsControllerFragment.init rather than
         * to the new instance. Then it attaches the caller's bundle as the fragment arguments.
         */
        fun newInstance(_isDialog: Boolean, _isMultiSelectAllowed: Boolean, _args: Bundle): WorkOrderLineItemTasks {
            val fragment = WorkOrderLineItemTasks()
            ResultsControllerFragment.init(_isDialog, _isMultiSelectAllowed)
            fragment.arguments = _args
            return fragment
        }
    }

    override fun onActivityCreated(_savedInstanceState: Bundle?) {
        super.onActivityCreated(_savedInstanceState)
        // Builds the list once the activity exists, using whatever getBundleArguments stored.
        buildData()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on each resume, so the toolbar is set up every time the fragment becomes
        // visible.
        setupToolbar()
    }

    override fun getBundleArguments() {
        super.getBundleArguments()
        if (arguments != null){
            taskInstances = arguments?.getParcelableArray("lineItemTaskInstances") as Array<WorkingTask>?
            lineItemTaskElementValues = arguments?.getParcelableArray("lineItemTaskElementValues") as Array<WorkOrderLineItemFragment.LineItemTaskElementValues>?
            lineItemAsset = arguments?.getParcelable("lineItemAsset")
            // The safe-call results are nullable, so Int, String and Boolean fields use ?: or ==
            // true to collapse a missing value to a default.
            canRecordToOtherAssets = arguments?.getBoolean("canRecordTasksToOtherAssets", false)
            workOrderTaskDefID = arguments?.getString("workOrderTaskDefID", "")
            workOrderId = arguments?.getInt("workOrderID", -1) ?: -1
            lineItemId = arguments?.getInt("lineItemID", -1) ?: -1
            thisUserStatus = arguments?.getString("userStatus", "")
            workOrderStatus = arguments?.getString("status", "")
            workOrderStartDate = arguments?.getString("startDate", "") ?: ""
            isThisUserAssigned = arguments?.getBoolean("isUserAssigned", false) == true
            hasViewPermission = arguments?.getBoolean("hasViewPermission", false) == true
            hasCreatePermission = arguments?.getBoolean("hasCreatePermission", false) == true
            taskDefId = arguments?.getInt("taskDefID", 0) ?: 0
        }
    }

    override fun setupToolbar() {
        //Start with the toolbar.
        val toolbar = binding.toolbar //Force the app bar to show.
        binding.appBarLayoutTop.visibility = View.VISIBLE
        toolbar.setNavigationIcon(R.drawable.ic_back)
        // The fragment is shown as a dialog, so back dismisses it, allowing state loss.
        toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        toolbar.title = getString(R.string.existing_tasks_title)
    }

     override fun reloadData() {
        TODO("Not yet implemented")
    }

    override fun buildData() {
        // Resetting the list first keeps repeated calls from appending duplicate rows.
        list = initOrClearList()
        //First check the passed in task instances
        if (taskInstances.isNullOrEmpty() && lineItemAsset != null) {
            list.add(SectionHeader(getString(R.string.asset_title_text).uppercase(Locale.getDefault())))
            // Uses arrayOf(-1L) in place of a task definition ID, because no task exists to
            // provide one.
            list.add(PreloadedItem(lineItemAsset!!.assetNumber ?: "", lineItemAsset!!.assetId, lineItemAsset!!.assetIdentifier, AssetSummaryClass.getAssetPhotoURLByAssetID(lineItemAsset!!.assetId), arrayOf(-1L)))

            //No tasks to show yet
            list.add(SectionHeader(getString(R.string.tasks_header_text)))
            list.add(SectionFooter(getString(R.string.no_items_to_show_msg)))
        }
        else if (taskInstances.isNullOrEmpty().not()){
            // Only the first task supplies the asset row. The list assumes every passed task
            // belongs to the same asset.
            val task: WorkingTask? = taskInstances?.first()
            //Add data to show to provide user context.
            if (task != null) {
                list.add(SectionHeader(getString(R.string.asset_title_text).uppercase(Locale.getDefault())))
                list.add(PreloadedItem(task.assetNumber, task.taskAssetId, task.assetIdentifier,
                        AssetSummaryClass.getAssetPhotoURLByAssetID(task.taskAssetId),
                        arrayOf(task.taskDefId.toLong())))
            }
            list.add(SectionHeader(getString(R.string.tasks_header_text)))

            // Each WorkingTask is added directly as a row, which is how onItemClick later
            // recognises it.
            list.addAll(taskInstances!!)
        }
        setupRecyclerView()
    }

    override fun onItemClick(_item: NektarBaseClass, _view: View, _position: Int) {
        if (_item is WorkingTask){
            // Task rows open their elements. Every other row type, such as headers or the asset
            // item, falls through to the base class.
            loadTaskElements(_item)
        }
        else {
            super.onItemClick(_item, _view, _position)
        }
    }

    fun loadTaskElements(_workingTask: WorkingTask) {
        if (hasViewPermission){
            // Copies the asset details from the task, so the elements dialog can show the asset
            // without another lookup.
            val workingAsset = WorkingAsset(_workingTask.taskAssetId, _workingTask.assetNumber, _workingTask.assetIdentifier, true)
            val args = Bundle()
            args.putSerializable("currentAsset", workingAsset)
            args.putString("taskID", _workingTask.taskId)
            args.putInt("taskDefID", _workingTask.taskDefId)
            args.putInt("createdByUserID", _workingTask.userId)
            args.putString("createdByUsername", _workingTask.user)
            // The work order and line item IDs are passed as strings, not ints, in this bundle.
            args.putString("workOrderID", _workingTask.workOrderId.toString())
            args.putString("lineItemID", _workingTask.lineItemId.toString())
            args.putBoolean("fromWorkOrder", true)
            val taskElementsFragment = TaskElementsFragment.newInstance()
            taskElementsFragment.arguments = args
            //Show the task elements as a dialog
            taskElementsFragment.show(childFragmentManager, "TaskElements")
        }
        else {
            val title = getString(R.string.bad_perms_text)
            val msg = getString(R.string.bad_perms_msg)
            // Without view permission, only this alert is shown and nothing is opened.
            showSimpleAlertDialog(title, msg)
        }
    }

    override fun onBottomButtonClick() {
        super.onBottomButtonClick()
        // Passing true means each failed requirement shows its own alert before returning false.
        if (wasRecordTasksRequirementsSatisfied(true)) {
            // Uses the taskDefId field, so a missing argument sends 0 to the sync and creation
            // path.
            getTaskDefForId(taskDefId, lineItemAsset)
        }
    }

    private fun getTaskDefForId(taskDefId: Int?, lineItemAsset: LineItemAsset?) {
        if (taskDefId == null) {
            Log.i(TAG, "The taskDefId was null. No action taken")
            showSimpleAlertDialog(getString(R.string.error_text), getString(R.string.error_elements_task_msg))
            return
        }
        // Always asks the sync dialog to check for pending sync first. Creation continues only
        // from the completion callback.
        syncDefinitions(true, taskDefId)
    }

    fun syncDefinitions(checkForSync: Boolean, taskDefId: Int) {
        val syncAlertDialog = SyncAlertDialog.newInstance(true, false)
        syncAlertDialog.shouldCheckSync = checkForSync
        syncAlertDialog.syncType = SyncOperations.SyncType.All
        // The dialog cannot be dismissed by the user, so onSyncComplete is the only way forward.
        syncAlertDialog.isCancelable = false
        syncAlertDialog.setOnSyncCompleteListener(object : SyncAlertDialog.OnSyncCompleteListener {
            override fun onSyncComplete(wasCancelled: Boolean) {
                 if (wasCancelled) {
                    // After a cancelled sync, creation still goes ahead if the definition is
                    // already stored locally. Otherwise an error alert is shown.
                    val result = TaskDefHeader.getTaskDefByTaskDefId(taskDefId)
                    if (result != null) {
                        processTaskCreation(taskDefId)
                        return
                    }
                    showSimpleAlertDialog(getString(R.string.error_text), getString(R.string.error_elements_task_msg))
                } else {
                     processTaskCreation(taskDefId)
                }
            }
        })
        syncAlertDialog.show(childFragmentManager, "SyncDialog")
    }


     fun processTaskCreation(taskDefId: Int?) {
        // Clears every working task and element that is currently being edited. This runs before
        // the insert, so the new task is the only one in edit.
        WorkingTask.deleteAllWorkingTasksAndElementsForEdit()

        // taskDefId!! throws if null. The returned row ID is narrowed to Int for the bundle.
        var newId = WorkingTask.insertWorkingTaskForWorkOrder(taskDefId!!, true, workOrderId, lineItemId).id.toInt()

        if (newId >= 0){
            WorkingTaskSection.createTaskSectionsCopyByTaskDefId(newId, taskDefId)
            // Sections and elements are copied from the definition before the line item values are
            // applied. This gives updateTaskElementValues elements to write into under the new ID.
            WorkingTaskElement.createWorkingTaskElementsCopy(newId, taskDefId)
            WorkOrderLineItemAssets.updateTaskElementValues(lineItemTaskElementValues, newId.toLong())
        }
        // A negative ID means the insert failed. In that case, no entry dialog is opened.
        if (newId < 0) return

        val args = Bundle()
        args.putInt("id", newId)
        args.putBoolean("fromWorkOrder", true)
        args.putBoolean("canRecordTasksToOtherAssets", canRecordToOtherAssets == true)
        // The preloaded tag is a fixed prefix followed by the line item asset number, or the text
        // "null" if there is no asset.
        args.putString("preloadedTag", "QR0000ADFAB77" + lineItemAsset?.assetNumber)
        val taskInstancesFragment = TaskEntryFragment.newInstance(args)
        taskInstancesFragment.show(childFragmentManager, "TaskEntryFragment")


    }


    /**
     * Checks run in a fixed order: create permission, then assignment plus acceptance, then start
     * date, then the three blocking statuses. The first failure picks the alert. For example, a
     * user with create permission who is assigned and "Accepted", but has a blank start date, gets
     * the not-started alert and false. The same user with a start date and any other status gets
     * true.
     */
    private fun wasRecordTasksRequirementsSatisfied(showAlert: Boolean): Boolean {
        val amUserAccepted = (thisUserStatus == "Accepted")
        val isWorkOrderStartDateSet = workOrderStartDate.isNotBlank()
        val canUserCreateWorkOrder = hasCreatePermission
        val amIAssigned = isThisUserAssigned

        //Check Perms
        if (canUserCreateWorkOrder.not()){
            //The user does not have permission to record tasks.
            if (showAlert) showSimpleAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg))
        }
        //Make sure that the user is assigned to the work order
        else if (amIAssigned && amUserAccepted) {
            //If it's not started, a user should not be able to do any record tasks operations
            if (amIAssigned && amUserAccepted && isWorkOrderStartDateSet.not()) {
                //I cannot record task elements if not started
                if (showAlert) showSimpleAlertDialog(getString(R.string.not_started_alert_text), getString(R.string.record_task_work_order_not_started_msg))
            } else if (workOrderStatus == "On Hold") {
                //I cannot record task elements if work order is 'On Hold'
                if (showAlert) showSimpleAlertDialog(getString(R.string.oh_hold_alert_text), getString(R.string.record_task_work_order_on_hold_msg))
            } else if (workOrderStatus == "Waiting For Review") {
                //I cannot record task elements if work order is 'Waiting for Review'
                if (showAlert) showSimpleAlertDialog(getString(R.string.waiting_for_alert_text), getString(R.string.record_task_work_order_waiting_for_review_msg))
            } else if (workOrderStatus == "Completed") {
                //I cannot record task elements if work order is 'Completed'
                if (showAlert) showSimpleAlertDialog(getString(R.string.completed_alert_text), getString(R.string.record_task_work_order_completed_msg))
            } else {
                //Getting here means that all the work order requirements are satisfied so proceed.
                return true
            }
        } else {
            //The user is not assigned so alert the user
            if (showAlert) showSimpleAlertDialog(getString(R.string.no_assignment_alert_text), getString(R.string.record_task_work_order_not_assigned_or_accepted_msg))
        }
        // Reached after any alert branch, so the result is true only from the final else.
        return false
    }


    /**
     * Always returns false, whatever the item or position.
     */
    override fun onItemLongClick(_item: NektarBaseClass?, _view: View?, _position: Int): Boolean {
        return false
    }
}
