/*
 * Callbacks for a pan by x and y deltas, a zoom about a pivot point, and a zoom combined with a
 * rotation in radians.
 */
package com.zalvolin.photo.zoom;

public interface TransformListener {
    void onPan(final float dx, final float dy);

    void onZoom(final float scaleFactor, final float px, final float py);

    void onZoomRotate(final float scaleFactor, final float rotateRadians, final float px, final float py);
}
