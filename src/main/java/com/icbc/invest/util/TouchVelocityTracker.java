/*
 * Estimates touch velocity from a ring of the last ten samples (x, y, event time) of one pointer.
 * addMovement writes samples into the ring and moves index to the newest one;
 * computeCurrentVelocity reads back from there and stores clamped x and y velocities, of which
 * getXVelocity returns the x one. Instances come from a pool built around TrackerFactory through
 * obtain, go back through recycle, and are chained to one another through the next link that get
 * and set expose.
 */
package com.icbc.invest.util;

import android.view.MotionEvent;

public final class TouchVelocityTracker implements Holder<TouchVelocityTracker> {
    static final TouchVelocityTracker[] instances = new TouchVelocityTracker[1];

    private static final BoundedHolder<TouchVelocityTracker> pool =
        Holders.synchronizedHolder(Holders.countedHolder(new TrackerFactory(), 2));

    int index;

    private TouchVelocityTracker next;

    final float[][] xHistory = new float[1][10];
    final float[][] yHistory = new float[1][10];
    final long[][] timeHistory = new long[1][10];
    float[] yVelocity = new float[1];
    float[] xVelocity = new float[1];

    /**
     * clear marks every slot empty with Long.MIN_VALUE, so a new tracker reports zero velocity
     * until samples are added.
     */
    TouchVelocityTracker() {
        clear();
    }

    public static TouchVelocityTracker obtain() {
        return pool.get();
    }

    @Override
    public TouchVelocityTracker get() {
        return getNext();
    }

    /**
     * Walks back from the newest sample, then takes slopes from the oldest kept sample to each
     * later one, each new estimate being the mean of the slope and the previous estimate, and
     * clamps to ±maxVelocity; with millisecond event times, units 1000 gives pixels per second.
     * Example: samples (t 0, x 0), (t 10, x 5), (t 20, x 10) give slopes 500 and 500, so vx is
     * 500.
     */
    public void computeCurrentVelocity(int units, float maxVelocity) {
        float vx;
        for (int i = 0; i < 1; i++) {
            float vy = 0.0f;
            vx = 0.0f;
            float[] px = xHistory[i];
            float[] py = yHistory[i];
            long[] pt = timeHistory[i];

            int oldestIndex = index;
            int newestIndex = oldestIndex;
            long oldestTime = pt[oldestIndex];
            int accumulatedCount = 1;

            // only samples from the last 200 ms before the newest one are used
            if (oldestTime != Long.MIN_VALUE) {
                float minTime = oldestTime - 200;
                int nextOldestIndex = (oldestIndex + 10 - 1) % 10;
                // A slot holding Long.MIN_VALUE is below minTime, so the walk stops at the first
                // empty slot; it also stops before wrapping back onto the newest sample.
                while (pt[nextOldestIndex] >= minTime && nextOldestIndex != newestIndex) {
                    oldestIndex = nextOldestIndex;
                    accumulatedCount++;
                    nextOldestIndex = (oldestIndex + 10 - 1) % 10;
                }
            }

            float oldestX = px[oldestIndex];
            float oldestY = py[oldestIndex];
            long startTime = pt[oldestIndex];
            float estimate;
            int N = accumulatedCount;
            // With more than three samples the newest one is left out of the slope loop.
            if (N > 3) N -= 1;

            int j = 0;
            while (++j < N) {
                int k = (oldestIndex + j) % 10;
                float duration = (int) (pt[k] - startTime);
                if (duration == 0) continue;
                float slope = (px[k] - oldestX) / duration * units;
                // An estimate of exactly zero restarts the average from the new slope instead of
                // halving it.
                if (vx == 0) {
                    estimate = slope;
                } else {
                    estimate = (slope + vx) * .5f;
                }
                vx = estimate;
                slope = (py[k] - oldestY) / duration * units;
                if (vy == 0) {
                    estimate = slope;
                } else {
                    estimate = (slope + vy) * .5f;
                }
                vy = estimate;
            }
            this.xVelocity[i] = vx < 0 ? Math.max(vx, -maxVelocity) : Math.min(vx, maxVelocity);
            this.yVelocity[i] = vy < 0 ? Math.max(vy, -maxVelocity) : Math.min(vy, maxVelocity);
        }
    }


    public void addMovement(MotionEvent ev) {
        long time = ev.getEventTime();
        final int count = ev.getHistorySize();

        // Samples go into the slots after the current newest: the batched history first, oldest
        // first, then the event's own position, and index ends on that last slot. With index 8 and
        // two historical samples they fill slots 9 and 0, the current one slot 1, and index
        // becomes 1.
        int i = (index + 1) % 10;

        for (int h = 0; h < count; h++) {
            for (int p = 0; p < 1; p++) {
                timeHistory[p][i] = Long.MIN_VALUE;
            }

            for (int p = 0; p < 1; p++) {

                xHistory[0][i] = ev.getHistoricalX(h);
                yHistory[0][i] = ev.getHistoricalY(h);
                timeHistory[0][i] = ev.getHistoricalEventTime(h);

            }
            i = (i + 1) % 10;
        }

        for (int p = 0; p < 1; p++) {
            timeHistory[p][i] = Long.MIN_VALUE;
        }
        for (int p = 0; p < 1; p++) {

            xHistory[0][i] = ev.getX();
            yHistory[0][i] = ev.getY();
            timeHistory[0][i] = time;

        }
        index = i;
    }

    public void setNext(TouchVelocityTracker next) {
        this.next = next;
    }

    @Override
    public void set(TouchVelocityTracker poolLink) {
        setNext(poolLink);
    }

    public void recycle() {
        pool.set(this);
    }

    public TouchVelocityTracker getNext() {
        return next;
    }

    /**
     * Only the times are reset; index and coordinates stay, but the empty times keep the old
     * coordinates out of the next estimate.
     */
    public void clear() {
        final long[][] track = this.timeHistory;
        for (int p = 0; p < 1; p++) {
            for (int i = 0; i < 10; i++) {
                track[p][i] = Long.MIN_VALUE;
            }
        }
    }

    public float getXVelocity() {
        return xVelocity[0];
    }

}
