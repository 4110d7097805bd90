/*
 * Shows a TimePicker inside an AlertDialog and reports the chosen time through processReturn, or
 * an empty string when Clear is pressed. The picker starts at the DefaultTime argument when it
 * parses, otherwise at the current time. When minuteInterval is above 1, the minute spinner shows
 * only stepped values, so its value becomes a step index: it is divided on the way in and
 * multiplied on the way out. defaultTime and minuteInterval are read when onCreateDialog builds
 * the picker, so they must be set before then.
 */
package com.zenbeno.nektarapps.kotlin.CutomControllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.NumberPicker
import android.widget.TimePicker
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.R
import com.zenbeno.nektarapps.databinding.CustomTimePickerLayoutBinding
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListenerDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CustomTimePicker: NektarListenerDialogFragment<CustomTimePickerLayoutBinding, String>() {

    //region Enums
    enum class ArgumentKeys {
        DefaultTime
    }
    //endregion

    //region Properties
    var title = ""

    @Suppress("PropertyName")
    var is24HoursEnabled = false

    var defaultTime: String? = ""
    var minuteInterval = 1
        set(value) {
            // A zero interval is stored as 1, so the divisions and multiplications by
            // minuteInterval below never divide by zero.
            field = if (value == 0) 1 else value
        }

    override val TAG: String
        get() = CustomTimePicker::class.java.name

    //endregion

    //region Methods
    companion object {
        fun newInstance(
            _isDialog: Boolean,
            _isFullScreen: Boolean,
            _arguments: Bundle?): CustomTimePicker {
            val fragment = CustomTimePicker()
            // The caller's bundle is read later by getBundleArguments, while the two dialog flags
            // go to NektarDialogFragment.init rather than to the new fragment.
            fragment.arguments = _arguments
            // initialize the dialog nektar values
            NektarDialogFragment.init(_isDialog, _isFullScreen)
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setPositiveButton(getString(R.string.select_button_text)) { _, _ -> onTimeSelected() }
            .setNeutralButton(getString(R.string.clear_button_text)) { _, _ -> onTimeClear() }
        // activity!! throws if the fragment is not attached, and the picker is filled in before
        // the view is handed to the builder.
        _binding = CustomTimePickerLayoutBinding.inflate(activity!!.layoutInflater)
        setTimePickerValues(binding?.timePicker)
        builder.setView(binding?.root)
        return builder.create()
    }

    override fun getBundleArguments() {
        super.getBundleArguments()
        val args = this.arguments
        if (args != null && !args.isEmpty) {
            if(args.containsKey(ArgumentKeys.DefaultTime.name)) {
                // defaultTime keeps its current value unless the key is present, and a present key
                // holding no string gives an empty string.
                defaultTime = args.getString(ArgumentKeys.DefaultTime.name, "")
            }
        }
    }

    private fun setTimePickerValues(timePicker: TimePicker?) {
        if(timePicker == null) return
        is24HoursEnabled = DateFormat.is24HourFormat(context)
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        var minutes = calendar.get(Calendar.MINUTE)
        // if default time is present, set on Timer Picker
        if(!defaultTime.isNullOrBlank()) {
            try {
                // The pattern follows the device's 24-hour setting, so a string written in the
                // other style may fail to parse; the exception is caught and the picker keeps the
                // current time.
                val dateFormat =
                    SimpleDateFormat(if(is24HoursEnabled) "HH:mm" else "hh:mm aa", Locale.ENGLISH)
                val date = dateFormat.parse(defaultTime)
                // if we were able to parse defaultTime, then date will be non-null
                // else defaults will already be set (current time)
                if (date != null) {
                    calendar.time = date
                    hour = calendar.get(Calendar.HOUR_OF_DAY)
                    minutes = calendar.get(Calendar.MINUTE)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The interval is installed before the minute is set, because the minute then becomes a
        // step index: with interval 15, 10:40 gives 40 / 15 = 2, shown as 30, rounding down.
        setTimePickerInterval(timePicker)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            timePicker.currentHour = hour
            //noinspection deprecation
            timePicker.currentMinute = minutes / minuteInterval
        } else {
            timePicker.hour = hour
            timePicker.minute = minutes / minuteInterval
        }
        timePicker.setIs24HourView(is24HoursEnabled)
    }

    private fun setTimePickerInterval(timePicker: TimePicker?) {
        if (minuteInterval <= 1) {
            return
        }
        try {
            // Looks up the platform's own minute NumberPicker by its android resource id; if it is
            // missing, the cast throws and the catch below takes over.
            val minutePicker =
                timePicker?.findViewById<NumberPicker>(Resources.getSystem().getIdentifier("minute", "id", "android")) as NumberPicker
            minutePicker.minValue = 0

            // With interval 15 this gives indices 0 to 3, labelled 00, 15, 30 and 45.
            minutePicker.maxValue = (60 / minuteInterval) - 1

            val displayedValues: MutableList<String> = ArrayList()
            for (i in 0..59 step minuteInterval) {
                displayedValues.add(String.format("%02d", i))
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()
        } catch (ex: Exception) {
            // Falling back to 1 keeps the later divide and multiply by minuteInterval from
            // changing any values.
            minuteInterval = 1
            Log.e(TAG, "An exception occurred processing minute interval of $minuteInterval", ex)
        }
    }

    private fun onTimeClear() {
        // Clear reports an empty string to the listener, then closes the dialog.
        processReturn("")
        dismiss()
    }

    private fun onTimeSelected() {
        if (binding == null) {
            return
        }
        val timePicker = binding?.timePicker
        if (timePicker != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.onTimeSet(
                    timePicker,
                    timePicker.hour, timePicker.minute
                )
            } else {
                //noinspection deprecation
                this.onTimeSet(
                    timePicker,
                    timePicker.currentHour, timePicker.currentMinute
                )
            }
        }
    }

    private fun onTimeSet(timepicker: TimePicker, hour: Int, minute: Int) {
        // The picker's minute is a step index, so it is scaled back: index 2 with interval 15
        // becomes minute 30.
        val selectedTime = DateTimeNow.getConvertedTimeFrom24Hours(
            hour,
            minute * minuteInterval
        )
        processReturn(selectedTime)
    }
    //endregion
}
