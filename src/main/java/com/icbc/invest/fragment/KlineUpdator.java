package com.icbc.invest.fragment;

import android.os.Message;

import com.icbc.invest.AppState;
import com.icbc.invest.util.InvestUtils;

/**
 * Background poller that asks the fragment's delayHandler to reload the kline while the fragment
 * keeps running is true. Waits on the fragment's monitor, so a notify on the fragment wakes it
 * early.
 */
class KlineUpdator extends Thread {
	final KlinechartFragment fragment;
	
	KlineUpdator(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while (fragment.running) {
			synchronized (fragment) {
				try {
					// The timed wait is klineRefreshTime seconds, scaled to milliseconds; a value of 0
					// makes wait() block until notified.
					fragment.wait(AppState.klineRefreshTime * 1000);
				} catch (InterruptedException e) {
					InvestUtils.printDebug(">>> KlineUpdator interrupted");
					e.printStackTrace();
				}
			}
			// Checked again after the wait, because running may have been cleared while the thread
			// slept.
			if (fragment.running) {

				// refresh only while the kline page (index 2) is shown, otherwise sleep until notified
				if (fragment.userVisible && fragment.isFragmentVisible
						&& fragment.viewPager != null) {
					if (fragment.viewPager.getCurrentItem() == 2) {
						Message msg = Message.obtain();
						msg.what = 0;
						fragment.delayHandler.sendMessage(msg);
					} else {
						synchronized (fragment) {
							try {
								// Off the kline page the thread parks with no timeout and resumes
								// only when something notifies the fragment.
								fragment.wait();
							} catch (InterruptedException e) {
								InvestUtils
										.printDebug(">>> KlineUpdator interrupted");
								e.printStackTrace();
							}
						}
					}
				} else {
					synchronized (fragment) {
						try {
							fragment.wait();
						} catch (InterruptedException e) {
							InvestUtils
									.printDebug(">>> KlineUpdator interrupted");
							e.printStackTrace();
						}
					}
				}

			}

		}
	}
}
