package com.icbc.invest.fragment;

/**
 * Runnable that applies the fragment's visible state with the force flag fixed at construction.
 */
class KlineDataLoader implements Runnable {
	final KlinechartFragment fragment;
	final boolean force;
	
	KlineDataLoader(KlinechartFragment fragment, boolean force) {
		this.fragment = fragment;
		this.force = force;
	}

	@Override
	public void run() {
		fragment.setVisibleState(force);
	}
}
