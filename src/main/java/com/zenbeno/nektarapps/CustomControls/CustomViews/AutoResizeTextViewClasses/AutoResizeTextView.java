/*
 * maxTextSize follows every size set from outside. resizeText runs on text, width and setting
 * changes and steps down from that maximum in 1 px steps until the widest line fits, never going
 * below minTextSize. Each pass starts again from the maximum, so the text grows back when it gets
 * shorter.
 */
package com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shrinks its text until each line fits the view's width, between a minimum size
 * and the size it started with (the maximum). With size-to-fit off it keeps the size it is given.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private float maxTextSize;
    private float minTextSize;
    private boolean sizeToFit = true;
    private boolean resizing;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        // The default minimum is 8 sp in pixels: 16 px at a scaled density of 2.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    /** Largest size in sp the text may grow back to. */
    public void setMaxTextSize(float maxTextSizeSp) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp, getResources().getDisplayMetrics());
        resizeText();
    }

    /** Smallest size the text may shrink to, in the given TypedValue unit. */
    public void setMinTextSize(int unit, float size) {
        minTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        resizeText();
    }

    public void setSizeToFit(boolean sizeToFit) {
        this.sizeToFit = sizeToFit;
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Only outside calls move the maximum. resizeText sets resizing around its own change so a
        // fitted size is never taken as the new maximum.
        if (!resizing) {
            maxTextSize = getTextSize();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends only on width, so a change in height alone skips it.
        if (w != oldw) {
            resizeText();
        }
    }

    private void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        // Before the first layout the width is zero or less and nothing happens. onSizeChanged
        // runs the fit once the view has a width.
        if (!sizeToFit || width <= 0 || text == null || text.length() == 0 || maxTextSize <= 0) {
            return;
        }
        // A copy, so measuring at trial sizes leaves the paint the view draws with unchanged.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: maximum 30 px, minimum 16 px, and text that first fits at 24 px. The loop tries
        // 30, 29 and so on down to 24, then stops. Text that never fits stops at 16 px even though
        // it is still too wide.
        while (size > minTextSize && widestLine(paint, text, size) > width) {
            // Clamped, so a minimum such as 16.5 px is reached exactly instead of being stepped
            // past to 16.
            size = Math.max(minTextSize, size - 1);
        }
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }

    private static float widestLine(TextPaint paint, CharSequence text, float size) {
        paint.setTextSize(size);
        float widest = 0;
        // Only explicit newlines split lines; the view's own wrapping is ignored, so each line is
        // fitted to the full width on its own.
        for (String line : text.toString().split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}
