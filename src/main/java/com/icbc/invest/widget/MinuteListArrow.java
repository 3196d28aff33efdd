package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Puts the minute header's list arrow back in the center.
 */
class MinuteListArrow {
    
    final CustomHeaderMinute header;
    LinearLayout container;
    ImageView arrowView;
    ListView listView;
    Rect hitRect;
    int arrowOffset;
    
    public MinuteListArrow(CustomHeaderMinute header) {
        this.header = header;
        this.hitRect = new Rect();
        this.arrowOffset = (int)TypedValue.applyDimension(1, 3.0F, this.header.getResources().getDisplayMetrics());
    }
    
    void resetArrow() {
        // Gravity 1 is CENTER_HORIZONTAL, and a zero margin keeps it centered.
        this.container.setGravity(1);
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = 0;
        this.container.requestLayout();
    }
}
