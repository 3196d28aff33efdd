/*
 * Tracks which touch pointer drives a drag across multi-touch events and supplies that pointer's
 * coordinates through getActiveX and getActiveY. onTouchEvent updates the tracked pointer id and
 * recomputes its index, and only then passes the event to the base class.
 */
package com.zalvolin.photo.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class MoveGestureDetector extends TouchDetectorBase {

    /**
     * -1 means no pointer is tracked. The index is recomputed from the id on every event because
     * pointer indexes shift as pointers come and go.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MoveGestureDetector(final Context context) {
        super(context);
    }

    @Override public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex =
                    (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // the tracked pointer went up: follow the other one
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // The last touch point is moved to the new pointer's position so that it
                    // matches the pointer now tracked.
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                }
                break;
        }
        // With no tracked id, pointer id 0 is looked up. findPointerIndex returns -1 when the id
        // is absent from this event.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(event);
    }

    @Override
    float getActiveX(final MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (final Exception e) {
            // If the event rejects the stored index, this falls back to the first pointer's
            // coordinate.
            return event.getX();
        }
    }

    @Override
    float getActiveY(final MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (final Exception e) {
            return event.getY();
        }
    }
}
