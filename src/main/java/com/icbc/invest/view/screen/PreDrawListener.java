package com.icbc.invest.view.screen;

import android.view.ViewTreeObserver;

/**
 * Waits until the flipper has been laid out, then measures the window and initializes the
 * screen sizes (windowInit before systemInit, which needs its values), once.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final NewInitScreen screen;

	PreDrawListener(NewInitScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onPreDraw() {
		// A height of 0 means layout has not happened yet. The listener stays registered and tries
		// again on the next pre-draw.
		if (screen.mViewFlipper.getHeight() > 0) {
			screen.windowInit();
			screen.systemInit();
			// Removed after the first successful run, so the sizes are set up only once.
			screen.mViewFlipper.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		// Returning true lets the pending draw proceed.
		return true;
	}
}
