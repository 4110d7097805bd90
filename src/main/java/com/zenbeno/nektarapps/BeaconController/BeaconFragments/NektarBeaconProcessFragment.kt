/*
 * Base dialog fragment for beacon screens: it inflates one scan layout (title, two captions,
 * middle area, bottom button) and listens to the beacon controller as a java.util Observer.
 * Subclasses fill it through the setup methods and choose when to register, while update forwards
 * beacon observations to onBeaconObserved.
 */
package com.zenbeno.nektarapps.BeaconController.BeaconFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenbeno.nektarapps.BeaconController.BeaconController
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.databinding.FragmentBeaconScanBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import java.util.Observable
import java.util.Observer

abstract class NektarBeaconProcessFragment : NektarDialogFragment(), Observer {
    /**
     * Non-null only while a view exists; every setup method uses safe calls, so calls made after
     * onDestroyView change nothing.
     */
    private var _binding: FragmentBeaconScanBinding? = null
    open val binding: FragmentBeaconScanBinding?
        get() = _binding
    override var TAG = this::class.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBeaconScanBinding.inflate(inflater, container, false)
        return binding?.root as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a subclass that creates the view without going through the inflate in
        // onCreateView.
        if (binding == null)
            _binding = FragmentBeaconScanBinding.bind(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    internal open fun setupMainText(message: String) {
        binding?.titleTextView?.apply {
            text = message
        }
    }

    internal open fun setupSecondaryText(message: String) {
        // A blank message leaves the caption with its previous text and visibility.
        if (message.isNotBlank()) {
            binding?.captionTextView?.apply {
                text = message
                visibility = View.VISIBLE
            }
        }
    }

    internal open fun setupTertiaryText(message: String) {
        binding?.caption2TextView?.apply {
            setFormattedText(message)
        }
    }


    internal open fun setupBottomButton(text: String) {
        binding?.bottomButton?.apply {
            this.text = text
            // Each call replaces the previous listener, so the button has a single action.
            setOnClickListener {
                onBottomButtonClick()
            }
        }
    }


    fun registerBeaconObservable() {
        // If the application has no beacon controller, nothing is registered and no updates
        // arrive.
        NektarApplication.getBeaconController()?.addObserver(this)
    }

    fun removeBeaconObservable() {
        NektarApplication.getBeaconController()?.deleteObserver(this)
    }


    abstract fun setupMiddleLayout()

    override fun update(o: Observable?, arg: Any?) {
        Log.i(TAG, "Received observation from $o")
        // Notifications from other senders, or with an argument that is not a beacon observation,
        // are only logged.
        if (o is BeaconController) {
            Log.i(TAG, "Beacon observation detected. Processing as required")
            arg?.let { it2 ->
                if (it2 is BeaconController.BeaconObserverObject)
                    onBeaconObserved(it2)

            }
        }


    }

    abstract fun onBottomButtonClick()


    open fun onBeaconObserved(beaconObserverObject: BeaconController.BeaconObserverObject) {
    }

}
