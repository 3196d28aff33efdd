/*
 * Forwards the list's touch events to the header scroll view while touchState is 2, then returns
 * false so the touched view still handles them.
 */
package com.icbc.invest.widget.table;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchForwarder implements View.OnTouchListener {

	final ScrollTable table;

	ScrollTouchForwarder(ScrollTable table) { this.table = table; }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (table.touchState == 2 && table.headScrollView != null) {
			table.headScrollView.onTouchEvent(event);
		}
		return false;
	}

}
