/*
 * Response receiver; a nonzero processor id makes NewMainScreen route packets by request code.
 */
package com.icbc.invest.screen;

import com.icbc.invest.net.ResponsePacket;

public interface ResponseHandler {

	  int getProcessorId();

	  void onResponse(ResponsePacket packet);
}
