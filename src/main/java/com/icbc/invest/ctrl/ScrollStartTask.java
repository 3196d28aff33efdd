package com.icbc.invest.ctrl;

/**
 * Posted as the long press: switches the chart into trend mode, and a lift no longer switches
 * the indicator.
 */
class ScrollStartTask implements Runnable {
	final BollChart owner;

	ScrollStartTask(BollChart chart) {
		owner = chart;
	}

	public void run()

	{
		owner.showTrend = true;
		owner.canSwitchIndicator = false;
		owner.onPointLongPress();
	}
}
