/*
 * Defers a fragment's data request until its show animation ends, then clears needReInit as
 * onHiddenChanged would.
 */
package com.icbc.invest.view.base;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class BaseFragmentAnimationListener implements
		AnimationListener {
	final BaseFragment fragment;

	BaseFragmentAnimationListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs only for the animation that onHiddenChanged found still running.
	 */
	public void onAnimationEnd(Animation animation) {
		fragment.requestDataAfterShow();
		fragment.needReInit = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
