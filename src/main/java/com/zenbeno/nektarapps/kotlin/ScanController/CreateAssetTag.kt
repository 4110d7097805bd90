package com.zenbeno.nektarapps.kotlin.ScanController

import androidx.fragment.app.FragmentManager

/**
 * Gets the tag of an asset being created: the options sheet (enter the asset number or scan the
 * tag), then the asset number dialog, where the number is typed or generated, or read by the
 * camera when scanning was chosen. The tag goes to onTag.
 */
object CreateAssetTag {

    fun show(fragmentManager: FragmentManager, onTag: (String) -> Unit) {
        val options = AssetEnterScanOptionsDialog.newInstance(true, false)
        options.onDoneListener = object : AssetEnterScanOptionsDialog.OnDoneListener {
            override fun onDone(option: AssetEnterScanOptionsDialog.CreateAssetTagOptions?) {
                options.dismissAllowingStateLoss()
                val numberDialog = AssetEnterNumberDialog.newInstance(true, false)
                    .setForceScan(option == AssetEnterScanOptionsDialog.CreateAssetTagOptions.Scan)
                numberDialog.onDoneListener = object : AssetEnterNumberDialog.OnDoneListener {
                    override fun onDone(selectedItems: Any?) {
                        (selectedItems as? String)?.let { onTag(it.removePrefix("QR0000ADFAB77")) }
                    }
                }
                numberDialog.show(fragmentManager, numberDialog.TAG)
            }
        }
        options.show(fragmentManager, options.TAG)
    }
}
