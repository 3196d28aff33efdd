/*
 * Contract for an activity that exposes its swipe-back layout and can toggle or perform
 * swipe-to-finish.
 */
package com.icbc.invest.widget.slideretrun;

public interface SwipeBackActivityBase {

	public SwipeBackLayout getSwipeBackLayout();

	public void setSwipeBackEnable(boolean enable);

	public void scrollToFinishActivity();
}
