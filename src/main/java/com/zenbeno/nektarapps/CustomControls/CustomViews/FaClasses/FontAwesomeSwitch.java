package com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.zenbeno.nektarapps.CustomClasses.FontManager;

/**
 * Switch whose label text is set in the Font Awesome typeface, so it can show a glyph.
 */
public class FontAwesomeSwitch extends SwitchCompat {

    public FontAwesomeSwitch(Context context) {
        super(context);
        init();
    }

    public FontAwesomeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), FontManager.FONTAWESOME));
        }
    }
}
