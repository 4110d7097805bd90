/*
 * Collects an asset number by typing, generating or scanning, and hands it to onDoneListener.
 * onCreateDialog wraps the inflated binding in an AlertDialog, wires the generate button and, in
 * forced-scan mode, opens the barcode scanner. onStart then takes over the positive button. Typed
 * text, generated numbers and scanned strings all end up in binding.editText and pass through
 * processAssetNumber. That method either passes the number on and dismisses, or shows an
 * invalid-number alert. setForceScan must be called before the dialog is created, since
 * forceScanTag is read in onCreateDialog and setupGenerateButton.
 */
package com.zenbeno.nektarapps.kotlin.ScanController

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.zenbeno.nektarapps.CustomDialogsController.BarcodeTextDialog
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.FragmentAssetGenScanBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import kotlin.random.Random

class AssetEnterNumberDialog: NektarDialogFragment(), BarcodeTextDialog.OnDoneActionListener {
    override val TAG: String = javaClass.name

    interface OnDoneListener {
        fun onDone(selectedItems: Any?)
    }

    protected var _binding: FragmentAssetGenScanBinding? = null
    /**
     * Valid only between onCreateDialog and onDestroyView; once _binding is cleared, reading this
     * throws a NullPointerException.
     */
    protected val binding get() = _binding!!
    var onDoneListener: OnDoneListener? = null
    /**
     * When true, generating a number is refused and the scanner opens as soon as the dialog is
     * built.
     */
    var forceScanTag = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.enter_asset_number))
            .setMessage(getString(R.string.enter_or_gen_asset_number_msg))
            .setPositiveButton(getString(R.string.done_button_text), null)
            .setNegativeButton(getString(R.string.negative_button_text), null)


        // Inflated before setupGenerateButton and the scan launch because both reach their views
        // through binding.
        _binding = FragmentAssetGenScanBinding.inflate(requireActivity().layoutInflater)

        setupGenerateButton()
        // With a scan forced, the camera opens at once; what it reads becomes the number.
        if (forceScanTag) startBarcodeReader(1, this, false)

        builder.setView(binding.root)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        // Asks for the soft keyboard to be shown so typing can start without tapping the field
        // first.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // The dialog stays open until processAssetNumber accepts the number and dismisses it.
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            processAssetNumber()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Returns the dialog itself so the flag can be set in the same chain as newInstance.
     */
    fun setForceScan(_forceScanTag: Boolean): AssetEnterNumberDialog {
        forceScanTag = _forceScanTag
        return this
    }

    //region Button Config
    internal fun setupGenerateButton() {
        binding.generateButton.apply {
            // The button is greyed out in forced-scan mode; the click branch below still answers
            // with a permissions alert if a click gets through.
            isEnabled = !forceScanTag

            setOnClickListener {
                if (forceScanTag) {
                    showSimpleAlertDialog(getString(R.string.bad_perms_text),
                        getString(R.string.bad_perms_enter_asset_number_msg))
                } else {
                    generateAssetNumber()
                }
            }
        }
    }
    //endregion

    //region Scan Launcher
    private fun startBarcodeReader(scanType: Int, onDoneActionListener: BarcodeTextDialog.OnDoneActionListener?,
                                   isRapidScan: Boolean) {
        if(NektarApplication.hasCameraFeature) {
            // Posting defers showing the scanner to a later turn of the current thread's message
            // loop, after the current call has returned.
            Handler().post {
                val newFragment = BarcodeTextDialog()
                newFragment.isRapidScanAllowed = isRapidScan
                newFragment.scanType = scanType
                onDoneActionListener?.let { newFragment.setOnDoneActionListener(it) }
                // Shown on childFragmentManager so the scanner belongs to this dialog; when this
                // dialog is passed as listener, its onDone receives the result.
                newFragment.show(childFragmentManager, "barcodeTextDialog")
            }
        }
        else {
            showSimpleAlertDialog(getString(R.string.no_camera_text),
                getString(R.string.no_camera_detected_msg))
        }
    }

    /**
     * Only String results are used: the text is put into the field, locked against editing and
     * validated at once, so a good scan closes the dialog without a Done tap. Null results and
     * other types are ignored.
     */
    override fun onDone(returnedItem: Any?, type: Int) {
        if (returnedItem != null) {
            when(returnedItem) {
                is String -> {
                    binding.editText.apply {
                        setText(returnedItem)
                        isEnabled = false
                    }
                    processAssetNumber()
                }
            }
        }
    }
    //endregion

    //region Generate Button Actions
    internal fun generateAssetNumber() {
        /*  Asset numbers are 11 digits long: the client's default asset prefix
            followed by randomly generated digits.
         */
        val assetPrefixFromSettings: String = NektarApplication.getStringFromSharedPrefs("clientSettings_DefaultAssetPrefix", "")
        // Random.nextInt(1,10) yields 1 to 9, so the random part never contains a zero. With
        // prefix "AB12" (4 characters), 7 digits follow, for example "AB124719385", giving 11
        // characters in all; with an empty prefix all 11 are random.
        val randomDigitsLength = 11 - assetPrefixFromSettings.length
        val randomDigits: MutableList<Int> = MutableList(randomDigitsLength) { Random.nextInt(1,10)}
        val randomDigitsString: String = randomDigits.joinToString("")
        val generatedAssetNumber = assetPrefixFromSettings+randomDigitsString


        // The field is locked so the generated value cannot be edited before Done; pressing the
        // button again replaces it with a new one.
        binding.editText.apply {
            setText(generatedAssetNumber)
            setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            isEnabled = false
        }

        binding.generateButton.text = getString(R.string.re_generate_asset_number_text)
        val currentDialog = dialog
        // Only an AlertDialog can change its message; any other dialog gets just the new title.
        if (currentDialog is AlertDialog) {
            currentDialog.apply {
                setTitle(getString(R.string.generated_asset_number_title_text))
                setMessage(getString(R.string.gen_asset_number_msg))
            }
        } else {
            currentDialog?.setTitle(getString(R.string.generated_asset_number_title_text))
        }
    }
    //endregion

    //region Button Actions
    private fun processAssetNumber() {
        val assetNumber = binding.editText.text.toString()

        // Only the length is checked, at 11 characters or more: "12345" fails with the alert,
        // while "AB124719385" passes.
        if (assetNumber.isNotBlank() && assetNumber.length >= 11) {
            //Valid number, hand it to the listener and close the dialog
            if (onDoneListener != null) {
                onDoneListener?.onDone(assetNumber)
                dismissAllowingStateLoss()
            }
        } else {
            showSimpleAlertDialog(getString(R.string.invalid_asset_title_text),
                "The entered asset number must be exactly 11 digits.\nNo changes were made.")
        }
    }
    //endregion

    companion object {
        fun newInstance(_isDialog: Boolean, _isFullScreen: Boolean): AssetEnterNumberDialog {
            val fragment = AssetEnterNumberDialog()
            NektarDialogFragment.init(_isDialog, _isFullScreen)
            return fragment
        }
    }
}
