/*
 * Carries a query to the worker thread and its result and cookie back.
 */
package com.icbc.invest.util;

import android.os.Handler;

/**
 * 封装了查询的参数和结果.
 */
public final class AsyncSearchHandler$WorkerArgs {
	public Handler handler;
	public String selection;

	public Object result;
	public Object cookie;

	protected AsyncSearchHandler$WorkerArgs() {
	}
}
