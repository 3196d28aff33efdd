/*
 * Declares one callback for sending a request together with a modal flag.
 */
package com.icbc.invest.net;

public interface RequestSender {
	public void sendFragmentRequest(HttpRequest2 request, boolean isModal);
}
