package com.icbc.invest.ctrl;

/**
 * Posted to switch the chart into trend mode and stop dragging.
 */
class ScrollStartTask implements Runnable {
	final BollChart owner;

	ScrollStartTask(BollChart chart) {
		owner = chart;
	}

	public void run()

	{
		owner.showTrend = true;
		owner.canDrag = false;
		owner.onTouchUpdate();
	}
}
