/*
 * Deferred task that, when run on the view's queue, passes the held EditText to Util.showSoftInput
 * so it gains focus and the soft keyboard opens.
 */
package com.icbc.invest.util;

import android.widget.EditText;

class ShowSoftInputRunnable implements Runnable {

	private final EditText et;

	ShowSoftInputRunnable(EditText et) {
		this.et = et;
	}

	@Override
	public void run() {
		Util.showSoftInput(et);
	}
}
