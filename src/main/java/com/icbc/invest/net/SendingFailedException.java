/*
 * checkSendQueue builds one with "Send timeout" after repeated pipe timeouts and passes it to
 * reconnect.
 */
package com.icbc.invest.net;

public class SendingFailedException extends NetworkEventException {
	public SendingFailedException(String detailMessage) {
		super(detailMessage);
	}

	public SendingFailedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
