/*
 * Supplies the pool's trackers: get builds a new one, set clears a tracker's sample history, and
 * reset calls onRecycle, whose body is empty.
 */
package com.icbc.invest.util;

final class TrackerFactory implements ExtendedHolder<TouchVelocityTracker> {
    @Override
    public TouchVelocityTracker get() {
        return newTracker();
    }

    public void resetTracker(TouchVelocityTracker tracker) {
        tracker.clear();
    }

    @Override
    public void set(TouchVelocityTracker instance) {
        resetTracker(instance);
    }

    public TouchVelocityTracker newTracker() {
        return new TouchVelocityTracker();
    }

    public void onRecycle(TouchVelocityTracker instance) {
    }

    @Override
    public void reset(TouchVelocityTracker instance) {
        onRecycle(instance);
    }
}
