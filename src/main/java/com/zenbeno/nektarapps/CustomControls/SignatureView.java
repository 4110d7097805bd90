/*
 * Keeps all finger strokes in one Path. Touch events add to the path, onDraw paints it, and
 * getBitmap renders it onto white. clear resets the path, and the empty flag records whether a
 * stroke has begun since the view was created or last cleared.
 */
package com.zenbeno.nektarapps.CustomControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the user signs on with a finger: each touch stroke is drawn as a black line.
 */
public class SignatureView extends View {
    /**
     * One path holds every stroke, and each touch-down starts a new subpath with moveTo, so
     * separate strokes are not joined to each other.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean empty = true;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // The signature counts as non-empty as soon as a finger goes down, before any line
                // segment is added.
                empty = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            // Other actions, such as cancel or extra pointers, leave the path unchanged. Returning
            // true for ACTION_DOWN is what keeps the following move and up events coming to this
            // view.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Whether nothing has been drawn since the view was made or cleared. */
    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        path.reset();
        empty = true;
        invalidate();
    }

    /** What was drawn, in black on white, at the view's size. */
    public Bitmap getBitmap() {
        // Bitmap.createBitmap throws for a zero width or height, so a view that has not been laid
        // out yet gives a 1x1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first puts the strokes on an opaque background instead of the
        // transparent ARGB default.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
