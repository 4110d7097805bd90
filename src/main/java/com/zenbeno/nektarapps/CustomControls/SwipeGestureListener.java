/*
 * Passes each touch event to a GestureDetector, whose fling callback decides the direction. A
 * fling that is long and fast enough, and mostly horizontal, calls onSwipeRight or onSwipeLeft,
 * which are empty hooks for subclasses to override.
 */
package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that tells a horizontal fling to the left or right. It only watches: every touch
 * still reaches the view, so rows keep their clicks and the list keeps scrolling.
 */
public class SwipeGestureListener implements View.OnTouchListener {

    /**
     * Both thresholds are raw pixels, not dp. They are compared with the fling's horizontal
     * distance and its horizontal velocity in pixels per second.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Either event may arrive null, and such a fling is ignored.
                if (start == null || end == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                // Example: dx = -150, dy = 40, velocityX = -800 passes all three tests and calls
                // onSwipeLeft. dx = 80 fails the distance test whatever the speed. dx = 120 with
                // dy = 130 is rejected as mostly vertical.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value is ignored, so a swipe never consumes the event.
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
