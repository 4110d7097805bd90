/*
 * Adds asset selection on top of a results list fragment. Counts, selected sets and sorted views
 * are all derived by filtering the shared list for AssetRecordItem, and a multi-select bar's
 * buttons reflect those counts. Toggling multi-select clears every asset's selection, passes the
 * mode to the adapter, redraws the rows and shows or hides the bar. Row and select-all changes
 * then flip isSelected and refresh the bar buttons. initRecyclerViewAdapter must run before
 * anything touches adapter, and setupMultiSelectBar wires the bar's listeners.
 */
package com.zenbeno.nektarapps.kotlin.ListControllers

import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.AssetItemRecyclerAdapter
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ScanController.SelectedAssets
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder

abstract class AssetResultControllerFragment : ResultsControllerFragment() {
    /**
     * Reading this before initRecyclerViewAdapter assigns it throws, so callers that may run early
     * can check isAdapterInitialised first.
     */
    public override lateinit var adapter: AssetItemRecyclerAdapter<*>

    val isAdapterInitialised: Boolean
        get() = this::adapter.isInitialized


    /**
     * Each getter rescans list on every call and returns a new collection, so editing the result
     * leaves list unchanged, though the items themselves are shared.
     */
    val assetItems: MutableList<AssetRecordItem>
        get() = list.filterIsInstance<AssetRecordItem>().toMutableList()
    val selectedAssetItems: MutableList<NektarBaseClass>
        get() = list.filter { it -> it is AssetRecordItem && it.isSelected }.toMutableList()
    /**
     * A null asset number becomes an empty string, and the LinkedHashSet keeps list order while
     * merging duplicates, so two selected items without numbers give one entry.
     */
    open val selectedAssets: Set<String>
        get() = list.filter { it -> it is AssetRecordItem && it.isSelected }
            .map { item -> (item as AssetRecordItem).assetNumber ?: "" }.toCollection(LinkedHashSet())
    val assetItemCount: Int
        get() = list.filterIsInstance<AssetRecordItem>().count()
    val selectedItemCount: Int
        get() = list.filter { it -> it is AssetRecordItem && it.isSelected }.count()
    val selectableItemCount: Int
        get() = list.filter { it -> it is AssetRecordItem && it.isSelectable }.count()
    /**
     * Only the two counts are compared: 3 selectable with 3 selected gives true, and a list with
     * no selectable and no selected assets also gives true.
     */
    val isAllAssetsSelected: Boolean
        get() = selectableItemCount == selectedItemCount

    /**
     * Kotlin sorts null keys as smallest, so items without an asset number come last here and
     * first in the ascending version.
     */
    fun sorByAssetNumberDesc(): List<AssetRecordItem> {
        return list.filterIsInstance<AssetRecordItem>().sortedByDescending { it -> it.assetNumber }
    }

    fun sorByAssetNumberAsc(): List<AssetRecordItem> {
        return list.filterIsInstance<AssetRecordItem>().sortedBy { it -> it.assetNumber }
    }

    fun sorByAssetIdentifierDesc(): List<AssetRecordItem> {
        return list.filterIsInstance<AssetRecordItem>().sortedByDescending { it -> it.assetIdentifier }
    }

    fun sorByAssetIdentifierAsc(): List<AssetRecordItem> {
        return list.filterIsInstance<AssetRecordItem>().sortedBy { it -> it.assetIdentifier }
    }

    override fun initRecyclerViewAdapter(): AssetItemRecyclerAdapter<*> {
        // The adapter is given the same list, so selection changes made on items show after the
        // notify calls below.
        adapter = AssetItemRecyclerAdapter<BaseViewHolder>(context, list)
        adapter.isMultiSelectAllowed = getIsMultiSelectAllowed()
        return adapter
    }

    fun setupMultiSelectBar() {
        val leftImageButton: FontAwesomeTextView = binding.multiSelectOptionsLayout.leftImageButton
        leftImageButton.setOnClickListener { selectDeselectAllItems() }
        val rightImageButton: FontAwesomeTextView = binding.multiSelectOptionsLayout.rightImageButton
        rightImageButton.text = getString(R.string.fa_list_alt)
        rightImageButton.visibility = View.VISIBLE
        rightImageButton.setOnClickListener {
            // The dialog gets a snapshot of the selection taken at click time.
            val sa : SelectedAssets = SelectedAssets.newInstance(true, selectedAssetItems)
            sa.isCancelable = true
            sa.show(childFragmentManager, "SelectedAssetsFragment")
        }
        val rightButton: AppCompatButton = binding.multiSelectOptionsLayout.rightButton
        rightButton.text = getString(R.string.select_assets_text)
        // Stays disabled until updateMultiSubmitButton is called with a count above zero.
        rightButton.isEnabled = false
        rightButton.setOnClickListener { submitSelectedItems() }
    }

    open fun toggleMultiSelectView() {
        isInMultiSelectMode = !isInMultiSelectMode
        // Selections are cleared in both directions, so entering or leaving the mode always starts
        // from nothing selected, matching the zeroed bar.
        for (nbc in list) {
            if (nbc is AssetRecordItem) {
                nbc.isSelected = false
            }
        }
        adapter.isInMultiSelectMode = getIsInMultiSelectMode()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        if (isInMultiSelectMode) {
            showMultiSelectBar()
        }
        else
        {
            hideMultiSelectBar()
        }
    }

    open fun selectDeselectAllItems() {
        // Read before the loop decides the direction: with 2 of 3 selectable assets selected this
        // is false, so all 3 are selected and the button is updated with true.
        val isSelectAll: Boolean = isAllAssetsSelected
        for (nbc in list) {
            if (nbc is AssetRecordItem) {
                if (nbc.isSelectable) {
                    nbc.isSelected = !isSelectAll
                }
            }
        }
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        updateMultiSubmitButton(selectedItemCount)
        updateSelectAllButton(!isSelectAll)
    }

    fun showMultiSelectBar() {
        val multiSelectOptionsLayout: RelativeLayout = binding.multiSelectOptionsLayout.multiSelectOptionsLayout
        multiSelectOptionsLayout.visibility = View.VISIBLE
        resetMultiSelectBar()
    }

    fun hideMultiSelectBar() {
        val multiSelectOptionsLayout: RelativeLayout = binding.multiSelectOptionsLayout.multiSelectOptionsLayout
        // INVISIBLE keeps the bar's layout space, so surrounding views do not shift.
        multiSelectOptionsLayout.visibility = View.INVISIBLE
        resetMultiSelectBar()
    }

    fun resetMultiSelectBar() {
        updateSelectAllButton(false)
        updateMultiSubmitButton(0)
    }

    fun singleSelectMode() {
        hideMultiSelectBar()
    }

    fun multiSelectMode() {
        showMultiSelectBar()
    }

    fun updateSelectAllButton(_isAllSelected: Boolean) {
        val leftImageButton: FontAwesomeTextView = binding.multiSelectOptionsLayout.leftImageButton
        if (_isAllSelected)
            leftImageButton.text = getString(R.string.fa_square_o)
        else
            leftImageButton.text = getString(R.string.fa_check_square_o)

    }

    open fun updateMultiSubmitButton(_selectedCount: Int) {
        val rightButton: AppCompatButton = binding.multiSelectOptionsLayout.rightButton
        rightButton.isEnabled = _selectedCount > 0
        // For example, 3 gives "Send to 3 assets" and 1 gives "Send to 1 asset", while 0 restores
        // the default text and the button stays disabled.
        if (_selectedCount > 1)
            rightButton.text = "Send to $_selectedCount assets"
        else if (_selectedCount == 1)
            rightButton.text = "Send to $_selectedCount asset"
        else
            rightButton.text = getString(R.string.select_assets_text)
    }

    open fun updateIsSelectedOnElement(item: AssetRecordItem, position: Int) {
        // The flip happens first, so the counts read below already include this item.
        item.isSelected = !item.isSelected

            // Passing the item as the payload limits the refresh to this row.
            adapter.notifyItemChanged(position, item)
            val allSelected: Boolean = isAllAssetsSelected
            updateMultiSubmitButton(selectedItemCount)
            updateSelectAllButton(allSelected)

    }

    /**
     * Does nothing here; subclasses override it to act on the current selection.
     */
    open fun submitSelectedItems() {

    }
}
