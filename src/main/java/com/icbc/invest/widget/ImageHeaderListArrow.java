/*
 * Places an arrow image for a CustomImageHeader either centered in its container or under an
 * anchor view, using the header's own width. Both methods set the arrow's right margin and require
 * container and arrowView to be assigned beforehand.
 */
package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

class ImageHeaderListArrow {
    
    final CustomImageHeader header;
    LinearLayout container;
    ImageView arrowView;
    ListView listView;
    Rect hitRect;
    int arrowOffset;
    
    public ImageHeaderListArrow(CustomImageHeader header) {
        this.header = header;
        this.hitRect = new Rect();
        this.arrowOffset = (int)TypedValue.applyDimension(1, 3.0F, this.header.getResources().getDisplayMetrics());
    }
    
    /**
     * Centering plus a zero right margin cancels a previous positionArrow.
     */
    void resetArrow() {
        this.container.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = 0;
        this.container.requestLayout();
    }
    
    void positionArrow(View anchor) {
        this.container.setGravity(Gravity.RIGHT);
        anchor.getHitRect(this.hitRect);
        // Measuring first keeps the half-width term from being zero.
        if (this.arrowView.getMeasuredWidth() == 0) {
            this.header.measureChild(this.arrowView, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        // Example: header 1080 px, anchor center x 540, arrow 36 px gives 1080 - 540 - 18 = 522,
        // putting the arrow's center at x 540 when the container is as wide as the header.
        int rightMargin = this.header.getWidth() - this.hitRect.centerX() - this.arrowView.getMeasuredWidth() / 2;
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = rightMargin;
        this.container.requestLayout();
    }
}
