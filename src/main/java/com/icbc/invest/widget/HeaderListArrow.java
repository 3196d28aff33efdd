/*
 * Holds an arrow image, its container and a list view for a CustomHeader, and can return the arrow
 * to a centered position.
 */
package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

class HeaderListArrow {
    
    final CustomHeader header;
    LinearLayout container;
    ImageView arrowView;
    ListView listView;
    Rect hitRect;
    int arrowOffset;
    
    public HeaderListArrow(CustomHeader header) {
        this.header = header;
        this.hitRect = new Rect();
        this.arrowOffset = (int)TypedValue.applyDimension(1, 3.0F, this.header.getResources().getDisplayMetrics());
    }
    
    /**
     * container and arrowView start null and must be assigned before this is called.
     */
    void resetArrow() {
        // The margin is reset to zero to keep it centered.
        this.container.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams)this.arrowView.getLayoutParams()).rightMargin = 0;
        // Editing the LayoutParams field directly triggers no layout pass; this request does.
        this.container.requestLayout();
    }
}
