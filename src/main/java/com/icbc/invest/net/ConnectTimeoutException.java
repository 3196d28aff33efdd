/*
 * Marks a connect timeout; RequestDispatcher.reconnect checks for this type before resetting the
 * net config.
 */
package com.icbc.invest.net;

public class ConnectTimeoutException extends NetworkEventException {
	public ConnectTimeoutException(String detailMessage) {
		super(detailMessage);
	}

	public ConnectTimeoutException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
