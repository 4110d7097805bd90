package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenbeno.nektarapps.CustomClasses.FontManager;

/**
 * A drawable of one Font Awesome glyph (an R.string.fa_* text), sized in sp and centred in its
 * bounds. Used as an icon where an image is expected: avatar fallbacks, list icons and the
 * notification widget's buttons (through convertToBitmap).
 */
public class TextDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int size;

    public TextDrawable(Context context, Resources res, String text, float sizeSp) {
        this.text = text == null ? "" : text;
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, res.getDisplayMetrics()));
        if (context != null) {
            paint.setTypeface(FontManager.getTypeface(context, FontManager.FONTAWESOME));
        }
        // The glyph's box: Font Awesome glyphs are about as wide as they are tall.
        size = (int) Math.ceil(paint.getFontSpacing());
    }

    public TextDrawable(Context context, Resources res, String text, float sizeSp, @ColorRes int color) {
        this(context, res, text, sizeSp);
        if (context != null) {
            paint.setColor(ContextCompat.getColor(context, color));
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Baseline placed so the glyph's ascent and descent are centred vertically.
        float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The glyph drawn on a transparent bitmap of its intrinsic size.
     */
    public Bitmap convertToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        draw(canvas);
        return bitmap;
    }
}
