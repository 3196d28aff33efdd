/*
 * Subtype of NetworkEventException that adds only its two constructors, so catch blocks can tell
 * it apart.
 */
package com.icbc.invest.net;

public class ParsingSockDataException extends NetworkEventException {
	public ParsingSockDataException(String detailMessage) {
		super(detailMessage);
	}

	public ParsingSockDataException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
