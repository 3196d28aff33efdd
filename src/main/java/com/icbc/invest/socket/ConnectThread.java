/*
 * Runs one connection attempt on its own thread. It replaces the handler's SocketClient, connects
 * to the main server or the trade server, and promotes socketState from -1 to 0. It then sets
 * readingActive and starts handlerCopy's run loop on a new thread. On failure it sets socketState
 * to -2, records the error and returns at once, leaving active and connectThread as they were.
 */
package com.icbc.invest.socket;

import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.util.InvestUtils;

class ConnectThread extends Thread {
    final SocketHandler handler;
    SocketHandler handlerCopy = null;

    public ConnectThread(SocketHandler dsm, SocketHandler sh) {
        handler = dsm;
        handlerCopy = sh;
    }

    @Override
    public void run() {
        if (handler.active) {
            try {
                // The client that connect() created is replaced here, so any reference to the
                // earlier instance no longer reaches the live socket.
                handler.socketClient = new SocketClient();
                handler.socketClient.setConnecting(true);
                if(!handlerCopy.isReady()){
                    handler.socketClient.connect(RequestDispatcher.serverHost, RequestDispatcher.serverPort);
                }else{
                    handler.socketClient.connect(RequestDispatcher.tradeServerHost, RequestDispatcher.tradeServerPort);
                }
                

                InvestUtils.printDebug("Now end connect");
                // Only the connecting state -1 is promoted to 0, so a state that another thread
                // changed during the connect is left alone.
                if (handler.socketState == -1) {
                    InvestUtils.printDebug("Now Available");
                    handler.socketState = 0;
                }
            } catch (Exception te) {
                handler.socketState = -2;
                handler.recordError(te, "EXCEPTION_SOCKET_CONN_TIMEOUT");
                InvestUtils.printDebug("Socket Connect Failed!");
                return;
            }

            InvestUtils.printDebug("socketState = " + handler.socketState);
            if (handler.socketState == 0) {
                // Must be set before the start below, because handlerCopy's run loop exits at once
                // while readingActive is false.
                handler.readingActive = true;
                new Thread(handlerCopy).start();
                InvestUtils.printDebug("Socket Connect OK.");
            } else {
                InvestUtils.printDebug("Socket Connect Failed.");
            }
            handler.connectThread = null;
            handler.active = false;
            InvestUtils.printDebug(">>> ConnectThread exiting...");

        }
    }
}
