/*
 * A list screen that lets the user switch two recording modes on or off, creating an asset and
 * recording queued tasks, and then run them from one footer button. buildData reads both switches
 * from shared preferences and fills the list with two status rows and a footer, which the modify
 * methods and clearAllOperations then address by the fixed positions 0, 1 and 2. Tapping a status
 * row opens the matching settings dialog. When that dialog closes, the switch is read from
 * preferences again and the row's icon colour and the footer's title and enabled state are
 * refreshed. Tapping the footer runs scanButtonOperations, which checks the queued tasks'
 * mandatory fields and then either creates an asset under a chosen tag or opens a scan dialog
 * whose picked assets go to RecordTaskService. The toolbar or options menu offers sync and
 * clear-all actions, each behind a confirmation dialog.
 */
package com.zenbeno.nektarapps.kotlin.DataRecordingFragments

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomControls.DrawableItemDecoration
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.DataCollectionController.CreateAssetFragment
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.StatusElement
import com.zenbeno.nektarapps.DataCollectionController.RecordTasksFragment
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetDao
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingContact
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExt
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementObject
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment
import com.zenbeno.nektarapps.ServiceClasses.RecordTaskService
import com.zenbeno.nektarapps.databinding.FragmentRefreshListToolbarTopBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListViewCells.ScanFooter
import com.zenbeno.nektarapps.kotlin.ScanController.CreateAssetTag
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment

class CombinedScanningFragment : DataCollectionFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every view access goes through ?., so
     * calls made after the view is destroyed do nothing.
     */
    protected var binding: FragmentRefreshListToolbarTopBinding? = null

    /**
     * Mirrors the "CombinedScanning_CreateAssetEnabled" preference; it is read in buildData and in
     * the dialog dismiss listener, and set to false by clearAllOperations.
     */
    var createAssetSwitch = false
    var recordTaskSwitch = false
    /**
     * Number of non-work-order working tasks; it is shown in the task row and decides whether the
     * footer is enabled when only the record switch is on.
     */
    var taskCount = 0

    override fun buildData() {

        list = initOrClearList() as MutableList<NektarBaseClass>

        val pref = sharedPreferences

        createAssetSwitch = pref?.getBoolean("CombinedScanning_CreateAssetEnabled", false) == true

        // Row at position 0, which modifyCreateAssetItem and clearAllOperations rely on; the start
        // icon is green when the switch is on and light gray when it is off.
        list.add(
            StatusElement(
                -1, null, getString(R.string.menu_title_create_asset), // Title
                getString(R.string.fa_angle_right),        // Text
                ContextCompat.getColor(requireContext(), R.color.gray),                         // Text Color
                getString(R.string.fa_circle),                 // Start Icon
                ContextCompat.getColor(requireContext(), if (createAssetSwitch) R.color.acceptedGreen else R.color.lightGray), // Start Icon Color
                RecordingType.Asset.ordinal                           // Type
            )
        )

        // Read before the task row is built so the row shows the current count.
        taskCount = WorkingTask.getNonWorkOrderWorkingTasksCount().toInt()

        val pref2 = sharedPreferences
        recordTaskSwitch = pref2?.getBoolean("CombinedScanning_RecordTasksEnabled", false) == true

        // Row at position 1; the count is passed as text twice, next to the same arrow and colour
        // arguments as the asset row.
        list.add(
            StatusElement(
                -1, null, getString(R.string.menu_title_record_tasks),         // Title
                "$taskCount", "$taskCount",     // Text
                getString(R.string.fa_angle_right),        // Text
                ContextCompat.getColor(requireContext(), R.color.gray),                         // Text Color
                getString(R.string.fa_circle),                 // Start Icon
                ContextCompat.getColor(requireContext(), if (recordTaskSwitch) R.color.acceptedGreen else R.color.lightGray), // Start Icon Color
                RecordingType.Task.ordinal                           // Type
            )
        )

        // Footer at position 2; it must be added after both switches and taskCount are read,
        // because its title and enabled state are computed from them here.
        list.add(ScanFooter(getRecordButtonTitle(), RecordingType.Combined.ordinal, isRecordButtonEnabled(), R.drawable.button_blue))

        setupRecyclerView()
    }

    override fun setupRecyclerView() {
        binding?.emptyViewHolder?.visibility = View.GONE

        val recyclerView = binding?.recyclerView

        // HelperFunctions.dpToPixels converts the 14 dp top and 8 dp bottom padding to pixels.
        recyclerView?.setPadding(0, HelperFunctions.dpToPixels(14), 0, HelperFunctions.dpToPixels(8))
        // On the first build the layout manager, adapter and divider are set inside post, so they
        // run later on the UI thread, while the click listener is attached at once; the listener
        // reads rc.adapter only when a click happens.
        if (recyclerView?.adapter == null) {
            recyclerView?.post {
                recyclerView.layoutManager = initRecyclerViewLayout()
                recyclerView.adapter = initRecyclerViewAdapter()
                recyclerView.addItemDecoration(
                    DrawableItemDecoration(
                        recyclerView.context, 1
                    )
                )
            }

            // Setup Item Click
            ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
                    override fun onItemClicked(rc: RecyclerView, position: Int, v: View) {

                        // Assumes the adapter is a BaseRecyclerViewAdapter; any other adapter type
                        // would make this cast throw.
                        val adapter = rc.adapter as BaseRecyclerViewAdapter<*>

                        val item = adapter.list[position] as NektarBaseClass

                        onItemClick(item, v,  position)
                    }
                })
        } else {
            // On later builds the existing adapter is kept and told to redraw all rows.
            recyclerView?.post {
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * The ordinals serve as the row type values: Asset is 0, Task is 1 and Combined is 2.
     * Reordering the constants changes which branch of onItemClick a row reaches.
     */
    enum class RecordingType {
        Asset, Task, Combined
    }


    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {

        if (item is StatusElement) {
            val fragBundle = Bundle()
            // Both settings dialogs receive loadedFromMenu set to false.
            fragBundle.putBoolean("loadedFromMenu", false)

            when (item.type) {
                RecordingType.Asset.ordinal -> {
                    val frag = CreateAssetFragment.newInstance()
                    frag.setShowAsDialog(true)
                    frag.arguments = fragBundle
                    //Handler dismiss action
                    frag.setOnDismissListener(object : NektarAlertFragment.OnDismissListener {
                        // The dialog may have changed the stored switch, so it is read again
                        // before the row and footer are refreshed.
                        override fun onDismiss() {
                            val pref = sharedPreferences
                            createAssetSwitch =
                                pref?.getBoolean("CombinedScanning_CreateAssetEnabled", false) == true
                            modifyCreateAssetItem(item, true)
                        }
                    })
                    frag.show(childFragmentManager, "CombinedScanning_CreateAssetEnabled")
                }
                RecordingType.Task.ordinal -> {
                    val frag = RecordTasksFragment.newInstance(true)
                    frag.arguments = fragBundle
                    //Handler dismiss action
                    frag.setOnDismissListener(object : NektarAlertFragment.OnDismissListener {
                        override fun onDismiss() {
                            val pref = sharedPreferences
                            recordTaskSwitch = pref?.getBoolean("CombinedScanning_RecordTasksEnabled", false) == true
                            // The dialog may have added or removed queued tasks, so the count is
                            // read again; the footer's enabled check depends on it.
                            taskCount = WorkingTask.getNonWorkOrderWorkingTasksCount().toInt()

                            modifyRecordTaskItem(item, true)
                        }
                    })

                    frag.show(childFragmentManager, "CombinedScanning_RecordTasksEnabled")
                }
            }
        } else if (item is ScanFooter) {
            // The footer row starts the scan and record flow.
            scanButtonOperations()
        }
    }
    /**
     * Consumes every long click without doing anything.
     */
    override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
        return true
    }


    /**
     * Picks the footer title from the switches. For example, create on and record off gives the
     * create-asset title, and create off with record on gives the queued-task title. Both on or
     * both off give the combined "create/record" title.
     */
    private fun getRecordButtonTitle(): String {
        return if (createAssetSwitch && !recordTaskSwitch) {
            getString(R.string.menu_title_create_asset)
        } else if (!createAssetSwitch && recordTaskSwitch) {
            getString(R.string.record_queued_task_title)
        } else {
            getString(R.string.menu_title_create_asset) + "/" + getString(R.string.record_task_title_text)
        }
    }

    /**
     * Enabled whenever the create switch is on. With only the record switch on, at least one
     * queued task is needed, so record on with taskCount 0 gives false. Both switches off also
     * gives false.
     */
    private fun isRecordButtonEnabled(): Boolean {
        return (createAssetSwitch && recordTaskSwitch) ||
                (createAssetSwitch && !recordTaskSwitch) ||
                (!createAssetSwitch && recordTaskSwitch && taskCount > 0)
    }

    internal fun modifyCreateAssetItem(item: StatusElement, shouldUpdateButton: Boolean) {
        // Locks on the adapter, the same lock that modifyRecordTaskItem uses, so a colour change
        // and its footer refresh run as one step.
        synchronized(adapter) {
            item.startIconColor =
                ContextCompat.getColor(requireContext(), if (createAssetSwitch) R.color.acceptedGreen else R.color.lightGray)

            // Passes the element itself as the change payload for position 0.
            adapter.notifyItemChanged(0, item)

            if (shouldUpdateButton) {
                modifyRecordButton()
            }
        }
    }

    internal fun modifyRecordTaskItem(item: StatusElement, shouldUpdateButton: Boolean) {
        synchronized(adapter) {
            item.startIconColor =
                ContextCompat.getColor(requireContext(), if (recordTaskSwitch) R.color.acceptedGreen else R.color.lightGray)

            adapter.notifyItemChanged(1, item)

            if (shouldUpdateButton) {
                modifyRecordButton()
            }
        }
    }

    private fun modifyRecordButton() {

        // Returns without changes if position 2 does not hold a ScanFooter.
        val item = adapter.getItemAtPosition(2) as? ScanFooter ?: return


        item.title = getRecordButtonTitle()
        item.isEnabled = isRecordButtonEnabled()

        adapter.notifyItemChanged(2, item)
    }

    override fun scanButtonOperations() {
        // Recording takes priority: with the record switch on, the create-asset step runs only
        // through createAsset, which then records the tasks.
        if (recordTaskSwitch) {
            // Every queued task is recorded at once, to the asset(s) picked in the scan dialog,
            // once each has its mandatory fields.
            val unfilled = WorkingTask.getAllNonWorkOrderWorkingTasks()
                .firstOrNull { !WorkingTaskElement.isMandatoryRequirementsSatisfied(it.id.toInt()) }
            if (unfilled != null) {
                showSimpleAlertDialog(getString(R.string.error_text),
                    getString(R.string.queued_task_mandatory_missing_msg, unfilled.operationName + " - " + unfilled.taskName))
                return
            }
            // With the create switch on too, the tasks go to the asset created under the scanned tag.
            if (createAssetSwitch) {
                // createAsset records the queued tasks itself once the asset is sent, so no scan
                // dialog is opened here.
                createAsset()
                return
            }
            val scan = ScanRecordDialogFragment.newInstance(true, true)
                .setAssetReturnPurpose(ScanRecordDialogFragment.AssetValuePurpose.RecordTask)
            scan.onDoneListener = object : ScanRecordDialogFragment.OnDoneListener {
                override fun onDone(item: Any) {
                    // The scan result can be a collection, which becomes a mutable set of strings,
                    // or a single value, which becomes a string; recordQueuedTasks takes either as
                    // Any.
                    recordQueuedTasks(if (item is Collection<*>) item.map { it.toString() }.toMutableSet() else item.toString())
                }
            }
            scan.show(childFragmentManager, "ScanRecordDialogFragment")
        } else if (createAssetSwitch) {
            // Only the create switch is on, so just the asset is created.
            createAsset()
        }
    }

    /** Records every queued task to the asset number(s), or caches them when offline. */
    private fun recordQueuedTasks(assets: Any) {
        // Sends all queued tasks in one multi-task run and passes the fragment's forced-offline
        // state to the service.
        RecordTaskService(requireContext(), true)
            .setMultiTasks(true)
            .setData(assets)
            .setShouldForceOffline(isInForcedOfflineMode)
            .start()
    }

    /**
     * Turns both switches off in preferences, deletes all working asset and task data, and then
     * greys both rows.
     */
    override fun clearAllOperations() {
        Log.v(TAG, "Clearing all asset and task data")

        sharedPreferences?.edit {
            putBoolean("CombinedScanning_CreateAssetEnabled", false)
            putBoolean("CombinedScanning_RecordTasksEnabled", false)
            commit()
        }

        // Delete Assets
        WorkingAssetElement.getWorkingAssetElementDaoInstance().deleteAll()
        WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().deleteAll()

        // Delete WorkingTask
        WorkingTask.deleteAllWorkingTasks()
        WorkingTaskElement.getWorkingTaskElementDaoInstance().deleteAll()
        WorkingTaskElementExt.getWorkingTaskExtDaoInstance().deleteAll()
        WorkingTaskElementObject.getWorkingTaskElementObjectDaoInstance().deleteAll()
        WorkingContact.getWorkingContactDaoInstance().deleteAll()

        createAssetSwitch = false
        // The asset row is updated without touching the footer; the task row call that follows
        // refreshes the footer once, after both switches are false. That leaves the combined title
        // with the button disabled.
        modifyCreateAssetItem(adapter.getItemAtPosition(0) as StatusElement, false)

        recordTaskSwitch = false
        modifyRecordTaskItem(adapter.getItemAtPosition(1) as StatusElement, true)
    }

    /**
     * After a sync the whole list is rebuilt, which also reloads the switches and the task count.
     */
    override fun postSyncCompleteOperations() {
        buildData()
    }

    override fun checkMandatoryRequirements() {
        TODO("Not yet implemented")
    }

    /**
     * Creates the asset prepared in the create-asset dialog (the newest new working asset) under
     * the scanned or typed tag; with the record switch on, the queued tasks are then recorded to it.
     */
    internal fun createAsset() {
        // Takes the new working asset with the highest id and returns silently if there is none.
        val asset = WorkingAsset.getWorkingAssetDaoInstance().queryBuilder().where(WorkingAssetDao.Properties.IsNewAsset.eq(true))
            .orderDesc(WorkingAssetDao.Properties.Id).limit(1).unique() ?: return
        // Asks for a tag first and then sends the asset under it. The callback checks that the
        // fragment still has a context before it shows any dialog.
        CreateAssetTag.show(childFragmentManager) { tag ->
            CreateAssetFragment.sendAsset(asset, tag, isInForcedOfflineMode) { result, _ ->
                if (context == null) return@sendAsset
                showSimpleAlertDialog(getString(R.string.menu_title_create_asset), result)
                // Tasks are recorded only when the record switch is on and the result text does
                // not contain "Error"; the tag itself is passed as the asset value.
                if (recordTaskSwitch && !result.contains("Error")) recordQueuedTasks(tag)
            }
        }
    }

    /**
     * Uses the runtime class's simple name as the logging tag.
     */
    override val TAG: String?
        get() = this::class.simpleName

    //==================================================================================================
    // Inflates layout with data binding
    //==================================================================================================
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentRefreshListToolbarTopBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is set up only once the binding's views exist.
        setupToolbar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts a sync with a true flag as soon as the activity is created.
        syncOperations(true)
    }


    /******************************************************************************************
     * Usual Android events
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding so the destroyed view is no longer held.
        binding = null
    }


    /******************************************************************************************
     * Options Menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu first, then inflates every configured menu id except -1.
        menu.clear()

        val menuIds = NektarDialogFragment.topToolbarMenuIds
        for (menuId in menuIds) {
            if (menuId != -1) {
                inflater.inflate(menuId, menu)
            }
        }
    }

    /**
     * Returns true for the sync and clear-all items and passes any other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var returnValue = true

        when (item.itemId) {
            R.id.sync -> {
                // Runs syncOperations(false) only if the user confirms; the negative button has no
                // action.
                showSimpleAlertDialog(
                    getString(R.string.synchronize_title_text),                 // Title
                    getString(R.string.synchronize_defs_message),               // Message
                    getString(R.string.sync_button_text),                        // Positive Button
                    { _: DialogInterface?, _: Int -> syncOperations(false) },     // Positive Click Event
                    getString(R.string.negative_button_text),                    // Negative Button
                    null                                                           // Negative Click
                )
            }
            R.id.clear_all -> {
                // Wipes the data only after the user confirms, because clearAllOperations deletes
                // every working asset and task.
                showSimpleAlertDialog(
                    getString(R.string.clear_all_title_text),                   // Title
                    getString(R.string.clear_all_confirmation_msg),             // Message
                    getString(R.string.yes_button_text),                         // Positive Button
                    { _: DialogInterface?, _: Int -> clearAllOperations() },      // Positive Click Event
                    getString(R.string.negative_button_text),                    // Negative Button
                    null                                                           // Negative Click
                )
            }
            else -> returnValue = super.onOptionsItemSelected(item)
        }

        return returnValue
    }

    /**
     * NektarDialogFragment.isDialog is set through newInstance. In dialog mode the fragment shows
     * its own toolbar with menus, and otherwise it hides that toolbar and uses the host's options
     * menu.
     */
    internal fun setupToolbar() {

        val appBarLayoutTop = binding?.appBarLayoutTop

        if (NektarDialogFragment.isDialog) {
            setupDialogToolbar()

            appBarLayoutTop?.visibility = View.VISIBLE
        } else {
            setHasOptionsMenu(true)

            appBarLayoutTop?.visibility = View.GONE
        }
    }

    private fun setupDialogToolbar() {
        val toolbar = binding?.toolbar ?: return

        val topToolbarMenuIds = NektarDialogFragment.topToolbarMenuIds
        if (topToolbarMenuIds.isNotEmpty()) {
            for (menuId in topToolbarMenuIds) {
                // Only ids greater than zero are inflated here, while onCreateOptionsMenu skips
                // only -1.
                if (menuId > 0) {
                    toolbar.inflateMenu(menuId)
                }
            }
        }
    }

    /**
     * Makes the root visible with a transparent background and shows the swipe-refresh spinner.
     */
    private fun setupProgressBar() {
        binding?.let {
            it.root?.let {
                it.visibility = View.VISIBLE
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        binding?.let {
            it.swipeRefreshLayout?.let {
                it.isRefreshing = true
                it.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Stores the dialog flag, full-screen flag and menu ids through NektarDialogFragment.init,
         * which is called on the class, not on the new fragment. setupToolbar and the menu code
         * then read those values from the class, not from fragment arguments.
         */
        fun newInstance(_isDialog: Boolean, _isFullScreen: Boolean): CombinedScanningFragment {

            val frag = CombinedScanningFragment()

            val menuIds = intArrayOf(
                R.menu.menu_clear_all
            )

            NektarDialogFragment.init(_isDialog, _isFullScreen, menuIds)

            return frag
        }
    }
}
