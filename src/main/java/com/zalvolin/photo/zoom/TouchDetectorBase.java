package com.zalvolin.photo.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns single-finger drags into TransformListener.onPan calls; subclasses pick the active pointer
 * and add scaling.
 */
abstract class TouchDetectorBase {

    TransformListener listener;
    float lastTouchX;
    float lastTouchY;
    private final float touchSlop;
    private boolean dragging;

    TouchDetectorBase(final Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTransformListener(TransformListener listener) {
        this.listener = listener;
    }

    public boolean isScaleInProgress() {
        return false;
    }

    float getActiveX(final MotionEvent event) {
        return event.getX();
    }

    float getActiveY(final MotionEvent event) {
        return event.getY();
    }

    public boolean onTouchEvent(final MotionEvent event) {
        // ACTION_MASK strips the pointer index that ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // carry in their upper bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = getActiveX(event);
                lastTouchY = getActiveY(event);
                // Each new gesture must cross the slop again before it pans.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastTouchX, dy = y - lastTouchY;
                if (!dragging) {
                    // Once the finger has moved touchSlop scaled pixels from the last point,
                    // dragging stays on until up or cancel. For example, with a slop of 8, a move
                    // of (6, 6) is about 8.49, which starts the drag.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    // The position is still tracked during a scale, so the pan resumes from the
                    // current finger without a jump.
                    if (listener != null && !isScaleInProgress()) {
                        listener.onPan(dx, dy);
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving.
        return true;
    }
}
