package com.zenbeno.nektarapps.CustomControls.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of SegmentedControlItems of which one at a time is checked.
 */
public class SegmentedControl extends RadioGroup {

    public SegmentedControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
