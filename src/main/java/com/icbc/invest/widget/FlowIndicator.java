package com.icbc.invest.widget;

/**
 * Follows a ViewFlow and updates itself from scroll offsets and view switches.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * The scroll position has been changed. A Indicator can update the
	 * indicated position.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * The scroll position has been changed. A Indicator can update the
	 * indicated position.
	 */
	public void onScrolled(int h, int v);
}
