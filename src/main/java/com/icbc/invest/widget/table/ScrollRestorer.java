/*
 * Delayed task posted by ScrollSynchronizer.register that scrolls a newly registered view to the
 * owner's stored scrollPosX and scrollPosY, aligning it with the others.
 */
package com.icbc.invest.widget.table;

class ScrollRestorer implements Runnable {
	
	final ScrollSynchronizer synchronizer;
	final MyHScrollView scrollView;

	ScrollRestorer(ScrollSynchronizer sync, MyHScrollView sv) { 
		this.synchronizer = sync;
		this.scrollView = sv;		        		
	}
	
	@Override
	public void run() {
		int scrollX = this.synchronizer.owner.scrollPosX;
		int scrollY = this.synchronizer.owner.scrollPosY;
		this.scrollView.scrollTo(scrollX, scrollY);

	}

}
