package com.zenbeno.nektarapps.kotlin.DataRecordingFragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.zenbeno.nektarapps.CustomControls.CustomLinearLayoutManager
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListDialogFragment
import com.zenbeno.nektarapps.kotlin.SyncController.SyncAlertDialog_List

/**
 * Base class for the data collection fragment
 */
abstract class DataCollectionFragment : NektarListDialogFragment<NektarBaseClass>(), SyncAlertDialog_List.OnSyncCompleteListener {
    /**
     * Only setInOfflineMode writes this field. isInOfflineMode() reads it.
     */
    private var isInOfflineMode = false
    override lateinit var adapter: BaseRecyclerViewAdapter<*>
    override lateinit var list: MutableList<NektarBaseClass>
    private var sharedPreferencesValue : SharedPreferences? = null
    var sharedPreferences : SharedPreferences?
        get() {
            // When no value has been stored, this reads the private "NEKTAR" preferences again.
            // requireContext throws if the fragment is not attached.
            return sharedPreferencesValue ?: requireContext().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE)
        }
        set(value) {
            sharedPreferencesValue = value
        }
    var isInForcedOfflineMode = false
    var showToolbar = false

    /**
     * Check whether the fragment is in offline mode
     * @return boolean True if offline mode was set or the network is not reachable, else false
     */
    fun isInOfflineMode(): Boolean {
        return this.isInOfflineMode || !NetworkStatus.isNetworkReachable()
    }

    /**
     * Set isInOfflineMode - True if the fragment is in Offline mode, else false
     * @param isInOfflineMode : boolean
     */
    fun setInOfflineMode(isInOfflineMode: Boolean) {
        this.isInOfflineMode = isInOfflineMode
    }

    /**
     * Called during fragment initialisation
     * Get SharedPreferences Object.
     * Set isInForcedOfflineMode getting value from SharedPreferences Object
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the forced offline flag is already set when the base
        // class onCreate runs.
        sharedPreferences = requireContext().getSharedPreferences("NEKTAR", Context.MODE_PRIVATE)
        val preferences = sharedPreferences
        // A missing "Input_ForceOfflineEnabled" key counts as false.
        isInForcedOfflineMode = if(preferences != null &&
                preferences.getBoolean("Input_ForceOfflineEnabled", false)) {
            true
        } else {
            false
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Abstract functions
     */
    abstract fun checkMandatoryRequirements()
    abstract fun clearAllOperations()
    abstract fun scanButtonOperations()
    abstract fun postSyncCompleteOperations()

    /**
     * Method to manage the Sync Operations
     */
    fun syncOperations(checkForSync: Boolean) {
        val syncFragment = SyncAlertDialog_List.newInstance(true, false)
        syncFragment.shouldCheckSync = checkForSync
        // The user cannot dismiss the dialog mid-sync. Completion comes back only through
        // onSyncComplete.
        syncFragment.isCancelable = false
        syncFragment.setOnSyncCompleteListener(this)
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        syncFragment.show(childFragmentManager, syncFragment.TAG)
    }

    /**
     * Interface method that is called when the SyncAlertDialog_List has completed syncing and potentially
     * wrote new data to the database.
     * @param wasCancelled boolean Whether the syncing was cancelled or not
     */
    override fun onSyncComplete(wasCancelled: Boolean) {
        // This runs even when the sync was cancelled, because wasCancelled is ignored.
        postSyncCompleteOperations()
    }

    override fun initOrClearList(): List<NektarBaseClass> {
        // The isListInitialised check short-circuits first, so the lateinit list is read only once
        // it is set. A non-empty list is cleared in place and the same instance is returned. An
        // initialised but empty list is replaced by a new ArrayList.
        return if (isListInitialised() && !list.isEmpty()) {
            list.clear()
            list
        } else {
            ArrayList()
        }
    }

    /**
     * Initialise the RecyclerView Layout
     * @return RecyclerView.LayoutManager object
     */
    override fun initRecyclerViewLayout(): RecyclerView.LayoutManager {
        val layoutManager = CustomLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    /**
     * Initialise the RecyclerView adapter with the current list
     * @return RecyclerView.Adapter object
     */
    override fun initRecyclerViewAdapter(): BaseRecyclerViewAdapter<*> {
        // The adapter is assigned to the property before it is returned, so later reads of adapter
        // see this instance.
        adapter = ListElementsRecyclerAdapter<BaseViewHolder>(requireContext(), list)
        return adapter
    }
}
