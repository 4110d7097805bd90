/*
 * Scanning dialog that pulses the fa_mobile_phone icon until a beacon arrives, reports the first
 * beacon to a listener, and is then switched by the caller to a success or error state. It
 * registers with the beacon controller in onActivityCreated and unregisters on cancel and in
 * onDestroy; beacons reach onBeaconObserved through the base class update.
 */
package com.zenbeno.nektarapps.BeaconController.BeaconFragments

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.zenbeno.nektarapps.BeaconController.BeaconController
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.CellPulsatorFaIconBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import pl.bclogic.pulsator4droid.library.PulsatorLayout

class NektarBeaconScanningFragment : NektarBeaconProcessFragment() {
    override var TAG = this::class.simpleName
    /**
     * Latch set on the first reported beacon and never cleared, so one fragment instance reports
     * at most one beacon.
     */
    var isBeaconScanned = false


    companion object {
        fun newInstance(_isDialog: Boolean, _isFullscreen: Boolean): NektarBeaconScanningFragment {
            val fragment = NektarBeaconScanningFragment()
            NektarDialogFragment.init(_isDialog, _isFullscreen)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMainText(getString(R.string.scanning_for_beacons_title))
        setupSecondaryText(getString(R.string.scanning_beacon_hold_phone_over_msg))
        setupTertiaryText("")
        // Until processSuccess relabels it, the button carries the negative text; its click always
        // ends in onCancel.
        setupBottomButton(getString(R.string.negative_button_text))
        setupMiddleLayout()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerBeaconObservable()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeBeaconObservable()
    }



    override fun setupMiddleLayout() {
        binding?.middleLayout?.apply {
            // Force dark is turned off on Android 10 and later so the system does not recolor the
            // pulse and icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isForceDarkAllowed = false
            }
            try {
                // Attached into the middle layout, where processSuccess and processError later
                // find its views by id; any exception here is swallowed.
                val pulsatorIconLayout = CellPulsatorFaIconBinding.inflate(layoutInflater, this, true)
                with(pulsatorIconLayout) {
                    cellFaIconView.text = getString(R.string.fa_mobile_phone)
                    mainImageLayout.start()
                }
            } catch (e: Exception) {

            }
        }
    }



   fun onCancel() {
       removeBeaconObservable()
       dialog?.cancel()
   }

    override fun onBottomButtonClick() {
        onCancel()
    }

    private var onBeaconDetectedListener: OnBeaconDetected? = null
    fun setNektarBeaconListener(onBeaconDetected: OnBeaconDetected): NektarBeaconScanningFragment {
        onBeaconDetectedListener = onBeaconDetected
        return this
    }


    interface OnBeaconDetected {
        fun beaconRanged(nektarBeacon: NektarBeacon?)
    }

    fun processSuccess(title:String, message:String, shouldCancel:Boolean) {
        // With shouldCancel true the dialog simply closes; otherwise it switches to a done state
        // with the pulse stopped and the fa_check icon on an acceptedGreen tint.
        if(shouldCancel)
            onCancel()
        else {
            setupMainText(title)
            setupSecondaryText(message)
            // Only the label changes; the click still runs onCancel, closing the dialog.
            setupBottomButton(getString(R.string.done_button_text))

            binding?.middleLayout?.apply {
                try {
                    // Stopping the pulse and changing the icon share one try block, so a failed
                    // lookup or cast skips the icon change as well.
                    findViewById<View>(R.id.main_image_layout).apply {
                        (this as PulsatorLayout).stop()
                    }
                    findViewById<FontAwesomeTextView>(R.id.cell_fa_icon_view)?.apply {
                        text = getString(R.string.fa_check)
                        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.acceptedGreen)))

                    }
                }catch (e:Exception) {

                }
            }
        }
    }

    /**
     * Unlike processSuccess, the bottom button is left as set earlier and the dialog stays open,
     * showing fa_times on a dangerRed tint.
     */
    fun processError(title: String, message: String){
        setupMainText(title)
        setupSecondaryText(message)

        binding?.middleLayout?.apply {
            try {
                findViewById<View>(R.id.main_image_layout).apply {
                    (this as PulsatorLayout).stop()
                }
                findViewById<FontAwesomeTextView>(R.id.cell_fa_icon_view)?.apply {
                    text = getString(R.string.fa_times)
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dangerRed)))

                }
            }catch (e:Exception) {

            }
        }
    }

    override fun onBeaconObserved(beaconObserverObject: BeaconController.BeaconObserverObject) {
        super.onBeaconObserved(beaconObserverObject)

        // Observations without a beacon are ignored and do not set the latch.
        beaconObserverObject.nektarBeacon ?: return
        // Without a listener the latch stays unset, so a listener set later still receives the
        // next beacon.
        if(onBeaconDetectedListener != null) {
            // Only the first detected beacon is reported to the listener
            if (!isBeaconScanned) {
                isBeaconScanned = true
                onBeaconDetectedListener?.beaconRanged(beaconObserverObject.nektarBeacon)
            }
        }

    }
}
