/*
 * Runs a two-step beacon setup screen: attach instructions first, then a prepare step with a
 * one-minute boot countdown. setupAttachInfo fills the texts and an image on view creation, and
 * the first bottom-button click calls updateToPrepareInfo. That call swaps the image for a large
 * countdown label and builds the timer, which the caption click starts. Later bottom-button clicks
 * branch on isTimerRunning and isTimerFinished: a finished countdown proceeds at once, otherwise
 * an alert offers a skip. Proceeding notifies the OnBeaconPrepared listener and dismisses the
 * fragment.
 */
package com.zenbeno.nektarapps.BeaconController.BeaconFragments

import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView
import com.zenbeno.nektarapps.Functions.HelperFunctions
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.CellImageBinding
import com.zenbeno.nektarapps.databinding.CellTextBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import java.util.concurrent.TimeUnit

class NektarAttachPrepareBeaconInfoFragment(): NektarBeaconProcessFragment() {
    override var TAG = this::class.java.simpleName

    /**
     * Built only in updateToPrepareInfo and started only by the caption click there, so it stays
     * null on the attach step.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set true on caption click and false in onFinish or onDestroyView; together with
     * isTimerFinished it picks the bottom-button branch.
     */
    var isTimerRunning = false
    var isTimerFinished = false

    /**
     * Marks whether updateToPrepareInfo has run, which decides whether a bottom-button click
     * advances the step or tries to proceed.
     */
    var isPrepareInfoVisible = false

    /**
     * Held until onNextAllowed; if never set, proceeding only dismisses.
     */
    private var onBeaconPreparedListener: OnBeaconPrepared? = null

    companion object {
        /**
         * The two flags go to NektarDialogFragment.init rather than onto the returned instance.
         */
        fun newInstance(_isDialog: Boolean, _isFullscreen: Boolean): NektarAttachPrepareBeaconInfoFragment {
            val fragment = NektarAttachPrepareBeaconInfoFragment()

            NektarDialogFragment.init(_isDialog, _isFullscreen)

            return fragment
        }
    }

    interface OnBeaconPrepared {
        fun onPrepared()
    }

    override fun setupMiddleLayout() {
        TODO("Not yet implemented")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup attachBeaconInfoText
        setupAttachInfo()
    }

    /**
     * Cancelling before super stops further ticks from writing to the label or binding after the
     * view is gone; isTimerFinished is left as it was.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        isTimerRunning = false
        super.onDestroyView()
    }

    /**
     * Called from onViewCreated, so it runs once per created view and relies on the binding being
     * ready.
     */
    fun setupAttachInfo() {
        val mainMsg = getString(R.string.attach_beacon_title)
        setupMainText(mainMsg)

        val secondaryMsg = getString(R.string.attach_beacon_msg)
        setupSecondaryText(secondaryMsg)

        val tertiaryHTMLMsg = getString(R.string.attach_beacon_more_info_html)
        setupTertiaryText(tertiaryHTMLMsg)

        val bottomButtonText = getString(R.string.attach_beacon_title)
        setupBottomButton(bottomButtonText)

        // Caption: clickable, no action yet
        binding?.apply {
            caption2TextView?.apply {
                isClickable = true
                isFocusable = true
                isFocusableInTouchMode = true
                isEnabled = true

                // The empty listener keeps the caption clickable on this step; updateToPrepareInfo
                // later replaces it with the listener that starts the countdown.
                setOnClickListener { }
            }
        }

        // Middle Layout: Beacon attach image
        binding?.apply {
            middleLayout?.apply {
                // Inflated with attachToParent true, so the image cell becomes a child of
                // middleLayout, which updateToPrepareInfo later clears.
                val middleLayoutBinding =
                    CellImageBinding.inflate(
                        this@NektarAttachPrepareBeaconInfoFragment.layoutInflater,
                        this, true)
                // Setup image

                middleLayoutBinding.apply {
                    mainImageLayout.setPaddingRelative(
                        HelperFunctions.dpToPixels(24), HelperFunctions.dpToPixels(48),
                        HelperFunctions.dpToPixels(24), 0)
                    mainImageLayout.gravity = Gravity.CENTER_HORIZONTAL

                    cellImageView.apply {
                        // With adjustViewBounds, the 256dp width and parent height let the image
                        // keep its aspect ratio.
                        adjustViewBounds = true

                        val cellImageLP = layoutParams

                        cellImageLP.width = HelperFunctions.dpToPixels(256)
                        cellImageLP.height = ViewGroup.LayoutParams.MATCH_PARENT

                        cellImageView.setImageResource(R.drawable.beacon_icon)
                    }
                }
            }
        }
    }

    /**
     * Reached from the first bottom-button click; it relabels the shared text slots, rewires the
     * caption and rebuilds the middle layout.
     */
    fun updateToPrepareInfo() {
        isPrepareInfoVisible = true

        // Setup prepare beacon labels
        val mainMsg = getString(R.string.prepare_beacon_title)
        setupMainText(mainMsg)

        val secondaryMsg = getString(R.string.prepare_beacon_msg)
        setupSecondaryText(secondaryMsg)

        val tertiaryHTMLMsg = getString(R.string.prepare_beacon_power_up_html)
        setupTertiaryText(tertiaryHTMLMsg)

        val bottomButtonText = getString(R.string.next_title_text)
        setupBottomButton(bottomButtonText)

        binding?.apply {
            caption2TextView?.apply {

                setTextColor(ContextCompat.getColor(
                    this@NektarAttachPrepareBeaconInfoFragment.requireContext(),
                    R.color.blueHighlight))

                // The caption disables itself after the first click, so the timer cannot be
                // started twice from here.
                setOnClickListener {
                    // Safe-call because the timer is assigned further down this method, only if
                    // the label was found; by the time a click arrives it exists in that case.
                    countDownTimer?.start()
                    isTimerRunning = true

                    setTextColor(ContextCompat.getColor(
                        this@NektarAttachPrepareBeaconInfoFragment.requireContext(),
                        R.color.lightGray))
                    setText(context.getString(R.string.allowing_beacon_boot_msg))
                    isEnabled = false
                    isClickable = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
            }
        }

        var countDownTextLabel: CustomLinkTextView? = null

        binding?.apply {
            middleLayout?.apply {
                // Drops the image cell so only the countdown label remains.
                removeAllViews()

                val middleLayoutParams = layoutParams
                middleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                val nektarCellTextBinding = CellTextBinding.inflate(
                    this@NektarAttachPrepareBeaconInfoFragment.layoutInflater, this, true)
                countDownTextLabel = nektarCellTextBinding.textLabel
            }
        }

        // Without a label there is nothing to count down on, so no timer is created and the
        // caption click starts nothing.
        if (countDownTextLabel != null) {
            countDownTextLabel?.apply {
                val cellLayoutParams = layoutParams

                cellLayoutParams?.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 78f)
                // The added 120dp of top padding pushes the large digits down into the space the
                // image used to fill.
                setPaddingRelative(paddingStart, paddingTop + HelperFunctions.dpToPixels(120), paddingEnd, paddingBottom)
                // Matches the 60000 ms timer so the label reads a full minute before the first
                // tick.
                setText("01:00")
                setTextColor(ContextCompat.getColor(
                    this@NektarAttachPrepareBeaconInfoFragment.requireContext(),
                    R.color.darkGray)
                )

                textAlignment = View.TEXT_ALIGNMENT_CENTER
                background = null
            }

            // Counts 60 seconds in 1-second ticks; onTick updates the label and onFinish enables
            // the bottom button and records completion.
            countDownTimer = object: CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    countDownTextLabel?.apply {
                        // Example: 59999 ms gives 0 minutes and 59 seconds, since 59 % 60 is 59,
                        // so it shows "00:59"; the % 60 keeps seconds below 60 for longer timers.
                        val min = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                        val sec = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60)
                        text = "$min:$sec"
                    }
                }

                override fun onFinish() {
                    binding?.apply {
                        bottomButton?.apply {
                            isEnabled = true
                        }
                    }
                    isTimerRunning = false
                    isTimerFinished = true
                }

            }
        }
    }

    /**
     * First click advances to the prepare step. After that, a running countdown or one never
     * started shows an alert whose skip callback proceeds, and a finished one proceeds directly.
     */
    override fun onBottomButtonClick() {
        if (!isPrepareInfoVisible) {
            updateToPrepareInfo()
        } else if (isPrepareInfoVisible) {
            if (isTimerRunning && !isTimerFinished) {
                // Warn that the beacon is still booting
                val titleMsg = getString(R.string.beacon_booting_title)
                val contentMsg = getString(R.string.beacon_needs_to_boot_countdown_msg)
                val positiveActionText = getString(R.string.positive_button_text)
                val skipText = getString(R.string.skip_button_text)

                // The callback passed after the skip text calls onNextAllowed, letting the user
                // continue without waiting.
                showSimpleAlertDialog(titleMsg, contentMsg, positiveActionText, null,
                    skipText, { dialog, which ->
                        onNextAllowed()
                    }
                )
            } else if (!isTimerRunning && !isTimerFinished) {
                // Timer was never started
                val titleMsg = getString(R.string.beacon_needs_to_boot_title)
                val contentMsg = getString(R.string.beacon_needs_to_boot_msg)
                val positiveActionText = getString(R.string.positive_button_text)
                val skipText = getString(R.string.skip_button_text)

                showSimpleAlertDialog(titleMsg, contentMsg, positiveActionText, null,
                    skipText, { dialog, which ->
                        onNextAllowed()
                    }
                )
            } else { // Timer finished
                onNextAllowed()
            }
        }
    }

    /**
     * Notifies before dismissing, so the listener runs while the fragment is still attached.
     */
    private fun onNextAllowed() {
        onBeaconPreparedListener?.onPrepared()

        dismissAllowingStateLoss()

    }

    /**
     * Returns this so it can be chained onto newInstance.
     */
    fun setOnBeaconPreparedListener(onBeaconPrepared: OnBeaconPrepared): NektarAttachPrepareBeaconInfoFragment {
        onBeaconPreparedListener = onBeaconPrepared

        return this
    }
}
