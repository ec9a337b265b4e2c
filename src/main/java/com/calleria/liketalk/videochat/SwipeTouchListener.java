/*
 * Turns fling gestures on a view into four direction callbacks. onTouch passes each event to a
 * GestureDetector, whose inner listener takes the dominant axis of the fling and calls
 * onSwipeLeft, onSwipeRight, onSwipeUp or onSwipeDown if distance and speed exceed 100. The four
 * hooks do nothing here, so a subclass overrides the ones it needs.
 */
package com.calleria.liketalk.videochat;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener
        implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result is returned as the touch result, so onDown's true keeps the
        // gesture's later events coming.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Reached from onFling when the finger moved down mostly vertically.
     */
    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    private final class SwipeGestureListener
            extends GestureDetector.SimpleOnGestureListener {
        private static final int MIN_DISTANCE = 100;
        private static final int MIN_VELOCITY = 100;

        SwipeGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            boolean handled = false;
            try {
                float diffY = endEvent.getY() - startEvent.getY();
                float diffX = endEvent.getX() - startEvent.getX();
                // Ties between the axes go to the vertical branch. Example: diffX 150, diffY 40,
                // velocityX 300 gives a right swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Distance is in pixels and velocity in pixels per second; both must strictly
                    // exceed 100, or the fling is ignored and false returned.
                    if (!(Math.abs(diffX) > MIN_DISTANCE) || !(Math.abs(velocityX) > MIN_VELOCITY)) {
                        return handled;
                    }
                    if (diffX > 0.0F) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (!(Math.abs(diffY) > MIN_DISTANCE) || !(Math.abs(velocityY) > MIN_VELOCITY)) {
                        return handled;
                    }
                    if (diffY > 0.0F) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
                handled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return handled;
        }
    }
}
