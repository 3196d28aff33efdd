/*
 * Shows the fragment's index, advances its shared flip counter within 0 to 5, then reposts itself
 * to run again after three seconds.
 */
package com.icbc.invest.view.main;

/**
 * 定时切换另一个指数的显示
 */
class FlipRunnable implements Runnable {
	final IndexBoardFragment fragment;

	FlipRunnable(IndexBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showIndex();
		fragment.mFlipIndex += 1;
		fragment.mFlipIndex = fragment.mFlipIndex % 6;
		fragment.mHandler.postDelayed(this, 3000L);
	}
}
