package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The wheel the settings' pickers (scanning framework, photo upload quality) put in their dialogs;
 * callers set its range and displayed values.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
