package com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.zenbeno.nektarapps.CustomClasses.FontManager;
import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;

/**
 * Shows Font Awesome glyphs (the R.string.fa_* texts) in the Font Awesome typeface. colorView
 * draws the glyph in two colours, the first above the second.
 */
public class FontAwesomeTextView extends AutoResizeTextView {
    /** True once colorView has been applied, so callers colour a view only once. */
    public boolean colorsHandled = false;
    private int[] colors;

    public FontAwesomeTextView(Context context) {
        super(context);
        init();
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), FontManager.FONTAWESOME));
        }
    }

    /** Splits the glyph into two colour bands, colors[0] on top and colors[1] below. */
    public void colorView(int[] colors) {
        this.colors = colors;
        colorsHandled = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null && colors.length >= 2 && getHeight() > 0) {
            getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(),
                    new int[] { colors[0], colors[0], colors[1], colors[1] },
                    new float[] { 0f, 0.5f, 0.5f, 1f }, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
