/*
 * Builds the selectable list of assets for one work order line item and routes a tap either to
 * recording a new task against that asset or to viewing the tasks it already has.
 * getBundleArguments fills the state fields from the fragment arguments, buildData turns them into
 * rows, and onItemClick or submitSelectedItems decides what a tap does. Recording follows a fixed
 * chain: wasRecordTasksRequirementsSatisfied, then a sync dialog, then proceedToTaskEntry. That
 * call creates a fresh working task from the task definition, writes the preset element values
 * into it and opens TaskEntryFragment with the new id. Multi-select mode takes the same chain but
 * passes the whole selection on.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.DataCollectionController.TaskEntryFragment
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.Classes.LineItemAsset
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListControllers.AssetResultControllerFragment
import com.zenbeno.nektarapps.kotlin.ListControllers.ResultsControllerFragment
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.SyncController.SyncAlertDialog
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations

import java.util.Locale

class WorkOrderLineItemAssets : AssetResultControllerFragment() {
    // Lists the assets of a work order line item so a task can be recorded against one of them.
    // Assets that already have task instances come first, then the remaining line item assets.
    private var lineItemId: Int = -1
    private var workOrderId: Int = -1
    /**
     * Recording needs this flag and also a thisUserStatus of exactly "Accepted".
     */
    private var isThisUserAssigned: Boolean = false
    private var hasCreatePermission: Boolean = false
    private var hasViewPermission: Boolean = false
    private var lineItemTaskName: String? = ""
    private var workOrderTaskDefId: String? = null
    private var canRecordToOtherAssets = false
    /**
     * Preset values that processTaskCreation writes into every task it creates from this screen.
     */
    private var lineItemTaskElementValues: Array<WorkOrderLineItemFragment.LineItemTaskElementValues>? = null
    private var lineItemAssets: Array<WorkOrderLineItemFragment.LineItemAssets>? = null
    /**
     * Existing tasks for the line item; buildData groups them by asset number into per-asset rows.
     */
    private var taskInstances: Array<WorkingTask>? = null
    /**
     * getInt falls back to 0, so once getBundleArguments has run this is never null and a missing
     * key yields 0 rather than the null that getTaskDefForId checks for.
     */
    private var taskDefId: Int? = null
    private var workOrderAssetNumber: String? = null
    private var thisUserStatus: String? = null
    private var workOrderStatus: String? = null
    /**
     * A null or blank start date counts as the work order not being started.
     */
    private var workOrderStartDate: String? = ""

    override val TAG: String?
        get() = this.javaClass.name

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        buildData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar and multi-select bar are set up again after a child
        // dialog closes.
        setupToolbar()
        setupMultiSelectBar()
    }

    override fun getBundleArguments() {
        super.getBundleArguments()
        arguments?.apply {
            if (arguments != null) {
                lineItemTaskName = getString("lineItemTaskName", "")
                // A missing key gives null, which the nullable cast accepts, so buildData's
                // isNullOrEmpty checks cover absent arrays.
                taskInstances = getParcelableArray("lineItemTaskInstances") as Array<WorkingTask>?
                lineItemAssets = getParcelableArray("lineItemAssets") as Array<WorkOrderLineItemFragment.LineItemAssets>?
                lineItemTaskElementValues = getParcelableArray("lineItemTaskElementValues") as Array<WorkOrderLineItemFragment.LineItemTaskElementValues>?
                canRecordToOtherAssets = getBoolean("canRecordTasksToOtherAssets", false)
                workOrderTaskDefId = getString("workOrderTaskDefID", "")
                workOrderId = getInt("workOrderID", -1)
                lineItemId = getInt("lineItemID", -1)
                workOrderAssetNumber = getString("workOrderAssetNumber", "")
                thisUserStatus = getString("userStatus", "")
                workOrderStatus = getString("status", "")
                workOrderStartDate = getString("startDate", "")
                isThisUserAssigned = getBoolean("isUserAssigned", false)
                taskDefId = getInt("taskDefID", 0)
                hasCreatePermission = getBoolean("hasCreatePermission", false)
                hasViewPermission = getBoolean("hasViewPermission", false)
            }
        }
    }

    override fun setupToolbar() {
        binding.appBarLayoutTop.visibility = View.VISIBLE
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            // Allowing state loss lets the back button close the dialog even after its state has
            // been saved.
            setNavigationOnClickListener { dismissAllowingStateLoss() }
            // Null and empty task names both fall back to the generic select-asset title.
            title = if (lineItemTaskName.isNullOrEmpty()) {
                getString(R.string.select_asset_text)
            } else {
                lineItemTaskName
            }
        }
    }

    override fun buildData() {
        list = initOrClearList()

        // When the list could not be set up, no rows are built and setupRecyclerView is never
        // reached.
        if (!isListInitialised()) {
            return
        }
        // Holds the asset numbers already shown so the second pass over lineItemAssets does not
        // repeat them.
        val assetNumbersAdded = mutableListOf<String>()

        var lineItemAsset : LineItemAsset

        list.add(SectionHeader(getString(R.string.tap_asset_to_record_task_msg).uppercase(Locale.getDefault())))
        // This placeholder row has isPlaceHolder set and no tasks, so onItemClick always sends it
        // to recording a new task.
        if (canRecordToOtherAssets) {
            list.add(
                LineItemAsset(
                    getString(R.string.other_asset_title_text),
                    "00000000-0000-0000-0000-000000000000",
                    "",
                    workOrderTaskDefId,
                    null,
                    true
                )
            )
        }

        if (!taskInstances.isNullOrEmpty()) {
            val uniqueTaskInstances = ArrayList<WorkingTask>()
            // distinctBy keeps the first task for each asset number, so that task supplies the
            // row's asset id and identifier; tasks for A, B, A become rows A (two tasks) and B
            // (one task), in that order and unsorted.
            taskInstances!!
                .distinctBy { it.assetNumber }
                .forEach { uniqueTaskInstances.add(it) }
            uniqueTaskInstances.forEach {

                // this is where we get all the relevant tasks for any given asset on the line item
                lineItemAsset = LineItemAsset(
                    it.assetNumber,
                    it.taskAssetId,
                    it.assetIdentifier,
                    workOrderTaskDefId,
                    taskInstances?.filter { t -> t.assetNumber == it.assetNumber }?.toTypedArray(),
                    false
                )
                list.add(lineItemAsset)
                assetNumbersAdded.add(it.assetNumber)
            }
        }

        if (!lineItemAssets.isNullOrEmpty()) {
            // Sorting is by string, so asset number "10" comes before "9".
            lineItemAssets!!
                .sortedBy { it.assetNumber }
                .forEach {
                    // Skips assets already shown from taskInstances and also repeats within
                    // lineItemAssets, since each added number is recorded.
                    if (!assetNumbersAdded.contains(it.assetNumber)) {
                        // Any asset reaching here had no task in the first pass, so the filter
                        // below gives an empty array, or null when taskInstances is null; the task
                        // definition id comes from the asset row, not the fragment.
                        lineItemAsset = LineItemAsset(
                            it.assetNumber,
                            it.assetId,
                            it.assetIdentifier,
                            it.workOrderTaskDefId,
                            taskInstances?.filter { t -> t.assetNumber == it.assetNumber }?.toTypedArray(),
                            false
                        )
                        list.add(lineItemAsset)
                        assetNumbersAdded.add(it.assetNumber)
                    }
                }
        }
        assetNumbersAdded.clear()
        setupRecyclerView()
    }

    override fun reloadData() {
        TODO("Not yet implemented")
    }

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        if (item is LineItemAsset) {
            // In multi-select mode a tap only toggles selection and never opens a dialog.
            if (isInMultiSelectMode) {
                updateIsSelectedOnElement(item, position)
            }
            else if (item.isPlaceHolder || (item.getAssignedTaskCount() == 0)) {
                // The 'other assets' placeholder, or an asset without tasks yet
                processOpenRecordTask(item)
            }
            else if (item.getAssignedTaskCount() > 0) {
                taskActionOptions(item)
            } else {
                // The two branches above handle a count of zero and a count above zero, so this is
                // reached only for a negative count.
                showSimpleAlertDialog(
                    getString(R.string.invalid_action_text),
                    getString(R.string.error_encountered_text)
                )
            }
        }
    }

    override fun onItemLongClick(
        item: NektarBaseClass?,
        view: View?,
        position: Int
    ): Boolean {
        // Reads the flag newInstance stored in this fragment's own arguments; the long press is
        // consumed even when multi-select is not allowed.
        if (arguments?.getBoolean("woAssetsMultiSelectAllowed") == true) {
            toggleMultiSelectView()
        }
        return true
    }

    private fun taskActionOptions(lineItemAsset: LineItemAsset) {
        // Throws if the fragment is detached when this runs.
        val builder = AlertDialog.Builder(context!!)
        builder
            .setItems(
                arrayOf(
                    getString(R.string.record_new_task_title),
                    getString(R.string.view_existing_tasks_title)
                )
            ) { av, i ->
                if (!isAdded) {
                    // The item handler runs after the dialog closes, so a detached fragment must
                    // not start any action.
                    return@setItems
                }
                // Indexes follow the order of the items array: 0 records a new task, 1 views
                // existing tasks.
                when (i) {
                    0 -> processOpenRecordTask(lineItemAsset)
                    1 -> taskDefClickAction(lineItemAsset)
                }
            }
            .setNegativeButton(getString(R.string.negative_button_text), null)
            .create().show()
    }

    private fun taskDefClickAction(lineItemAsset: LineItemAsset) {

        // Without view permission the tap does nothing and shows no alert.
        if (!hasViewPermission) {
            return
        }

        val args = Bundle()
        // Copies every incoming argument so the tasks screen keeps the work order context, then
        // overrides the task list with only this asset's tasks.
        args.putAll(arguments)
        args.putString("assetNumber",lineItemAsset.assetNumber)
        args.putParcelable("lineItemAsset", lineItemAsset)
        args.putParcelableArray("lineItemTaskInstances",lineItemAsset.assignedTaskDefs)
        WorkOrderLineItemTasks
            .newInstance(true, false, args)
            .show(childFragmentManager, "WorkOrderLineItemTasks")
    }

    private fun processOpenRecordTask(lineItemAsset: LineItemAsset) {
        // Passing true makes the first failed check show its alert.
        if (!wasRecordTasksRequirementsSatisfied(true)) {
            return
        }
        // Uses the fragment's taskDefId, not the workOrderTaskDefId carried by the asset row.
        getTaskDefForId(taskDefId, lineItemAsset)
    }

    /**
     * Checks run in a fixed order and only the first failure is reported; a user lacking create
     * permission on an on-hold work order sees only the permission alert. Returns true only when
     * every check passes.
     */
    private fun wasRecordTasksRequirementsSatisfied(showAlertOnFail: Boolean): Boolean {

        // Only the exact, case-sensitive status "Accepted" counts; null or any other string fails.
        val isUserAccepted = thisUserStatus != "" && thisUserStatus == "Accepted"
        val isWorkOrderStarted = !workOrderStartDate.isNullOrBlank()

        if (!hasCreatePermission) {
            // The user isn't even allowed to create a task ... return
            if (showAlertOnFail) {
                showSimpleAlertDialog(
                    getString(R.string.bad_perms_text),
                    getString(R.string.bad_perms_msg)
                )
            }
        }
        else if (!isThisUserAssigned || !isUserAccepted) {
            // The user is allowed to record tasks but isn't assigned
            if (showAlertOnFail) {
                showSimpleAlertDialog(
                    getString(R.string.no_assignment_alert_text),
                    getString(R.string.record_task_work_order_not_assigned_or_accepted_msg)
                )
            }
        }
        else if (!isWorkOrderStarted) {
            // The work order hasn't started
            if (showAlertOnFail) {
                showSimpleAlertDialog(
                    getString(R.string.not_started_alert_text),
                    getString(R.string.record_task_work_order_not_started_msg)
                )
            }
        }
        else if (workOrderStatus == "On Hold") {
            // Check the line items on the work order status - is it on hold?
            if (showAlertOnFail) {
                showSimpleAlertDialog(
                    getString(R.string.oh_hold_alert_text),
                    getString(R.string.record_task_work_order_on_hold_msg)
                )
            }
        }
        else if (workOrderStatus == "Waiting For Review") {
            // Check the line items on the work order status - is it waiting for review?
            if (showAlertOnFail) {
                showSimpleAlertDialog(
                    getString(R.string.waiting_for_alert_text),
                    getString(R.string.record_task_work_order_waiting_for_review_msg)
                )
            }
        }
        else if (workOrderStatus == "Completed") {
            // Check the line items on the work order status - is it closed?
            if (showAlertOnFail) {
                showSimpleAlertDialog(
                    getString(R.string.completed_alert_text),
                    getString(R.string.record_task_work_order_completed_msg)
                )
            }
        }
        else {
            return true
        }
        return false
    }

    /**
     * Returns the new working task id, or -1 when no task definition id is given.
     */
    private fun processTaskCreation(
        _taskDefId: Int?
    ): Long {
        if (_taskDefId == null) {
            return -1
        }

        // Runs before the insert, so whatever it clears cannot include the task created just
        // below.
        WorkingTask.deleteAllWorkingTasksAndElementsForEdit()

        val rc = WorkingTask.insertWorkingTaskForWorkOrder(_taskDefId, true, workOrderId, lineItemId)

        // Sections, elements and preset values are added only for a valid id; elements must exist
        // before updateTaskElementValues looks them up by element definition id.
        if (rc.id >= 0) {
            WorkingTaskSection.createTaskSectionsCopyByTaskDefId(rc.id.toInt(), _taskDefId)
            WorkingTaskElement.createWorkingTaskElementsCopy(rc.id.toInt(), _taskDefId)
            updateTaskElementValues(lineItemTaskElementValues, rc.id)
        }
        return rc.id
    }

    private fun getTaskDefForId(taskDefId: Int?, lineItemAsset: LineItemAsset) {
        if (taskDefId == null) {
            Log.i(TAG, "The taskDefId was null. No action taken")
            showSimpleAlertDialog(getString(R.string.error_text), getString(R.string.error_elements_task_msg))
            return
        }
        syncDefinitions(true, taskDefId, lineItemAsset)
    }

    /**
     * The dialog cannot be dismissed by the user. When the sync finishes normally the task entry
     * opens; when it was cancelled, the entry opens only if the task definition is already stored
     * locally, otherwise an error alert is shown.
     */
    fun syncDefinitions(checkForSync: Boolean, taskDefId: Int, lineItemAsset: LineItemAsset) {
        val syncAlertDialogFragment = SyncAlertDialog.newInstance(true, false)
        syncAlertDialogFragment.apply {
            shouldCheckSync = checkForSync
            syncType = SyncOperations.SyncType.All
            isCancelable = false
            setOnSyncCompleteListener(object : SyncAlertDialog.OnSyncCompleteListener {
                override fun onSyncComplete(wasCancelled: Boolean) {
                    if (wasCancelled) {
                        val taskDef = TaskDefHeader.getTaskDefByTaskDefId(taskDefId)
                        if (taskDef != null) {
                            // The qualified receiver is needed because inside apply an unqualified
                            // call would resolve against the dialog first.
                            this@WorkOrderLineItemAssets.proceedToTaskEntry(lineItemAsset)
                        }
                        else {
                            this@WorkOrderLineItemAssets.showSimpleAlertDialog(
                                this@WorkOrderLineItemAssets.getString(R.string.error_text),
                                this@WorkOrderLineItemAssets.getString(R.string.error_elements_task_msg)
                            )
                        }
                    }
                    else {
                        this@WorkOrderLineItemAssets.proceedToTaskEntry(lineItemAsset)
                    }
                }
            })
        }
        // Shown through the child manager so the dialog belongs to this fragment.
        syncAlertDialogFragment.show(childFragmentManager, "SyncDialog")
    }

    private fun openRecordTask(taskDefId: Int?, lineItemAsset: LineItemAsset) {

        // we'll have the prepopulated values by now
        val recordTaskId = processTaskCreation(taskDefId)
        // A negative id means creation failed and nothing is opened.
        if (recordTaskId >= 0) {

            val args = Bundle()
            args.putInt("id", recordTaskId.toInt())
            args.putBoolean("fromWorkOrder", true)
            args.putBoolean("canRecordTasksToOtherAssets", canRecordToOtherAssets)
            // The placeholder has no real asset number, so only real assets get a preloaded tag: a
            // fixed prefix followed by the asset number, so asset "1234" gives the prefix then
            // "1234".
            if (!lineItemAsset.isPlaceHolder) {
                args.putString("preloadedTag", "QR0000ADFAB77" + lineItemAsset.assetNumber)
            }
            TaskEntryFragment
                .newInstance(args)
                .show(childFragmentManager, "TaskEntryFragment")
        }
    }

    private fun openRecordTaskForMultiAssets(taskDefId: Int?) {
        // Reads the current selection before the task is created.
        val multiSelectedAssets = selectedAssets
        val recordTaskId = processTaskCreation(taskDefId)

        if (recordTaskId < 0) {
            return
        }

        val args = Bundle()
        args.putInt("id", recordTaskId.toInt())
        args.putBoolean("fromWorkOrder", true)
        args.putBoolean("canRecordTasksToOtherAssets", canRecordToOtherAssets)

        // The tag is a plain comma-joined list of the selected values, e.g. "A" and "B" give
        // "A,B", without the prefix used for a single asset.
        if (!lineItemAssets.isNullOrEmpty()) {
            // if there are assets to record to ... pre-populate them in the asset list
            args.putString("preloadedTag", multiSelectedAssets.joinToString(","))
        }
        TaskEntryFragment
            .newInstance(args)
            .show(childFragmentManager, "TaskEntryFragment")
    }

    /**
     * 3 gives "Record to 3 assets", 1 gives "Record to 1 asset", and 0 disables the button and
     * shows the select-assets text.
     */
    override fun updateMultiSubmitButton(_selectedCount : Int) {
        binding.multiSelectOptionsLayout.rightButton.apply {
            isEnabled = _selectedCount > 0

            text = if (_selectedCount > 1) {
                "Record to $_selectedCount assets"
            }
            else if (_selectedCount == 1) {
                "Record to $_selectedCount asset"
            }
            else {
                getString(R.string.select_assets_text)
            }
        }
    }

    // this is the entry point into process tasks (both for single asset & multi-select)
    fun proceedToTaskEntry(vararg lineItems: LineItemAsset) {

        // The single-asset path needs at least one argument and uses only the first.
        if (!isInMultiSelectMode) {
            openRecordTask(taskDefId,lineItems[0])
        }
        else {
            // The multi-select path ignores the arguments and reads the current selection instead.
            openRecordTaskForMultiAssets(taskDefId)
        }

    }

    override fun submitSelectedItems() {
        // Only the first selected item goes through the checks and sync; multi-select mode is
        // still on afterwards, so proceedToTaskEntry then records against the whole selection.
        val selectedItems = selectedAssetItems
        if (!selectedItems.isNullOrEmpty()) {
            processOpenRecordTask(selectedItems[0] as LineItemAsset)
        }
    }

    companion object {
        fun newInstance(
            _isDialog: Boolean,
            _isMultiSelectAllowed: Boolean,
            _args: Bundle
        ): WorkOrderLineItemAssets {
            val frag = WorkOrderLineItemAssets()

            // These flags are set on ResultsControllerFragment itself, not on frag, and are shared
            // (the tasks screen resets them), so onItemLongClick reads this list's own copy.
            ResultsControllerFragment.init(_isDialog, _isMultiSelectAllowed)
            _args.putBoolean("woAssetsMultiSelectAllowed", _isMultiSelectAllowed)
            frag.arguments = _args

            return frag
        }

        // Shared with WorkOrderLineItemTasks, which records tasks with the same preset values.
        fun updateTaskElementValues(lineItemTaskElementValues: Array<WorkOrderLineItemFragment.LineItemTaskElementValues>?, currentTaskId: Long) {
            // Nothing is written when there are no presets or the task id is negative.
            if (lineItemTaskElementValues.isNullOrEmpty() || currentTaskId < 0) {
                Log.i(WorkOrderLineItemAssets::class.java.name, "No preset task element values found. Proceeding with task entry.")
                return
            }

            val elementIdsAndValuesMap = mutableMapOf<Long, String?>()
            // If two presets share an element definition id, the later one wins.
            lineItemTaskElementValues!!.forEach { elementIdsAndValuesMap[it.elementDefId] = it.elementValue }

            // Fetches only this task's elements whose definition id appears among the preset keys.
            val taskElements = WorkingTaskElement.getTaskElementsByElementDefIdArray(currentTaskId, elementIdsAndValuesMap.keys)
            taskElements.forEach {
                // The element id is widened to Long to match the map's key type, since an Int key
                // would never match.
                it.value = elementIdsAndValuesMap[it.elementId.toLong()]
            }
            // updateInTx writes every changed element in one database transaction.
            WorkingTaskElement.getWorkingTaskElementDaoInstance().updateInTx(taskElements)
        }
    }
}
