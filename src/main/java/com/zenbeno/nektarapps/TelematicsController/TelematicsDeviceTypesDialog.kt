/*
 * Loads device types from the server once the dialog's activity is created, parses the JSON array
 * into the shared list and shows it in a two-column grid built once in setupRecyclerView. A tapped
 * type opens a second dialog with three text fields. Its Install button fills the held
 * NektarTelematics item and posts it to a path built from the item's asset id. The binding, the
 * list the adapter shows and the item are shared across these steps, and the item has to be set
 * before Install is pressed.
 */
package com.zenbeno.nektarapps.TelematicsController

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.RecyclerViewController.BaseRecyclerViewAdapter
import com.zenbeno.nektarapps.databinding.CellRecyclerViewBinding
import com.zenbeno.nektarapps.databinding.ThreeEditTextsLayoutBinding
import com.zenbeno.nektarapps.kotlin.Classes.NektarBaseClass
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListDialogFragment
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the server's telematics device types as a grid (GridRecyclerAdapter). Tapping a type asks
 * for the device's id, serial number and VIN, then installs the device on the asset of the item
 * given to setNektarTelematicsItem. On success the listener runs and the dialog closes; a refusal
 * shows the server's message.
 */
class TelematicsDeviceTypesDialog : NektarListDialogFragment<NektarBaseClass>() {

    //region GLOBAL VARIABLE DECLARATIONS
    override val TAG: String
        get() = TelematicsDeviceTypesDialog::class.java.name

    /**
     * Null until setNektarTelematicsItem is called; installDevice then returns without sending
     * anything.
     */
    private var nektarTelematics: NektarTelematics? = null

    private var _binding: CellRecyclerViewBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView, which is why the fetch callback
     * checks _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only when the first successful response arrives, before setupRecyclerView reads it.
     */
    override lateinit var list: MutableList<NektarBaseClass>
    override lateinit var adapter: BaseRecyclerViewAdapter<*>

    interface OnInstalledListener {
        fun onInstalled()
    }

    var onInstalledListener: OnInstalledListener? = null
    //endregion

    companion object {
        /**
         * The dialog flags go to NektarDialogFragment.init before the instance exists, not into
         * the fragment's arguments.
         */
        fun newInstance(_isDialog: Boolean, _isFullScreen: Boolean): TelematicsDeviceTypesDialog {
            NektarDialogFragment.init(_isDialog, _isFullScreen)
            return TelematicsDeviceTypesDialog()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because AlertDialog owns the view; the negative button's null
        // listener just closes the dialog.
        _binding = CellRecyclerViewBinding.inflate(requireActivity().layoutInflater)
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.choose_telematics_device_type_text))
            .setNegativeButton(getString(R.string.negative_button_text), null)
            .setView(binding.root)
            .create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fetch starts here, after onCreateDialog has set the binding that the response fills.
        buildData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //region CLASS PROVIDED API IMPLEMENTED METHODS
    override fun initOrClearList(): MutableList<NektarBaseClass> {
        // On a reload this returns the same list cleared, so the object already handed to the
        // adapter is the one that gets refilled.
        return if (isListInitialised()) {
            list.clear()
            list
        } else ArrayList()
    }

    /*
     * Reads the device types from the server into the grid.
     */
    override fun buildData() {
        val path = getString(R.string.fetch_telematics_device_types_get_beta)
        TelematicsOperations().getTelematicDeviceTypes(requireContext(), path).enqueue(object : Callback<NektarResult> {
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val result = response.body()
                // Retrofit gives a null body for a non-2xx reply. A null body, a failed result, a
                // non-array value or a closed view all leave the grid as it was.
                if (_binding == null || result == null || !result.isSuccess || !result.value.isJsonArray) {
                    return
                }
                list = initOrClearList()
                // Each array element becomes one TelematicsDeviceType, kept in server order.
                result.value.asJsonArray.mapTo(list) { Gson().fromJson(it, TelematicsDeviceType::class.java) }
                setupRecyclerView()
            }

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                // A network failure is only logged; the grid keeps whatever it showed.
                Log.v(TAG, "Call to " + path + " failed. Check http log for more info.")
            }
        })
    }

    override fun setupRecyclerView() {
        with(binding.recyclerView) {
            // A null layout manager marks the first call. That call sets the layout, adapter and
            // click handling once, and later calls only refresh.
            if (this.layoutManager == null) {
                this.layoutManager = initRecyclerViewLayout()
                this.adapter = initRecyclerViewAdapter()

                ItemClickSupport.addTo(this).setOnItemClickListener { recycler, position, itemView ->
                    val item = (recycler.adapter as BaseRecyclerViewAdapter<*>).list[position] as NektarBaseClass
                    onItemClick(item, itemView, position)
                }
            } else {
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initRecyclerViewLayout(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun initRecyclerViewAdapter(): BaseRecyclerViewAdapter<*> {
        // The adapter is given the shared list and a size of 100 dp converted to pixels.
        adapter = GridRecyclerAdapter<BaseViewHolder>(requireContext(), list, HelperFunctions.dpToPixels(100))
        return adapter
    }

    override fun onItemClick(item: NektarBaseClass, view: View, position: Int) {
        if (item is TelematicsDeviceType) {
            askForDevice(item)
        }
    }

    override fun onItemLongClick(item: NektarBaseClass?, view: View?, position: Int): Boolean {
        // Returns true, so a long press is consumed and does nothing.
        return true
    }
    //endregion

    /*
     * Asks for the device's id, serial number and VIN; Install sends them.
     */
    private fun askForDevice(deviceType: TelematicsDeviceType) {
        // New fields are inflated on each tap, so nothing typed for one type carries over to the
        // next.
        val fields = ThreeEditTextsLayoutBinding.inflate(layoutInflater)
        fields.editTextInputLayout1.hint = getString(R.string.telematics_device_id_hint)
        fields.editTextInputLayout2.hint = getString(R.string.telematics_serial_number_hint)
        fields.editTextInputLayout3.hint = getString(R.string.telematics_vin_hint)

        // The title joins the type's brand and model. The Install button trims each field before
        // sending, so " AB12 " is sent as "AB12".
        AlertDialog.Builder(requireContext())
            .setTitle(deviceType.brand + " " + deviceType.model)
            .setView(fields.root)
            .setNegativeButton(getString(R.string.negative_button_text), null)
            .setPositiveButton(getString(R.string.install_button_text)) { _, _ ->
                installDevice(deviceType,
                    fields.editTextInputText1.text.toString().trim(),
                    fields.editTextInputText2.text.toString().trim(),
                    fields.editTextInputText3.text.toString().trim())
            }
            .show()
    }

    /*
     * This method will link a device of the chosen type to the asset.
     */
    private fun installDevice(deviceType: TelematicsDeviceType, deviceId: String, serialNumber: String, vin: String) {
        val item = nektarTelematics ?: return
        // The held item is changed before the request, so these fields stay set on it even if the
        // install fails; only isAttached waits for success.
        item.deviceId = deviceId
        item.serialNumber = serialNumber
        item.vehicleIdentificationNumber = vin
        item.providerId = deviceType.deviceProviderId
        item.providerName = deviceType.brand
        item.deviceTypeId = deviceType.deviceTypeId
        item.deviceTypeName = deviceType.model

        // The asset id is formatted into the path resource.
        val path = getString(R.string.install_telematics_device_post_beta, item.assetId)
        TelematicsOperations().installTelematicDevice(requireContext(), path, item).enqueue(object : Callback<NektarResult> {
            override fun onResponse(call: Call<NektarResult>, response: Response<NektarResult>) {
                val result = response.body()
                if (result != null && result.isSuccess) {
                    item.isAttached = true
                    // The listener runs before the dismiss, and dismissAllowingStateLoss closes
                    // the dialog even after the activity has saved its state.
                    onInstalledListener?.onInstalled()
                    dismissAllowingStateLoss()
                } else if (isAdded) {
                    showSimpleAlertDialog(getString(R.string.install_telematics_device_text), result?.message ?: "")
                }
            }

            override fun onFailure(call: Call<NektarResult>, t: Throwable) {
                Log.v(TAG, "Call to " + path + " failed. Check http log for more info.")
                if (isAdded) {
                    showSimpleAlertDialog(getString(R.string.install_telematics_device_text), t.localizedMessage ?: "")
                }
            }
        })
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setOnInstalledListenerVar(onInstalledListener: OnInstalledListener): TelematicsDeviceTypesDialog {
        this.onInstalledListener = onInstalledListener
        return this
    }

    fun setNektarTelematicsItem(nektarTelematics: NektarTelematics): TelematicsDeviceTypesDialog {
        this.nektarTelematics = nektarTelematics
        return this
    }
}
