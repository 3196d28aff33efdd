/*
 * Declares a callback pair, told when a ResponseHandler screen is added or removed.
 */
package com.icbc.invest.net;

import com.icbc.invest.screen.ResponseHandler;

public interface ScreenListener {
	void onScreenAdded(ResponseHandler screen);

	void onScreenRemoved(ResponseHandler screen);
}
