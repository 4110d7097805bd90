/*
 * Shows one telematics device's details as label/value rows inside an AlertDialog and lets the
 * user unlink the device from its asset. The caller chains setNektarTelematicsItem and
 * setOnRemovedListenerVar onto the new instance before showing it. onCreateDialog inflates the
 * RecyclerView binding, then onActivityCreated runs buildData, which fills the list and passes it
 * to setupRecyclerView. Tapping a row opens a TextViewerDialog, and the neutral button sends a
 * DELETE through TelematicsOperations that closes the dialog only when the server reports success.
 */
package com.zenbeno.nektarapps.TelematicsController

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenbeno.nektarapps.CustomClasses.NektarClasses.GenericTitleCaptionValue
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomControls.CustomLinearLayoutManager
import com.zenbeno.nektarapps.CustomControls.DrawableItemDecoration
import com.zenbeno.nektarapps.CustomDialogsController.TextViewerDialog
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.RecyclerViewController.ListElementsRecyclerAdapter
import com.zenbeno.nektarapps.databinding.CellRecyclerViewBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TelematicsInfoDialog : NektarListDialogFragment<NektarBaseClass>() {

    //region GLOBAL VARIABLE DECLARATIONS
    override val TAG: String
        get() = TelematicsInfoDialog::class.java.name

    /**
     * Device being shown; while it is null buildData adds no rows, and removeDevice requires it to
     * be set.
     */
    private var nektarTelematics: NektarTelematics? = null

    /**
     * Set in onCreateDialog and cleared in onDestroyView; binding throws if read outside that
     * window.
     */
    protected var _binding: CellRecyclerViewBinding? = null
    protected val binding get() = _binding!!

    override lateinit var list: MutableList<NektarBaseClass>
    override lateinit var adapter: BaseRecyclerViewAdapter<*>

    /**
     * Called after the server confirms the unlink, just before the dialog closes.
     */
    interface OnRemovedListener {
        fun onRemoved()
    }

    var onRemovedListener: OnRemovedListener? = null
    //endregion

    companion object {
        fun newInstance(_isDialog: Boolean, _isFullScreen: Boolean): TelematicsInfoDialog {
            val dialog = TelematicsInfoDialog()
            NektarDialogFragment.init(_isDialog, _isFullScreen)

            return dialog
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.device_info_text))
            .setNegativeButton(getString(R.string.negative_button_text), null)
            .setNeutralButton(getString(R.string.remove_device_text)) { _, _ ->
                removeDevice()
            }

        _binding = CellRecyclerViewBinding.inflate(requireActivity().layoutInflater)
        builder.setView(binding.root)

        /**
         * Create a dialog and add a button to overwrite it (below) to prevent dismissing when clicked.
         */
        val dialog = builder.create()
        // Once shown, the neutral button gets a new click listener that overrides the builder's
        // handler, so the dialog stays open during the request and is closed only by removeDevice
        // on success.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)

            positiveButton.setTextColor(Color.RED)
            positiveButton.setOnClickListener {
                removeDevice()
            }
        }

        return dialog
    }

    /**
     * Runs after onCreateDialog, so the binding the rows go into already exists; the device must
     * be set before this point or the list stays empty.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        buildData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    //region CLASS PROVIDED API IMPLEMENTED METHODS
    override fun initOrClearList(): MutableList<NektarBaseClass> {
        // An existing non-empty list is cleared in place, keeping the instance the adapter was
        // created with; an unset or already empty list is replaced by a new ArrayList.
        return if (isListInitialised() && !list.isNullOrEmpty()) {
            list.clear()
            list
        } else ArrayList()
    }

    override fun buildData() {
        if (nektarTelematics != null) {
            list = initOrClearList()
            // Rows keep a fixed order (type, serial, optional VIN, install date, last update), so
            // a blank VIN gives four rows and a filled one five; null values still get a row.
            list.add(GenericTitleCaptionValue("Device Type", null, nektarTelematics?.deviceTypeName))
            list.add(GenericTitleCaptionValue("Serial Number", null, nektarTelematics?.serialNumber))

            if (!nektarTelematics?.vehicleIdentificationNumber.isNullOrBlank()) {
                list.add(GenericTitleCaptionValue("Vehicle Id Number", null, nektarTelematics?.vehicleIdentificationNumber))
            }
            list.add(GenericTitleCaptionValue("Date Installed", null, DateTimeNow.getFormattedDateTimeWithoutSeconds(nektarTelematics?.dateInstalled)))
            list.add(GenericTitleCaptionValue("Last Update", null, DateTimeNow.getFormattedDateTimeWithoutSeconds(nektarTelematics?.lastUpdate)))

            setupRecyclerView()
        }
    }

    override fun setupRecyclerView() {
        with(binding.recyclerView) {

            setPadding(
                HelperFunctions.dpToPixels(12),
                HelperFunctions.dpToPixels(14),
                HelperFunctions.dpToPixels(12),
                HelperFunctions.dpToPixels(8)
            )

            // The layout manager is null only on the first call, so the adapter, divider and click
            // listeners are attached once; later calls only refresh the existing adapter.
            if (this.layoutManager == null) {
                this.layoutManager = initRecyclerViewLayout()
                this.adapter = initRecyclerViewAdapter()

                val decoration = DrawableItemDecoration(context, DividerItemDecoration.VERTICAL)
                addItemDecoration(decoration)

                // The tapped row is read back from the adapter's own list at the reported position
                // and cast to NektarBaseClass before dispatch.
                ItemClickSupport.addTo(this).setOnItemClickListener { recycler, position, itemView ->
                    val nektarBaseClass =
                        (recycler.adapter as BaseRecyclerViewAdapter<*>).list[position] as NektarBaseClass
                    onItemClick(nektarBaseClass, itemView, position)
                }

                ItemClickSupport.addTo(this).setOnItemLongClickListener { recycler, position, itemView ->
                    val nbc = (recycler.adapter as BaseRecyclerViewAdapter<*>).list[position] as NektarBaseClass
                    onItemLongClick(nbc, itemView, position)
                }
            } else {
                post {
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initRecyclerViewLayout(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    override fun initRecyclerViewAdapter(): BaseRecyclerViewAdapter<*> {
        adapter = ListElementsRecyclerAdapter<BaseViewHolder>(requireContext(), list)
        return adapter
    }

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        // Only title/value rows open the viewer, passing the row's title and value under the keys
        // "elementLabel" and "value".
        if (item is GenericTitleCaptionValue) {

            val bundle = Bundle().apply {
                putString("elementLabel", item.title)
                putString("value", item.value)
            }

            val dialog = TextViewerDialog
                .newInstance(bundle)
            dialog.show(childFragmentManager, "TaskTextViewer")
        }
    }

    override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
        return true
    }
    //endregion

    /*
     * This method will unlink the telematic device from its asset.
     */
    private fun removeDevice(){
        // The endpoint path is built from a string resource with the device's assetId inserted,
        // and the whole device object is sent as the request body.
        val path = getString(R.string.delete_telematics_asset_relationship,nektarTelematics?.assetId)
        val removeCall =
            TelematicsOperations(
            ).deleteAssetTelematicsRelationship(requireContext(), path, nektarTelematics!!)

        // Runs asynchronously; a null body or an unsuccessful result leaves the dialog open, and
        // network failures are only logged.
        removeCall.enqueue(object : Callback<NektarResult> {
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val result = response.body()
                if (result != null) {
                    if (result.isSuccess) {
                        onRemovedListener?.onRemoved()
                        // The response can arrive after the fragment's state is saved, where a
                        // plain dismiss would throw, so the state-loss variant is used.
                        dismissAllowingStateLoss()
                    }
                }
            }

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to" + path + "failed. Check http log for more info.")
            }
        })

    }

    fun setOnRemovedListenerVar(onRemovedListener: OnRemovedListener): TelematicsInfoDialog{
        this.onRemovedListener=onRemovedListener
        return this
    }

    /**
     * Returns this for chaining; it must be called before onActivityCreated, since buildData reads
     * the device only then.
     */
    fun setNektarTelematicsItem(nektarTelematics: NektarTelematics):TelematicsInfoDialog{
        this.nektarTelematics = nektarTelematics
        return this
    }
}
