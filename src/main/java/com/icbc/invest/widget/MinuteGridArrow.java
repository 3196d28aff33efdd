/*
 * Right-aligns an arrow image under an anchor view for a CustomHeaderMinute, using a width the
 * caller supplies; container and arrowView must be assigned first.
 */
package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

class MinuteGridArrow {
    
    final CustomHeaderMinute header;
    LinearLayout container;
    ImageView arrowView;
    GridView gridView;
    Rect hitRect;
    int arrowOffset;
    
    public MinuteGridArrow(CustomHeaderMinute header) {
        this.header = header;
        this.hitRect = new Rect();
        this.arrowOffset = (int)TypedValue.applyDimension(1, 3.0F, this.header.getResources().getDisplayMetrics());
    }
    
    void positionArrow(View anchor, int width) {
        // With RIGHT gravity, the right margin set below decides where the arrow lands.
        this.container.setGravity(Gravity.RIGHT);
        anchor.getHitRect(this.hitRect);
        // Measuring an unmeasured arrow first keeps the half-width term from being zero.
        if (this.arrowView.getMeasuredWidth() == 0) {
            this.header.measureChild(this.arrowView, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        
        // Example: width 800, anchor center x 500, arrow 24 px gives 800 - 500 - 12 = 288, so the
        // arrow's center sits at x 500.
        int rightMargin = width - this.hitRect.centerX() - this.arrowView.getMeasuredWidth() / 2;
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = rightMargin;
        this.container.requestLayout();
    }
}
