/*
 * Coordinates one socket session. connect() starts a ConnectThread, and on success that thread
 * runs this Runnable on a new thread. run() starts a ResponseReader and then polls requestQueue
 * every 20 ms, sending each request and keeping those that await a reply in sentRequests.
 * attachRequest matches responses back to their requests by sequence number, and errors from any
 * thread collect in errorQueue for pollError. socketState is shared with ConnectThread: -2 is
 * down, -1 connecting and 0 idle, plus 4 while sending and 2 while reading.
 */
package com.icbc.invest.socket;

import android.text.TextUtils;

import com.icbc.invest.BaseThread;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.NetCallback;
import com.icbc.invest.net.ParsingSockDataException;
import com.icbc.invest.net.RecvingFailedException;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.net.SendingFailedException;
import com.icbc.invest.util.InvestUtils;

import java.util.LinkedList;

public class SocketHandler implements Runnable {
	SocketClient socketClient = null;
	/**
	 * Keeps run() looping; ConnectThread sets it before starting run, and stop clears it.
	 */
	boolean readingActive = false;
	ConnectThread connectThread = null;
	/**
	 * pollResponse removes entries in arrival order.
	 */
	LinkedList<ResponsePacket> responseQueue = new LinkedList<ResponsePacket>();

	private LinkedList<HttpRequest2> requestQueue = new LinkedList<HttpRequest2>();
	/**
	 * Holds requests awaiting a reply, matched by getFirstSeq against the response's extend value.
	 */
	private LinkedList<HttpRequest2> sentRequests = new LinkedList<HttpRequest2>();
	private LinkedList<Exception> errorQueue = new LinkedList<Exception>();
	volatile boolean active = false;
	private int connectionMode;
	int socketState;
	private static final int CONNECTION_MODE_SOCKET = 1;

	public SocketHandler(NetCallback callback) {
		InvestUtils.logError("SocketHandler_SocketHandler", "SocketHandler");
		// Starts in the down state; connect() moves it to -1.
		socketState = -2;
	}

	/**
	 * Handles only ok responses. It takes the first sent request whose first seq equals the
	 * response's extend, so a request with seq 17 answers the response whose extend is 17.
	 * Removing the request means it is matched only once. In socket mode the request type and
	 * trade request id are also copied.
	 */
	private void attachRequest(ResponsePacket response) {
		if (response.isOk()) {
			// Retrieve original request
			HttpRequest2 request = null;
			synchronized (this.sentRequests) {
				if (this.sentRequests == null || this.sentRequests.size() <= 0) {
					return;
				}
				for (int i = 0; i < this.sentRequests.size(); ++i) {
					if (this.sentRequests.get(i).getFirstSeq() == response.getExtend()) {
						request = this.sentRequests.remove(i);
						response.setRequest(request);
						break;
					}
				}
				if (request != null) {
					response.setSyncId(request.getSyncId());
					response.setScreenId(request.getScreenId());
					response.setRequestCode(request.getRequestCode());
					response.setPipeIndex(request.getPipeIndex());
					response.setMarketSign(request.getMarketSign());
				}
				if (!isReady() || request == null) {
					return;
				}
				// Copy important info from request
				response.setCode(request.getRequestType());
				response.setTradeRequestId(request.getTradeRequestId());
			}
			
		}
	}

	void dispatchResponse(ResponsePacket response, byte[] data) {
		if (isReady()) {
			attachRequest(response);
		} else {
			attachRequest(response);
		}
	}

	void recordError(Exception error, String errorMessage) {
		InvestUtils.logError("SocketHandlerException", error.toString());
		synchronized (this.errorQueue) {
			this.errorQueue.add(error);
		}
	}

	/**
	 * Raises socketState by 4 for the duration of the write, so 0 becomes 4, or 6 if a read is
	 * also in progress. On failure it sets -2, records the error and throws
	 * SendingFailedException; the finally block then skips the restore because -2 is not greater
	 * than -2.
	 */
	private boolean sendBytes(byte[] bytes, int length) throws SendingFailedException {
		try {
			socketState += 4;
			socketClient.send(bytes, length);
			InvestUtils.printDebug("Socket sent data " + length + " bytes.");
		} catch (Exception sfe) {
			socketState = -2;
			recordError(sfe, "EXCEPTION_SOCKET_SENDDATA_EXCEPTION");
			InvestUtils.printDebug("Socket send data failed.");
			sfe.printStackTrace();
			throw new SendingFailedException(sfe.getMessage());
		} finally {
			if (socketState > -2)
				socketState -= 4;
		}
		// Adds the whole array's size, not the length argument.
		RequestDispatcher.requestLength += bytes.length;
		return true;
	}

	/**
	 * Fills in the server address from baseUrl only when the host or the port is missing. The
	 * first part of the split becomes the host and the second the port. If parsing the port fails,
	 * the newly assigned host is kept.
	 */
	private void applyNetworkAddress() {
		if (TextUtils.isEmpty(RequestDispatcher.serverHost) || RequestDispatcher.serverPort == 0) {
			if (!TextUtils.isEmpty(RequestDispatcher.baseUrl)) {
				try {
					String[] netAddresses = InvestUtils.splitKeyValue(RequestDispatcher.baseUrl);
					RequestDispatcher.serverHost = netAddresses[0].trim();
					RequestDispatcher.serverPort = Integer.parseInt(netAddresses[1].trim());
				} catch (Exception localException) {
					InvestUtils.printDebug(">>> SocketHandler:Network address setting error");
				}
			}
		}
	}

	/**
	 * Marks a read in progress by adding 2 while receive runs, e.g. idle 0 shows as 2.
	 */
	final byte[] readResponseBytes() throws ParsingSockDataException, RecvingFailedException {
		socketState += 2;
		byte[] response = socketClient.receive();
		socketState -= 2;
		return response;
	}


	public void enqueueRequest(HttpRequest2 request) {
		if (request == null) {
			return;
		}
		synchronized (this.requestQueue) {
			// Caps the queue at 30 entries by dropping the oldest pending request.
			if (requestQueue.size() >= 30) {
				this.requestQueue.remove(0);
			}
			this.requestQueue.add(request);
		}
	}

	public boolean isReading() {
		return readingActive;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isReady() {
		return this.connectionMode == CONNECTION_MODE_SOCKET;
	}

	public ResponsePacket pollResponse() {
		synchronized (responseQueue) {
			return responseQueue.size() > 0 ? responseQueue.remove(0) : null;
		}
	}

	public Exception pollError() {
		synchronized (errorQueue) {
			return (errorQueue.size() > 0) ? errorQueue.remove(0) : null;
		}
	}


	/**
	 * Order matters: socketState must be -1 before the thread starts, because ConnectThread
	 * promotes only -1 to 0. The address must also be filled in before the thread reads
	 * RequestDispatcher's host and port.
	 */
	public void connect() {
		active = true;
		socketClient = new SocketClient();
		socketClient.setConnecting(true);
		socketState = -1;
		applyNetworkAddress();
		connectThread = new ConnectThread(this, this);
		connectThread.start();
	}

	public void stop() {
		InvestUtils.printDebug(">>>SocketHandler: socket pre-cleanup");
		InvestUtils.printDebug(">>>SocketHandler: ...Socket cleanup");
		// Closing the client clears its connecting flag, ending any retry loop. Clearing
		// readingActive lets run() exit after its current pass.
		active = false;
		if (this.socketClient != null) {
			this.socketClient.close();
			this.socketClient = null;
		}
		readingActive = false;
		socketState = -2;
		clearQueues();
	}

	public void clearQueues() {
		synchronized (requestQueue) {
			InvestUtils.printDebug(">>> SocketHandler: cleanup request queue elems-" + requestQueue.size());
			requestQueue.clear();
		}
		synchronized (responseQueue) {
			if (responseQueue.size() > 0)
				InvestUtils.printDebug(">>>BThrd running:" + BaseThread.getInstance().running);
			InvestUtils.printDebug(">>> SocketHandler: cleanup response queue elems-" + responseQueue.size());
			responseQueue.clear();
		}
	}

	public void clearPending() {
		sentRequests.clear();
		requestQueue.clear();
	}

	@Override
	public void run() {
		// Starts the response reader before sending anything, so that replies to the first
		// requests can be read.
		new ResponseReader(this).start();
		InvestUtils.logError("SocketHandler_isActiveReading", ""+readingActive);
		while (readingActive) {
			try {
				HttpRequest2 request = null;
				synchronized (requestQueue) {
					if (requestQueue.size() > 0)
						request = requestQueue.remove(0);
				}
				if (request != null && request.getData() != null) {
					// an acknowledgement of a push keeps the push's seq 0 and gets no answer: kept here, it
					// would take the next push (also seq 0) as its answer
					if (request.isAckNeeded() && request.getFirstSeq() != 0) {
						synchronized (sentRequests) {
							request.armTimeout();
							sentRequests.add(request);
						}
					}
					
					InvestUtils.logError("SocketHandler", "sendData"+request.getData());
					
					// Each pass sends at most one request.
					sendBytes(request.getData(), request.getData().length);
				}

			} catch (Exception e) {
				recordError(e, "EXCEPTION_SOCKET_SENDDATA_EXCEPTION");
				// After a failure the loop skips the sleep and polls again immediately.
				continue;
			}
			try {
				// A 20 ms pause between polls limits the loop to about 50 sends per second.
				Thread.sleep(20);
			} catch (Exception e) {
			}

		}

	}
}
