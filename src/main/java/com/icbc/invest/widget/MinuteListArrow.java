/*
 * Holds an arrow image, its container and a list view for a CustomHeaderMinute, and can move the
 * arrow back to the center.
 */
package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
    
    /**
     * container and arrowView start null and must be assigned before this runs.
     */
    void resetArrow() {
        // A zero margin keeps it centered.
        this.container.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = 0;
        // Setting the margin field directly does not relayout the container; this request does.
        this.container.requestLayout();
    }
}
