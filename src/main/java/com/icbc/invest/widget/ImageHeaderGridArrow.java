/*
 * Moves an arrow image for a CustomImageHeader either to the center of its container or under an
 * anchor view, measured against the header's own width. Both methods rewrite the arrow's right
 * margin and need container and arrowView assigned first.
 */
package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ImageHeaderGridArrow {
    
    final CustomImageHeader header;
    LinearLayout container;
    ImageView arrowView;
    GridView gridView;
    Rect hitRect;
    int arrowOffset;
    
    public ImageHeaderGridArrow(CustomImageHeader header) {
        this.header = header;
        this.hitRect = new Rect();
        this.arrowOffset = (int)TypedValue.applyDimension(1, 3.0F, this.header.getResources().getDisplayMetrics());
    }
    
    /**
     * Center gravity with a zero right margin undoes any earlier positionArrow.
     */
    void resetArrow() {
        this.container.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = 0;
        this.container.requestLayout();
    }
    
    void positionArrow(View anchor) {
        this.container.setGravity(Gravity.RIGHT);
        anchor.getHitRect(this.hitRect);
        // Measured first so the half-width term below is not zero.
        if (this.arrowView.getMeasuredWidth() == 0) {
            this.header.measureChild(this.arrowView, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        // Example: header 720 px wide, anchor center x 600, arrow 30 px gives 720 - 600 - 15 =
        // 105, which centers the arrow at x 600 when the container spans the header.
        int rightMargin = this.header.getWidth() - this.hitRect.centerX() - this.arrowView.getMeasuredWidth() / 2;
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = rightMargin;
        this.container.requestLayout();
    }
}
