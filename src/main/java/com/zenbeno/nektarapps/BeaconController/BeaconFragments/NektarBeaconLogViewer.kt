package com.zenbeno.nektarapps.BeaconController.BeaconFragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.zenbeno.nektarapps.BeaconController.BeaconController
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.FragmentDialogTextBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment

import java.util.Observable
import java.util.Observer

/**
 * Appends BeaconController log lines to a scrolling text view. It subscribes only after the whole
 * permission and status chain has passed.
 */
class NektarBeaconLogViewer:
    NektarBeaconDialogFragment(),
    Observer {

    //Initialize tag
    override val TAG: String? get() {
        return NektarBeaconLogViewer::class.java.simpleName
    }


    /** Field, View binding variable */
    private var _binding: FragmentDialogTextBinding? = null
    /**
     * Null before onCreateView and after onDestroyView, so every use goes through ?.
     */
    public val binding get() = _binding


    /**
     * * Instantiation method to encapsulate constructor
     * * Param _isDialog: TRUE/FALSE indicating whether the fragment is to be displayed as a dialog
     * * Param _isFullscreen: TRUE/FALSE indicating whether the fragment is to be displayed in full screen
     * */
    companion object {
        fun newInstance(_isDialog: Boolean, _isFullscreen: Boolean): NektarBeaconLogViewer {
            val _fragment = NektarBeaconLogViewer()
            NektarDialogFragment.init(_isDialog, _isFullscreen)
            return _fragment
        }
    }


    /**
     * * OVERRIDDEN METHOD - Call when the fragment is created
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        //Create and instance of view binding
        _binding = FragmentDialogTextBinding.inflate(inflater, container, false)
        return binding?.root as View
    }


    /**
     * * OVERRIDDEN METHOD - Call when the fragment's view has been created
     * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Pass onViewCreated to super
        super.onViewCreated(view, savedInstanceState)

        //Initialize view binding
        if(binding == null) {
            _binding = FragmentDialogTextBinding.bind(view)
        }

        //Setup display page
        setupMainView()
    }


    /**
     * * OVERRIDDEN METHOD - Called when the activity is active and being interacted with
     * */
    override fun onResume() {
        super.onResume()
        // Restarts the chain on every resume, so returning from settings or after a refusal checks
        // everything again. Each success calls registerBeaconObservable again.
        checkAppLocationPermissions()
    }


    /**
     * * OVERRIDDEN METHOD - Call when the fragment is being destroyed
     * */
    override fun onDestroy() {
        super.onDestroy()
        // Removed in onDestroy, not onDestroyView, so updates can arrive after the view is gone;
        // update only touches the view through binding?.
        removeBeaconObservable()
    }


    /**
     * * OVERRIDDEN METHOD - Call when the fragment's view is being destroyed
     * */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * * Method to initialize the main view
     * */
    internal fun setupMainView() {
        binding?.apply {
            view?.visibility = View.VISIBLE
            view?.setBackgroundResource(R.color.black)

            previewTextView.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.greenHighlight))
            previewTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            previewTextView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL)
            previewTextView.text = "Waiting for log messages..."
            previewTextView.setMovementMethod(ScrollingMovementMethod())
        }
    }


    /**
     * * Method to register the beacon observable to the current object
     * */
    fun registerBeaconObservable() {
        NektarApplication.getBeaconController()?.addObserver(this)
    }


    /**
     * * Method to remove the beacon observable from the current object
     * */
    fun removeBeaconObservable() {
        NektarApplication.getBeaconController()?.deleteObserver(this)
    }


    /**
     * * OVERRIDDEN METHOD - Method to implement post permission verification methods
     * */
    override fun processPostPermissionVerification() {
        registerBeaconObservable()
    }


    /***
     * * OVERRIDDEN METHOD - Method to handle notifications from registered observables
     * */
    override fun update(observable: Observable?, arg: Any?) {
        //Log observation receipt
        Log.i(TAG, "Received observation from $observable")

        if (observable is BeaconController) {
            //If the observation is a beacon observation, display log information

            Log.i(TAG, "Beacon observation detected. Processing as required")

            if (arg is BeaconController.BeaconObserverObject) {
                //Extract nektar beacon object, beacon message
                val nektarBeaconObject = arg
                val beacon = nektarBeaconObject.nektarBeacon
                val message = nektarBeaconObject.message

                //Display information where applicable
                var logPreview = ""
                if (beacon == null &&
                    message != null &&
                    message.isNotBlank()) {

                    // Every entry begins with a newline so it lands on its own line below the
                    // earlier text. With no beacon and a blank message, logPreview stays empty and
                    // nothing visible is appended.
                    logPreview = "\n$message"
                }
                else if(beacon != null) {
                    //Extract general beacon parameters
                    val major = beacon.major
                    val minor = beacon.minor
                    val rssi = beacon.rssi
                    // Uses the default locale, so 1.23456 becomes "1.235", or "1,235" where the
                    // comma is the decimal separator. Accuracy keeps six places, e.g. 0.5 becomes
                    // "0.500000".
                    val distance = "%.3f".format(beacon.distance)
                    val accuracy = "%.6f".format(beacon.accuracy)


                    //Assign message, prefixed by the beacon message where present
                    logPreview = if(message == null || message.isBlank()) "\nMajor: $major Minor: $minor RSSI: $rssi Distance: ~${distance}m Accuracy: $accuracy"
                    else "\n$message\nMajor: $major Minor: $minor RSSI: $rssi Distance: ~${distance}m Accuracy: $accuracy"
                }

                //If page has been created, then display
                binding?.apply {
                    logPreview?.let {
                        previewTextView.append(it)
                        // Scrolls after each append so the newest entry stays in view.
                        scrollView.fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
        }
    }
}
