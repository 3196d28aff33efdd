/*
 * Posted by UpdateListReceiver so that refreshXmlAndList runs on the UI handler's thread.
 */
package com.icbc.invest.fragment;

class UpdateListRunnable implements Runnable {
	final UpdateListReceiver owner;

	UpdateListRunnable(UpdateListReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.refreshXmlAndList();
	}
}
