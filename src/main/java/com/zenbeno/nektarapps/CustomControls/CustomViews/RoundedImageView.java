/*
 * onDraw rebuilds the clip path from the current size on every draw, then lets ImageView draw
 * inside it. The rectangle type, and a view not yet sized, draw with no clip.
 */
package com.zenbeno.nektarapps.CustomControls.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a shape chosen by setType: 0 a plain rectangle (full-width pictures),
 * 1 a rectangle with rounded corners (comment pictures, the default), 2 a circle (avatars).
 */
public class RoundedImageView extends AppCompatImageView {
    public static final int TYPE_RECTANGLE = 0;
    public static final int TYPE_ROUNDED = 1;
    public static final int TYPE_CIRCLE = 2;

    private int type = TYPE_ROUNDED;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        // Any value other than 0 or 2 draws with rounded corners. invalidate redraws the view with
        // the new shape.
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type != TYPE_RECTANGLE && getWidth() > 0 && getHeight() > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            if (type == TYPE_CIRCLE) {
                // The circle fits the shorter side and is centred: a 100 by 60 view gets radius 30
                // at (50, 30), cutting off the sides.
                float radius = Math.min(getWidth(), getHeight()) / 2f;
                clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
            } else {
                // Corners of 8 dp, which is 16 px at density 2.
                float radius = 8 * getResources().getDisplayMetrics().density;
                clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            }
            // save and restore keep the clip from applying to anything drawn on this canvas after
            // the image.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
