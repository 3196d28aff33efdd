/*
 * Callback through which network code reports a caught exception to its listener.
 */
package com.icbc.invest.net;

public interface NetListener {

	/**
	 * 网络异常回调
	 */
	void netException(Exception ex);
}
