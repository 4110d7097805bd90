/*
 * Shows a bottom sheet of ways to create an asset tag and reports the chosen way through
 * onDoneListener. buildData fills itemsList with a header, an enter option, a scan option and a
 * spacer, then initializeAdapter displays them. onItemClick turns a tapped TextItem back into a
 * CreateAssetTagOptions value.
 */
package com.zenbeno.nektarapps.kotlin.ScanController

import android.view.View
import com.zenbeno.nektarapps.NektarCustomClasses.NektarBottomSheetFragment
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment

class AssetEnterScanOptionsDialog : NektarBottomSheetFragment<AssetEnterScanOptionsDialog>() {
    val TAG: String = javaClass.name

    interface OnDoneListener {
        fun onDone(option: AssetEnterScanOptionsDialog.CreateAssetTagOptions?)
    }
    /**
     * Each TextItem stores one of these ordinals as its type, so reordering the entries changes
     * which option a stored type maps back to.
     */
    enum class CreateAssetTagOptions {
        Enter, Generate, Scan
    }
    var onDoneListener: OnDoneListener? = null

    var forceScanTag = false

    override fun buildData() {
        super.buildData()

        val sectionHeader = SectionHeader(getString(R.string.menu_title_create_asset), null)
        itemsList.add(sectionHeader)

        val enterAssetNumberTextItem = TextItem(getString(R.string.enter_asset_number),
            getString(R.string.fa_i_cursor), CreateAssetTagOptions.Enter.ordinal)
        itemsList.add(enterAssetNumberTextItem)

        // Only Enter and Scan are offered here; Generate is never listed in this sheet.
        val createAssetNumberTextItem = TextItem(getString(R.string.scan_tag_text),
            getString(R.string.fa_qrcode), CreateAssetTagOptions.Scan.ordinal)
        itemsList.add(createAssetNumberTextItem)

        itemsList.add(SectionSpacer())

        //Push the items to be displayed
        initializeAdapter()
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        when(item) {
            is TextItem -> {
                // The type is used as an index into values(): Enter's ordinal 0 maps back to Enter
                // and Scan's ordinal 2 to Scan. The sheet itself is not dismissed here.
                onDoneListener?.onDone(CreateAssetTagOptions.values()[item.type])
            }
        }
    }

    companion object {
        fun newInstance(_isDialog: Boolean, _isFullScreen: Boolean): AssetEnterScanOptionsDialog {
            val nektarBottomSheetFragment = AssetEnterScanOptionsDialog()
            NektarDialogFragment.init(_isDialog, _isFullScreen)
            return nektarBottomSheetFragment
        }
    }
}
