/*
 * Gives scan result lists a shared way to drive their host, casting parentFragment to
 * ScanRecordDialogFragment for the toolbar, loading view, search text and submitted selections.
 * Hosting one of these fragments under any other parent makes those casts throw
 * ClassCastException.
 */
package com.zenbeno.nektarapps.kotlin.ScanController

import com.zenbeno.nektarapps.ScanController.ScanRecordDialogFragment
import com.zenbeno.nektarapps.kotlin.ListControllers.AssetResultControllerFragment

abstract class ScanResultsControllerFragment: AssetResultControllerFragment() {

    override fun onResume() {
        super.onResume()
        setupMultiSelectBar()
    }

    override fun toggleMultiSelectView() {
        super.toggleMultiSelectView()
        // Runs after super so the mode read in toggleMasterFragmentItems is already the new one.
        // Entering multi-select shows the selection toolbar and hides the scan button, and leaving
        // it restores both.
        toggleMasterFragmentItems()
    }

    private fun toggleMasterFragmentItems() {
        val parent = parentFragment as ScanRecordDialogFragment
        parent.toggleMultiSelectView()
        if(getIsInMultiSelectMode()) {
            parent.setupMultiSelectToolbar()
            parent.hideScanButton()
            multiSelectMode()
        } else {
            parent.setupToolbar()
            parent.showScanButton()
            singleSelectMode()
        }
    }

    fun toggleLoadingView() {
        val parent = parentFragment as ScanRecordDialogFragment
        parent.toggleLoadingView()
    }

    open fun setQueryText(_query: String) {
        val parent = parentFragment as ScanRecordDialogFragment
        parent.setSearchQuery(_query)
    }

    override fun submitSelectedItems() {
        val parent = parentFragment as ScanRecordDialogFragment
        parent.submitSelected(selectedAssets)
    }
}
