/*
 * Right-aligns an arrow image under an anchor view for a CustomHeader, using a width the caller
 * supplies; container and arrowView must be assigned first.
 */
package com.icbc.invest.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

class HeaderGridArrow {
	
	final CustomHeader header;
	LinearLayout container;
	ImageView arrowView;
	GridView gridView;
	Rect hitRect;
	int arrowOffset;
	
	public HeaderGridArrow(CustomHeader header) {
		this.header = header;
		this.hitRect = new Rect();
		// 3 dp in pixels (unit 1 is COMPLEX_UNIT_DIP), e.g. 6 px at density 2.0.
		this.arrowOffset = (int) TypedValue.applyDimension(1, 3.0F, this.header.getResources().getDisplayMetrics());
	}
	
	void positionArrow(View anchor, int width) {
		// With RIGHT gravity the right margin positions the arrow.
		this.container.setGravity(Gravity.RIGHT);
		anchor.getHitRect(this.hitRect);
		// An unmeasured arrow would give a zero half-width below, so it is measured first.
		if (this.arrowView.getMeasuredWidth() == 0) {
			this.header.measureChild(this.arrowView, Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
		// Example: width 1080, anchor center x 900, arrow 40 px gives 1080 - 900 - 20 = 160, so
		// the arrow's center sits 180 px from the right edge, at x 900.
		int rightMargin = width - this.hitRect.centerX() - this.arrowView.getMeasuredWidth() / 2;
		((LinearLayout.LayoutParams) this.arrowView.getLayoutParams()).rightMargin = rightMargin;
		this.container.requestLayout();
	}
}
