/*
 * Waits for the first layout pass that gives the flipper a positive height. It then runs window
 * setup, price formatting setup and app info setup once, and removes itself.
 */
package com.icbc.invest.screen;

import android.view.ViewTreeObserver;

import com.icbc.invest.util.PriceFormatter;

class InitPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final NewInitScreen screen;

	InitPreDrawListener(NewInitScreen screen1)
	{
		screen = screen1;
	}

	@Override
	public boolean onPreDraw()
	{
		if (screen.flipper.getHeight() > 0)
		{
			screen.windowInit();
			PriceFormatter.init();
			screen.initAppInfo();
			screen.flipper.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		// Returning true lets every draw pass go ahead, including the ones before setup has run.
		return true;
	}
}
