package com.zenbeno.nektarapps.kotlin.SyncController

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenbeno.nektarapps.CustomControls.CustomLinearLayoutManager
import com.zenbeno.nektarapps.CustomControls.DrawableItemDecoration
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.DataCollectionController.DataClasses.StatusElement
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.databinding.FragmentRefreshListToolbarTopBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListDialogFragment
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations_List.SyncInfo
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations_List.SyncStatus
import com.zenbeno.nektarapps.kotlin.SyncController.SyncOperations_List.SyncType

import java.util.ArrayList
import java.util.Locale

class SyncAlertDialog_List: NektarListDialogFragment<NektarBaseClass>(), SyncOperations_List.OnSyncEventListener {


    //region Variables
    override val TAG: String?
        get() = this::class.simpleName

    protected var binding : FragmentRefreshListToolbarTopBinding? = null
    override lateinit var adapter: BaseRecyclerViewAdapter<*>
    override lateinit var list: MutableList<NektarBaseClass>

    private lateinit var onSyncCompleteListener: OnSyncCompleteListener
    interface OnSyncCompleteListener {
        fun onSyncComplete(wasCancelled: Boolean)
    }


    var syncType: SyncType = SyncType.All
    var shouldCheckSync = false
    var isSyncing = false
    var syncOperationInstance: SyncOperations_List? = null

        //Counter variables
    private var processedSyncItems = 0
    private var progressMessage: String = ""
    /**
     * This is overwritten in buildData from getTotalItemsToSync. 8 matches the SyncType.All count.
     */
    private var totalSyncItems: Int = 8
    //endregion

    //region Create Dialog
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder and onStart both turn cancellation off, so back and outside taps do not
        // dismiss.
        isCancelable = true
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.synchronize_title_text))
            .setMessage(getString(R.string.syncing_definitions_title_text))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.sync_button_text).uppercase(Locale.getDefault()), null)
            .setNegativeButton(getString(R.string.later_button_text)){ dialog, which ->
                Log.i(TAG, "User refused to sync right now. Dismissing dialog")
                dismissSync(wasCancelled = true)
            }

        binding = FragmentRefreshListToolbarTopBinding.inflate(requireActivity().layoutInflater)

        binding?.appBarLayoutTop?.visibility = View.GONE

        setupProgressBar()

        builder.setView(binding?.root)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        val _dialogVar = dialog
        if (_dialogVar != null && _dialogVar is AlertDialog) {
            _dialogVar.setCanceledOnTouchOutside(false)
            // Cancelling is disabled here as well as in the builder, so back presses cannot leave
            // the sync half-done.
            _dialogVar.setCancelable(false)
            _dialogVar.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

            // buildData runs on every onStart. It returns at once when a check or sync
            // already runs, so showing the dialog again restarts nothing.
            buildData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are released when the view is destroyed. Later binding accesses are null-safe and
        // become no-ops.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        syncOperationInstance = null
    }

    private fun setupProgressBar() {
        binding?.root?.apply {
            visibility = View.VISIBLE
            setBackgroundColor(Color.TRANSPARENT)
        }

        binding?.swipeRefreshLayout?.apply {
            isRefreshing = true
            visibility = View.VISIBLE
        }
    }
    //endregion

    //region Data Management
    override fun initOrClearList() : MutableList<NektarBaseClass> {
        // A non-empty existing list is cleared in place, so the adapter built on that same
        // instance sees the change.
        return if(isListInitialised() && list.isNotEmpty()) {
            list.clear()
            list
        } else
            ArrayList()
    }

    override fun buildData(){
        if(isSyncing || syncOperationInstance != null) return

        list = initOrClearList()
        setupRecyclerView()

        totalSyncItems = getTotalItemsToSync()

        // A new SyncOperations_List is created for each buildData, with this fragment as its
        // listener.
        syncOperationInstance = SyncOperations_List().setOnSyncEventListenerVar(this@SyncAlertDialog_List)

        if(shouldCheckSync){
            checkForSync()
        } else {
            initiateSync()
        }
    }
    //endregion

    //region RecyclerView Management
    override fun setupRecyclerView(){
        binding?.emptyViewHolder?.visibility = View.GONE

        val _recyclerView = binding?.recyclerView

        _recyclerView?.setPadding(
            HelperFunctions.dpToPixels(12),
            HelperFunctions.dpToPixels(14),
            HelperFunctions.dpToPixels(12),
            HelperFunctions.dpToPixels(8)
        )

        // The layout manager, adapter and decoration are attached only once. Later calls only
        // refresh the data, so the divider decoration is not stacked.
        if(_recyclerView?.layoutManager == null) {
            _recyclerView?.layoutManager = initRecyclerViewLayout()
            _recyclerView?.adapter = initRecyclerViewAdapter()
            _recyclerView?.addItemDecoration(
                DrawableItemDecoration(
                    _recyclerView.context,
                    LinearLayoutManager.VERTICAL
                )
            )
        }
        else {
            // This posts to the view queue so the refresh runs after any pending layout pass.
            _recyclerView.post {
                binding?.recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initRecyclerViewLayout(): RecyclerView.LayoutManager? {
        return CustomLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    override fun initRecyclerViewAdapter() : BaseRecyclerViewAdapter<*> {
        adapter = ListElementsRecyclerAdapter(requireContext(), list)
        return adapter
    }

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        return
    }

    override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int) : Boolean {
        return true
    }

    //endregion

    //region Sync Management
    private fun checkForSync(){
        val _dialogVar = dialog
        if (_dialogVar != null && _dialogVar is AlertDialog) {
            val _dialog = _dialogVar as AlertDialog
            // getButton only returns buttons after the dialog has been shown, which is why this
            // path is reached from onStart.
            _dialog.getButton(AlertDialog.BUTTON_POSITIVE).visibility = View.GONE
            _dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.GONE
        }

        syncOperationInstance?.checkIfSyncNeeded(requireContext())
    }

    private fun doPostSyncCheckStuff(syncInfo: SyncInfo?) {
        if (syncInfo != null && syncInfo.isFurtherActionRequired) {
            // This is cleared so that a later buildData goes straight to initiateSync instead of
            // checking again.
            shouldCheckSync = false
            val _titleVar = getString(R.string.synchronize_title_text)
            val _message = syncInfo.syncMessage
            showSyncConfirmationDialog(
                _titleVar,
                _message
            )
        } else {
            dismissSync(false)
        }
    }

    private fun showSyncConfirmationDialog(title: String, message: String) {
        val _dialogVar = dialog
        // Without an AlertDialog the confirmation cannot be shown, so the sync is reported as
        // finished rather than cancelled.
        if (_dialogVar == null || _dialogVar !is AlertDialog) {
            dismissSync(false)
            return
        }

        val _dialog = _dialogVar as AlertDialog
        binding?.root?.visibility = View.GONE

        _dialog.setTitle(title)
        _dialog.setMessage(message)

        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).run {
            this.setOnClickListener { v ->
                Log.i(
                    TAG,
                    "User initiated sync selected. Commencing syncing"
                )
                initiateSync()
                // This is set after the call because initiateSync returns early when isSyncing is
                // already true.
                isSyncing = true

            }
            this.visibility = View.VISIBLE
        }

        _dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.VISIBLE
    }

    private fun initiateSync() {
        if (isSyncing)
            return

        val _dialogVar = dialog
        // Without an AlertDialog the sync is reported as finished, not cancelled.
        if (_dialogVar == null || _dialogVar !is AlertDialog) {
            dismissSync(false)
            return
        }

        val _dialog = _dialogVar as AlertDialog

        _dialog.setMessage(getString(R.string.syncing_definitions_title_text))

        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).visibility = View.GONE
        _dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.GONE

        val params = WindowManager.LayoutParams()
        // This copies the current window attributes so only width and height change below.
        params.copyFrom(_dialogVar.window?.attributes)

        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        _dialog.window?.attributes = params as WindowManager.LayoutParams
        _dialog.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        binding?.root?.visibility = View.VISIBLE
        // This stops the pull-to-refresh spinner started in setupProgressBar once rows start
        // appearing.
        binding?.swipeRefreshLayout?.isRefreshing = false

        syncOperationInstance?.apply {
            // The listener is re-attached here so this fragment receives the sync events even if
            // the instance was reused.
            this.setOnSyncEventListenerVar(this@SyncAlertDialog_List)
            if(this@SyncAlertDialog_List.syncType == SyncType.All)
                this.syncAll(this@SyncAlertDialog_List.requireContext())
            else
                this.syncByTypes(this@SyncAlertDialog_List.requireContext(), this@SyncAlertDialog_List.syncType)
        }
    }

    private fun updateProgress() {
        val _dialogVar = dialog
        if (_dialogVar != null && _dialogVar is AlertDialog &&
            !progressMessage.isNullOrBlank()) {
            // Blank messages are skipped so the current text stays visible.
            _dialogVar.setMessage(progressMessage)
        }
    }

    private fun dismissSync(wasCancelled: Boolean) {
        // onSyncCompleteListener is lateinit, so setOnSyncCompleteListener must be called before
        // the dialog can dismiss. Otherwise every dismissal path throws
        // UninitializedPropertyAccessException here.
        onSyncCompleteListener.onSyncComplete(wasCancelled)
        // This can be reached from sync callbacks after state has been saved, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss()
    }
    //endregion

    //region Sync Event Listener

    override fun onActionStarted(
        syncType: SyncType,
        syncStatus: SyncStatus,
        syncInfo: SyncInfo?
    ) {
        // Check events add no row and are not counted toward totalSyncItems.
        if(syncType == SyncType.Check)
            return

        markSyncItemAsStarted(
            syncType,
            syncStatus,
            syncInfo?.isActionSuccess
        )
    }

    override fun onActionCompleted(
        syncType: SyncType,
        syncStatus: SyncStatus,
        syncInfo: SyncInfo?
    ) {
        // The Check result decides between asking the user and finishing. It never advances
        // processedSyncItems.
        if(syncType == SyncType.Check) {
            doPostSyncCheckStuff(syncInfo)
            return
        }

        markSyncItemAsCompleted(
            syncType,
            syncStatus,
            syncInfo?.isActionSuccess ?: false
        )

        //Instance counter so we know when to check whether all items have processed
        //for hiding sync dialog and showing sync complete message
        processedSyncItems++

        if (processedSyncItems == totalSyncItems) {
            // commit writes synchronously, so the flags are stored before the dialog goes away.
            updateInitialSyncSharedPref()
            Toast.makeText(
                context, "Sync Completed",
                Toast.LENGTH_SHORT
            ).show()

            dismissSync(false)
        }
    }

    fun markSyncItemAsStarted(_syncType: SyncType, _syncStatus: SyncStatus, _isActionSuccess: Boolean?) {
        // The adapter is lateinit and assigned in setupRecyclerView. Events arriving before
        // buildData would throw here.
        synchronized(adapter) {
            adapter.appendItemToListAndNotify(
                StatusElement(
                    -1,
                    null,
                    getSyncItemTitle(_syncType),
                    getString(R.string.fa_hourglass_start),
                    ContextCompat.getColor(requireContext(), R.color.gray),
                    _syncStatus.ordinal
                )
            )
        }
    }

    fun markSyncItemAsCompleted(_syncType: SyncType, _syncStatus: SyncStatus, _isActionSuccess: Boolean) {
        synchronized(adapter) {
            list.forEachIndexed{ _index, _item ->
                if(_item is StatusElement && _item.mobileLabel == getSyncItemTitle(_syncType)){
                    if (_isActionSuccess) {
                        _item.endFaIcon = getString(R.string.fa_check)
                        _item.endIconColor = ContextCompat.getColor(requireContext(), R.color.acceptedGreen)
                    } else {
                        _item.endFaIcon = getString(R.string.fa_times)
                        _item.endIconColor = ContextCompat.getColor(requireContext(), R.color.dangerRed)
                    }

                    // The row's type stores the SyncStatus ordinal, so reordering that enum
                    // changes what is stored.
                    _item.type = _syncStatus.ordinal
                    adapter.notifyItemChanged(_index, _item)
                }
            }
        }
    }

    fun setOnSyncCompleteListener(_onSyncCompleteListener: OnSyncCompleteListener) : SyncAlertDialog_List{
        onSyncCompleteListener = _onSyncCompleteListener

        return this
    }

    fun updateInitialSyncSharedPref() {
        NektarApplication.getMainSharedPreferences().edit().apply{
            putString("Sync_LastSyncOccurred", DateTimeNow.getFormattedDateTimeUTC())
            putBoolean("Sync_InitialSyncOccurred", true)
            commit()
        }
    }

    fun getTotalItemsToSync() : Int {
        return when(syncType){
            // Each count must equal the number of non-Check onActionCompleted callbacks the sync
            // makes for that type, because dismissal waits for an exact match. Types falling to 0
            // never dismiss through the counter: processedSyncItems is incremented before the
            // compare, so it reaches 1 first and never equals 0.
            SyncType.All -> { 8 }
            SyncType.Permissions -> { 1 }
            SyncType.Assets -> { 1 }
            SyncType.Contacts -> { 3 }
            SyncType.Projects -> { 1 }
            SyncType.Tasks -> { 1 }
            SyncType.Lists -> { 1 }
            SyncType.Check -> { 1 }
            else -> { 0 }
        }
    }

    fun getSyncItemTitle(type: SyncType) : String {
        return when(type){
            SyncType.All -> {getString(R.string.sync_all_title)}
            SyncType.Permissions -> { getString(R.string.permissions_title_text) }
            SyncType.Assets -> { getString(R.string.assets_title_text) }
            SyncType.Contacts -> { getString(R.string.contacts_title_text) }
            SyncType.ContactTypes -> { getString(R.string.contact_types_title_text) }
            SyncType.ContactCompanies -> { getString(R.string.contact_companies_title_text) }
            SyncType.Projects -> { getString(R.string.projects_title_text) }
            SyncType.ProjectContacts -> { getString(R.string.contact_projects_title_text) }
            SyncType.Tasks -> { getString(R.string.tasks_title_text) }
            SyncType.Lists -> { getString(R.string.lists_title_text) }
            SyncType.Check -> { getString(R.string.checking_definitions_msg) }
            else -> { "" }
        }
    }
    //endregion

    //region Companion Object
    companion object {
        fun newInstance(_isDialog: Boolean, _isFullScreen: Boolean) : SyncAlertDialog_List {
            val _frag = SyncAlertDialog_List()
            NektarDialogFragment.init(
                _isDialog,
                _isFullScreen)

            return _frag
        }
    }
    //endregion
}
