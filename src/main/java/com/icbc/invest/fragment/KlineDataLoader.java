package com.icbc.invest.fragment;

/**
 * Runnable that applies the fragment's visible state with the visibility fixed at construction.
 */
class KlineDataLoader implements Runnable {
	final KlinechartFragment fragment;
	final boolean visible;
	
	KlineDataLoader(KlinechartFragment fragment, boolean visible) {
		this.fragment = fragment;
		this.visible = visible;
	}

	@Override
	public void run() {
		fragment.setVisibleState(visible);
	}
}
