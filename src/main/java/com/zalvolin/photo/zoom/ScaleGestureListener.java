package com.zalvolin.photo.zoom;

import android.view.ScaleGestureDetector;

/**
 * Passes pinch scaling on to the detector's TransformListener as onZoom.
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    final ScaleMoveGestureDetector detector;

    ScaleGestureListener(ScaleMoveGestureDetector detector) {
        this.detector = detector;
    }

    public boolean onScale(ScaleGestureDetector scale) {
        float factor = scale.getScaleFactor();
        // Skip a NaN or infinite factor. Returning false makes the detector keep accumulating
        // movement from the last handled event.
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        if (detector.listener != null) {
            detector.listener.onZoom(factor, scale.getFocusX(), scale.getFocusY());
        }
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetector scale) {
        // Returning false here would make the detector ignore the rest of this gesture, so onScale
        // would never be called.
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector scale) {
    }
}
