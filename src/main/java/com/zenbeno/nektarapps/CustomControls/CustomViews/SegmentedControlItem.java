package com.zenbeno.nektarapps.CustomControls.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.zenbeno.nektarapps.R;

/**
 * One segment of a SegmentedControl: a radio button drawn as a labelled box that is filled while
 * checked.
 */
public class SegmentedControlItem extends AppCompatRadioButton {

    public SegmentedControlItem(Context context) {
        super(context);
        init();
    }

    public SegmentedControlItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.segment_item_background);
    }
}
