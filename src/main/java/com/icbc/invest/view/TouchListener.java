/*
 * Callback that receives each motion event; it returns nothing, so it cannot report an event as
 * consumed.
 */
package com.icbc.invest.view;

import android.view.MotionEvent;

public interface TouchListener {
	public void onTouch(MotionEvent e);
}
