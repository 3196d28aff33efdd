/*
 * Adds pinch-scale detection on top of move tracking. Every event goes first to an Android
 * ScaleGestureDetector, then to the move handling, and isScaleInProgress reports the scale
 * detector's state.
 */
package com.zalvolin.photo.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleMoveGestureDetector extends MoveGestureDetector {
    private final ScaleGestureDetector scaleDetector;
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);

    public ScaleMoveGestureDetector(final Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override public boolean isScaleInProgress() { return scaleDetector.isInProgress(); }

    @Override public boolean onTouchEvent(final MotionEvent event) {
        // Feeding the scale detector first updates its in-progress state before the move handling
        // runs.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
