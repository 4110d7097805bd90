/*
 * Shows a modal alert dialog that either asks a SyncOperations instance whether syncing is needed
 * first, or starts syncing straight away, then tracks progress until every expected item reports
 * back. onStart creates the SyncOperations object and registers this fragment as its listener. A
 * check result arrives through onActionCompleted with type Check, which either closes the dialog
 * or turns it into a confirmation prompt whose positive button calls initiateSync. Each later
 * start or completion event appends a line to progressMessage and moves the progress bar. Once
 * processedSyncItems reaches totalSyncItems, the sync time is stored and the dialog closes through
 * dismissSync.
 */
package com.zenbeno.nektarapps.kotlin.SyncController

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.LayoutLoadingProgressBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment

import java.util.Locale

class SyncAlertDialog : NektarDialogFragment(), SyncOperations.OnSyncEventListener {

    companion object {
        /**
         * Passes both flags to init before returning. Callers then set syncType, shouldCheckSync
         * and the completion listener on the returned object before the dialog starts.
         */
        fun newInstance(
            _isDialog: Boolean,
            _isFullScreen: Boolean
        ): SyncAlertDialog {
            val dialog = SyncAlertDialog()
            init(_isDialog, _isFullScreen)
            return dialog;
        }
    }

    //region Nested Interface
    interface OnSyncCompleteListener {
        /**
         * wasCancelled is true only when the user presses the negative button. Closing after a
         * check, after a finished sync or when no dialog exists passes false.
         */
        fun onSyncComplete(wasCancelled: Boolean)
    }
    //endregion


    //region Class Members
    protected var binding: LayoutLoadingProgressBinding? = null

    /**
     * Read in onStart to size the progress bar and in initiateSync to choose between syncAll and
     * syncByTypes, so it must be set before onStart runs.
     */
    var syncType: SyncOperations.SyncType = SyncOperations.SyncType.All
    /**
     * When true, onStart runs a check instead of syncing. It is cleared once the check asks the
     * user to confirm.
     */
    var shouldCheckSync: Boolean = false
    var syncOperationInstance: SyncOperations? = null

    /**
     * Set only after the user confirms. initiateSync returns early while it is true, so a repeated
     * tap cannot start a second run.
     */
    var isSyncing: Boolean = false

    private var progressMessage: String = ""
    private var processedSyncItems: Int = 0
    /**
     * Overwritten in onStart from syncType, for example 3 for Contacts. It serves as both the
     * progress bar maximum and the completion count that ends the sync.
     */
    private var totalSyncItems: Int = 8

    /**
     * lateinit, so dismissSync throws if setOnSyncCompleteListener was never called before the
     * dialog closes.
     */
    private lateinit var onSyncCompleteListener: OnSyncCompleteListener
    //endregion

    override val TAG: String? get() {
        return this::class.simpleName
    }

    /**
     * The positive button gets a null listener here. Its real handler is attached in
     * showSyncConfirmationDialog, because the dialog's buttons exist only after the dialog has
     * been shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = true
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.synchronize_title_text))
                .setMessage(getString(R.string.syncing_definitions_title_text))
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.sync_button_text).uppercase(Locale.getDefault())
                    , null
                )
                .setNegativeButton(getString(R.string.later_button_text)) { dialog, which ->
                    Log.i(TAG, "User refused to sync right now. Dismissing dialog")
                    dismissSync(true)
                }


        binding = LayoutLoadingProgressBinding.inflate(requireActivity().getLayoutInflater())
        setupProgressBar()

        builder.setView(binding?.root)

        val dialog: Dialog = builder.create()
        return dialog
    }

    override fun onStart() {
        super.onStart()

        // super.onStart has shown the dialog by this point, so the getButton calls made from
        // checkForSync and initiateSync find the buttons.
        val dialog = getDialog() as? AlertDialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window: Window? = dialog.getWindow()
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }

            if (this.syncOperationInstance != null) return // shown again: the check or sync already runs
            // The size must be known before initiateSync copies it into the progress bar maximum.
            totalSyncItems = getTotalItemsToSync()
            this.syncOperationInstance = SyncOperations().setOnSyncEventListenerVar(this)
            if (this.shouldCheckSync) {
                checkForSync()
            } else {
                initiateSync()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the sync operations object together with the fragment. Events that still arrive
        // return early at the isAdded guards.
        this.syncOperationInstance = null
    }

    private fun setupProgressBar() {
        if (binding != null && binding!!.root != null) {
            binding!!.root.visibility = View.VISIBLE
            binding!!.root.setBackgroundColor(Color.TRANSPARENT)
        }

        if (binding != null && binding!!.progressBar != null) {
            // The bar stays indeterminate during the check, because the item count is unknown.
            // initiateSync switches it to determinate.
            binding!!.progressBar.isIndeterminate = true
            binding!!.progressBar.visibility = View.VISIBLE
            // The value 64 passes through convertPixelsToDp, is truncated to an Int, and is
            // applied to all four sides.
            val padding = HelperFunctions.convertPixelsToDp(64f, binding!!.progressBar.context).toInt()
            binding!!.progressBar.setPadding(padding, padding, padding, padding)
        }
    }

    private fun checkForSync() {
        val dialog: AlertDialog? = getDialog() as? AlertDialog
        if (dialog != null) {
            // Hides both buttons while the check runs, so the user cannot confirm or refuse before
            // the result arrives.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE
        }

        if (this.syncOperationInstance != null) this.syncOperationInstance!!.checkIfSyncNeeded(
            requireContext()
        )
    }

    private fun doPostSyncCheckStuff(syncStatus: SyncOperations.SyncStatus?) {
        // A null status is treated like one that needs no action: the dialog closes as not
        // cancelled.
        if (syncStatus != null && syncStatus.isFurtherActionRequired) {
            this.shouldCheckSync = false

            val title = getString(R.string.synchronize_title_text)
            showSyncConfirmationDialog(title, syncStatus.syncMessage)
        } else {
            dismissSync(false)
        }
    }

    private fun showSyncConfirmationDialog(title: String, message: String) {
        val dialog: AlertDialog? = getDialog() as? AlertDialog
        if (dialog != null) {
            if (binding != null && binding!!.root != null) {
                // Hides the progress area while the prompt is shown. initiateSync makes it visible
                // again.
                binding!!.root.visibility = View.GONE
            }

            dialog.setTitle(title)
            dialog.setMessage(message)

            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // Setting a listener directly on the button view replaces the dialog's own click
            // handling. Pressing it therefore does not close the dialog, which stays open to show
            // progress.
            positiveButton.setOnClickListener { v ->
                Log.i(TAG, "User initiated sync selected. Commencing syncing")

                this.initiateSync()
                // Set after initiateSync, because initiateSync returns early while this flag is
                // true.
                this.isSyncing = true
            }
            positiveButton.visibility = View.VISIBLE
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.VISIBLE
        } else {
            dismissSync(false)
        }
    }

    private fun initiateSync() {
        if (this.isSyncing) {
            return
        }

        val dialog: AlertDialog? = getDialog() as? AlertDialog
        if (dialog != null) {
            dialog.setMessage(getString(R.string.syncing_definitions_title_text))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE

            if (binding != null && binding!!.root != null) {
                binding!!.root.visibility = View.VISIBLE
            }

            if (binding != null && binding!!.progressBar != null) {
                // The maximum is set before the bar leaves indeterminate mode, so it starts with
                // the right range, for example 8 for All.
                binding!!.progressBar.max = totalSyncItems
            }

            if (binding != null && binding!!.progressBar != null) {
                binding!!.progressBar.isIndeterminate = false
            }

            val syncOperationsInstance = this.syncOperationInstance
            if (syncOperationsInstance != null) {
                syncOperationsInstance.setOnSyncEventListenerVar(this)
                // All syncs everything. Any other type is synced on its own through syncByTypes.
                if (this.syncType == SyncOperations.SyncType.All) syncOperationsInstance.syncAll(
                    requireContext()
                )
                else syncOperationsInstance.syncByTypes(requireContext(), this.syncType)
            }
        } else {
            // Without a dialog, the fragment closes without starting a sync.
            dismissSync(false)
        }
    }

    private fun updateProgress() {
        val dialog: AlertDialog? = getDialog() as? AlertDialog
        if (dialog != null) {
            // The message stays blank until the first event, so the dialog keeps its initial text
            // until then.
            if (progressMessage.isNotBlank()) {
                dialog.setMessage(progressMessage)
            }

            // Shows the number of completed items, once at least one item has completed.
            if (processedSyncItems > 0) {
                binding?.progressBar?.progress = processedSyncItems
            }
        }
    }

    private fun dismissSync(wasCancelled: Boolean) {
        // The listener is told before the fragment is dismissed.
        onSyncCompleteListener.onSyncComplete(wasCancelled)
        // Unlike plain dismiss, this does not throw when it runs after the fragment's state has
        // been saved.
        dismissAllowingStateLoss()
    }

    override fun onActionCompleted(syncType: SyncOperations.SyncType, syncStatus: SyncOperations.SyncStatus?) {
        // Events arriving after the fragment is detached return before any getString or
        // requireContext call.
        if (!isAdded) return
        if (syncType == SyncOperations.SyncType.Check) {
            doPostSyncCheckStuff(syncStatus)
        } else {
            // Failed items count too, so a sync with failures still reaches the total and closes.
            processedSyncItems++

            if (syncStatus != null) {
                // Each line starts with a space. After Assets starts and completes, the message
                // reads " Starting - Assets\n Completed - Assets\n".
                progressMessage = if (syncStatus.isActionSuccess) {
                    "$progressMessage Completed - ${syncType.name}\n"
                } else {
                    "$progressMessage Failed - ${syncType.name}\n"
                }
            }

            updateProgress()

            // With All, the eighth completion event ends the sync.
            if (processedSyncItems == totalSyncItems) {
                // The timestamp and flag are written before the dialog closes.
                updateInitialSyncSharedPref()

                Toast.makeText(getContext(), "Sync Completed",
                    Toast.LENGTH_SHORT).show()
                dismissSync(false)
            }
        }
    }

    override fun onActionStarted(syncType: SyncOperations.SyncType, syncStatus: SyncOperations.SyncStatus?) {
        if (!isAdded) return
        progressMessage = "$progressMessage Starting - ${syncType.name}\n"
        updateProgress()
    }

    /**
     * Returns this, so the call can be chained onto newInstance.
     */
    fun setOnSyncCompleteListener(_onSyncCompleteListener: OnSyncCompleteListener): SyncAlertDialog {
        this.onSyncCompleteListener = _onSyncCompleteListener
        return this
    }

    fun updateInitialSyncSharedPref() {
        val sharedPreferences = NektarApplication.getMainSharedPreferences()
        val editor = sharedPreferences.edit()
        editor.putString("Sync_LastSyncOccurred",
            DateTimeNow.getFormattedDateTimeUTC()
        )
        editor.putBoolean("Sync_InitialSyncOccurred",
            true
        )
        // commit writes synchronously on the calling thread. Its boolean result is ignored.
        editor.commit()
    }

    /**
     * All maps to 8, Contacts to 3, and each other listed type to 1. Types not listed give 0.
     */
    fun getTotalItemsToSync(): Int {
        var totalSyncItems = 0

        when (this.syncType) {
            SyncOperations.SyncType.All -> totalSyncItems = 8
            SyncOperations.SyncType.Assets,
            SyncOperations.SyncType.Lists,
            SyncOperations.SyncType.Tasks,
            SyncOperations.SyncType.Projects,
            SyncOperations.SyncType.Permissions,
            SyncOperations.SyncType.Check ->
                    totalSyncItems = 1

            SyncOperations.SyncType.Contacts ->
                    totalSyncItems = 3
            else -> {}
        }

        return totalSyncItems
    }

}
