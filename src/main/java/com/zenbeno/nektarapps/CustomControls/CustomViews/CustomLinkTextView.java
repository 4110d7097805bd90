package com.zenbeno.nektarapps.CustomControls.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose links can be followed.
 */
public class CustomLinkTextView extends AppCompatTextView {

    public CustomLinkTextView(Context context) {
        super(context);
    }

    public CustomLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
