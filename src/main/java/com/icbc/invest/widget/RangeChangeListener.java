package com.icbc.invest.widget;

/**
 * 范围值变化的通知接口
 */
public interface RangeChangeListener {
	/**
	 * 接口方法
	 * @param lowThreshold 范围最小值
	 * @param highThreshold 范围最大值
	 */
    public void onRangeChanged(int lowThreshold, int highThreshold);
}
