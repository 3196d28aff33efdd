/*
 * Checked base for this package's network exceptions, carrying a message and an optional cause.
 */
package com.icbc.invest.net;

public class NetworkEventException extends Exception {
	public NetworkEventException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkEventException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
