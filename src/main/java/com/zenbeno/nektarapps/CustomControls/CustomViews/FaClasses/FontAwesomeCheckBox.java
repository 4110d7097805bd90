/*
 * Shows its state as text instead of a drawable. init removes the button drawable, applies the
 * Font Awesome typeface and sets the glyph for the starting state. setChecked sets the glyph again
 * on every change, including clicks, because toggling goes through setChecked.
 */
package com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenbeno.nektarapps.CustomClasses.FontManager;
import com.zenbeno.nektarapps.R;

/**
 * Check box drawn as a Font Awesome glyph: a checked square when checked, an empty square when
 * not.
 */
public class FontAwesomeCheckBox extends AppCompatCheckBox {

    public FontAwesomeCheckBox(Context context) {
        super(context);
        init();
    }

    public FontAwesomeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        // Skipped in the layout editor, where the glyph text shows in the default font.
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), FontManager.FONTAWESOME));
        }
        showGlyph();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        showGlyph();
    }

    private void showGlyph() {
        setText(isChecked() ? R.string.fa_check_square_o : R.string.fa_square_o);
    }
}
