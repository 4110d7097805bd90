/*
 * Both constructors end in init, which applies the Font Awesome typeface from FontManager's shared
 * cache, so the label must be a glyph string.
 */
package com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zenbeno.nektarapps.CustomClasses.FontManager;

/**
 * Button whose label is a Font Awesome glyph.
 */
public class FontAwesomeButton extends AppCompatButton {

    public FontAwesomeButton(Context context) {
        super(context);
        init();
    }

    public FontAwesomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Skipped in the layout editor, where the label shows in the default font.
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), FontManager.FONTAWESOME));
        }
    }
}
