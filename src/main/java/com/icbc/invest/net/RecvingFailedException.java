/*
 * Subtype of NetworkEventException that adds only its two constructors, so it can be caught
 * separately.
 */
package com.icbc.invest.net;

public class RecvingFailedException extends NetworkEventException {
	public RecvingFailedException(String detailMessage) {
		super(detailMessage);
	}

	public RecvingFailedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
