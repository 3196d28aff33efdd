/*
 * Polls a horizontal scroll view every 100 ms: when scrollX matches the sample saved in
 * savedScrollY it reports onSettled, otherwise it saves the new sample and reposts
 * scrollStopRunnable.
 */
package com.icbc.invest.widget.table;

class ScrollSettler implements Runnable {
	
	final MyHScrollView scrollView;
	
	ScrollSettler(MyHScrollView sv) { scrollView = sv; }
	
	@Override
	public void run() {
		int scrollX = scrollView.getScrollX();
		if (scrollView.savedScrollY - scrollX == 0) {
			// has settled
			if (scrollView.scrollStopListener != null) {
				scrollView.scrollStopListener.onSettled();
			}
		} else {
			// not stopped
			scrollView.savedScrollY = scrollView.getScrollX();
			scrollView.postDelayed(scrollView.scrollStopRunnable,100);
		}
	}

}
