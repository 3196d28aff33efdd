/*
 * Immutable point on an animation path; both float coordinates are final and set only by the
 * constructor.
 */
package com.icbc.invest.animation;

/**
 * 动画路径上的一点。
 */
public class PathPoint {

    private final float x;
    private final float y;

    public PathPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
