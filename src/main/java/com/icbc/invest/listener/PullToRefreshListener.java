/*
 * A single no-argument callback that implementers fill in to carry out the refresh.
 */
package com.icbc.invest.listener;

/**
 * 下拉刷新监听器
 */
public interface PullToRefreshListener {

	public void onRefresh();
}
