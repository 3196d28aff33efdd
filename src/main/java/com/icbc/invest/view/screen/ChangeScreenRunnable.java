package com.icbc.invest.view.screen;

import java.lang.ref.WeakReference;

/**
 * Posted on the init screen's flipper after SCREEN_DELAY; runs changeScreen(). Holds the screen
 * weakly so a pending run does not keep a destroyed screen in memory.
 */
class ChangeScreenRunnable implements Runnable {

	WeakReference<NewInitScreen> screenRef;

	ChangeScreenRunnable(NewInitScreen screen) {
		screenRef = new WeakReference<NewInitScreen>(screen);
	}

	@Override
	public void run() {
		// A null reference means the screen has already been garbage collected.
		NewInitScreen screen = screenRef.get();
		// Skipped once the screen has been collected or is finishing.
		if (screen != null && !screen.isFinishing()) {
			screen.changeScreen();
		}
	}
}
