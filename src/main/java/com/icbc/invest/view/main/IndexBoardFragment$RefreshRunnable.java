/*
 * Sends one index request through the fragment, then reposts itself on the fragment's handler so
 * requests repeat every fifteen seconds.
 */
package com.icbc.invest.view.main;

/**
 * 定时请求指数数据
 */
class RefreshRunnable implements Runnable {
	final IndexBoardFragment fragment;

	RefreshRunnable(IndexBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.sendrequest();
		fragment.mHandler.postDelayed(this, 15000L);
	}
}
