/*
 * Posted by GroupHeaderClickListener to repeat updateFixedHeader(-1, true) on the adapter's list
 * after a delay.
 */
package com.icbc.invest.stocklist;

class ScrollRunnable implements Runnable {
	final GroupHeaderClickListener owner;

	ScrollRunnable(GroupHeaderClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.owner.scrollTable.getmListView1().updateFixedHeader(-1, true);
	}
}
