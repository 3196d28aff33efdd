/*
 * When the flash animation ends, reloads the fragment's data and then clears its needsRefresh
 * flag; start and repeat events do nothing.
 */
package com.icbc.invest;

import android.view.animation.Animation;

class FlashAnimationListener implements Animation.AnimationListener {
	private final BaseFragment flashView;

	FlashAnimationListener(BaseFragment view) {
		this.flashView = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		flashView.loadData();
		flashView.needsRefresh = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
