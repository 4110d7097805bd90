/*
 * Shows its state as text instead of a drawable. init removes the radio drawable, applies the Font
 * Awesome typeface and sets the glyph for the starting state. setChecked sets it again on every
 * change, including when the group unchecks this button.
 */
package com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.zenbeno.nektarapps.CustomClasses.FontManager;
import com.zenbeno.nektarapps.R;

/**
 * Radio button drawn as a Font Awesome glyph: a filled circle when checked, an empty circle when
 * not.
 */
public class FontAwesomeRadio extends AppCompatRadioButton {

    public FontAwesomeRadio(Context context) {
        super(context);
        init();
    }

    public FontAwesomeRadio(Context context, AttributeSet attrs) {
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
        setText(isChecked() ? R.string.fa_circle : R.string.fa_circle_o);
    }
}
