/*
 * Touch listener on the first-visit tip popup: a touch-down (action 0) dismisses it, and returning
 * false leaves the event unconsumed.
 */
package com.icbc.invest.view.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchListener implements View.OnTouchListener {
	final MainStubFragment  fragment;
	private final PopupWindow pw;

	PopupTouchListener(final MainStubFragment fragment, final PopupWindow pw) {
		this.fragment = fragment;
		this.pw = pw;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0) {
			pw.dismiss();
		}
		
		return false;
	}

}
