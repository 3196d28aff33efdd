/*
 * Polling task: while the network flag is set, it runs the current page's autoEvent under the
 * shared lock, then reschedules itself.
 */
package com.icbc.invest.view.main;

import com.icbc.invest.Globe;

/**
 * 轮询策略Runnable
 *
 */
class AutoEventRunnalbe implements Runnable {
	final MainStubFragment  fragment;
	AutoEventRunnalbe(MainStubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (Globe.sNetAvailable) {
			synchronized (fragment.mCurrentFragmentLock) {
				if (fragment.mCurrentFragment != null) {
					fragment.mCurrentFragment.autoEvent();
				}				
			}
			// The repost is inside the network check, so polling stops once the flag is false
			// until setDelay posts it again.
			fragment.mHandler.postDelayed(this, fragment.mDelay);
		}
	}

}
