package com.icbc.invest.ctrl;

class AnimationTicker implements Runnable {
	final BollChart owner;

	AnimationTicker(BollChart chart) {
		owner = chart;
	}

	/**
	 * While canMoveScreen is false, counts moveScreenDelay down to 0 once per tick, then sets
	 * canMoveScreen. During that countdown a held button re-posts moveScreenRunnable every 30 ms.
	 */
	public void run()

	{
		if (!owner.canMoveScreen) {
			if (owner.moveScreenDelay <= 0) {
				owner.canMoveScreen = true;
				owner.moveScreenDelay = 0;
			} else {
				owner.moveScreenDelay += -1;
			}
			if ((owner.leftArrowPressed) || (owner.rightArrowPressed)) {
				owner.removeCallbacks(owner.moveScreenRunnable);
				owner.postDelayed(owner.moveScreenRunnable, 30L);
			}
		} else {
			// Once it can move, a held left or right arrow scrolls with step codes 6 or 5.
			if (owner.leftArrowPressed) {
				owner.moveScreen(6);
			} else if (owner.rightArrowPressed)
				owner.moveScreen(5);
		}
	}
}
