/*
 * Shows a given set of selected asset records in an AlertDialog with a title and a done button.
 * newInstance keeps only the AssetRecordItem entries of the passed list, and onCreateDialog
 * inflates the recycler layout, sets it as the dialog's view and builds the list into it. Tapping
 * an asset asks for confirmation, then opens its summary; long presses are consumed without
 * effect, and multi-select is turned off.
 */
package com.zenbeno.nektarapps.kotlin.ScanController

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.Functions.NektarURLHandler
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.CellTopToolbarRecyclerViewBinding
import com.zenbeno.nektarapps.kotlin.Classes.AssetRecordItem
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ListControllers.ResultsControllerFragment
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionFooter

class SelectedAssets : ScanResultsControllerFragment() {

	/**
	 * qualifiedName can be null, hence the nullable type.
	 */
	override val TAG: String?
		get() = this::class.qualifiedName

	// The AlertDialog carries the title, so the list's own toolbar stays hidden.
	override fun setupToolbar() {
		binding.toolbar.visibility = View.GONE
	}

	// The list is built in onCreateDialog and set as the AlertDialog's view; a second view from
	// the base class would replace it.
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		// The done button has no listener, so a tap only closes the dialog.
		val builder = AlertDialog.Builder(context)
			.setTitle("Selected Assets")
			.setPositiveButton(getString(R.string.done_button_text), null)

		// activity!! throws if the fragment is not attached when the dialog is created.
		_binding = CellTopToolbarRecyclerViewBinding.inflate(activity!!.layoutInflater)
		builder.setView(binding.root)
		buildData()

		return builder.create()
	}

	override fun setupRecyclerView() {
		super.setupRecyclerView()

		// Lets the list fill the dialog's content area.
		binding.recyclerView.layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT
	}

	override fun buildData() {
		// A list passed to newInstance is kept; only a missing one is created empty.
		if (!isListInitialised()) list = initOrClearList()

		if (list.isEmpty())
			// An empty selection still shows one footer cell explaining there is nothing to show.
			list.add(SectionFooter(getString(R.string.no_items_to_show_msg)))

		setupRecyclerView()
	}

	override fun reloadData() {
		refreshAdapter()
	}

	override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
		if (item is AssetRecordItem)
			// The summary opens only after the user confirms, and the asset number is filled into
			// the confirmation message.
			showSimpleAlertDialog(
					title = getString(R.string.menu_title_asset_summary),
					message = getString(R.string.view_asset_summary_confirmation_msg, item.assetNumber),
					positiveText = getString(R.string.yes_button_text),
					positiveListener = DialogInterface.OnClickListener { _, _ ->
						NektarURLHandler.showAssetSummary(childFragmentManager, item.assetId, item.assetNumber)
					},
					negativeText = getString(R.string.negative_button_text),
					negativeListener = null
			)
	}

	/**
	 * Long presses are consumed and do nothing, since this view never enters multi-select.
	 */
	override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
		return true
	}

	companion object {

		fun newInstance(_isDialog: Boolean, _list: List<NektarBaseClass>?) = SelectedAssets().apply {
			ResultsControllerFragment.init(_isDialog, false, false)

			_list?.let {
				// Footers, spacers and any other non-asset cells are dropped; with a null list,
				// list stays uninitialised until buildData creates it.
				val assetSearchList = it.filter { record -> record is AssetRecordItem }
				this.list = assetSearchList.toMutableList()
			}
		}
	}
}
