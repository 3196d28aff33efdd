/*
 * Background thread that, while the handler's readingActive flag is true, polls for response
 * bytes, parses them into packets, dispatches each one and queues it on the handler's
 * responseQueue; any exception ends the loop and goes to recordError.
 */
package com.icbc.invest.socket;

import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;

class ResponseReader extends Thread {
    final SocketHandler handler;

    ResponseReader(SocketHandler ds) {
        this.handler = ds;
    }

    @Override
    public void run() {
        try {
        	InvestUtils.logError("SocketHandler_run", "run");
            SocketHandler ds = this.handler;
            while (ds.readingActive) {
                byte [] response = handler.readResponseBytes();
                // A null read means nothing arrived, so the loop just sleeps and polls again.
                if (response != null) {
                	for(ResponsePacket rp : ResponsePacket.parse(response)) {
                		handler.dispatchResponse(rp, response);
                		synchronized (handler.responseQueue){
                			handler.responseQueue.add(rp);
                		}
                	}
                }
                try {
                    // Interrupts are swallowed here, so only clearing readingActive stops the
                    // loop.
                    Thread.sleep(20);
                } catch (Exception localException) {
                }
            }
        } catch (Exception ioe) {
            handler.recordError(ioe, "PACKAGE_ILLEGIMATE");
        }
    }
}
