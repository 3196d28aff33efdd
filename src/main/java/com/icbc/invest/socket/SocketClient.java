/*
 * Owns one TCP connection to a server. connectWithRetry opens it, either directly or through an
 * HTTP CONNECT tunnel when a proxy is configured, and then tunes buffers and wraps the input in a
 * StreamReader. send writes raw bytes and stamps lastActivityMillis. receive calls readPacketData,
 * which copies every available frame into one array, and it records the frame size and the delay
 * since the last send in AppState. The volatile connecting flag keeps the retry loop running, and
 * close clears it. Proxy host and port are read from system properties into RequestDispatcher's
 * shared static fields.
 */
package com.icbc.invest.socket;

import android.os.Build;
import android.util.Log;

import com.icbc.invest.AppState;
import com.icbc.invest.net.ConnectTimeoutException;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ParsingSockDataException;
import com.icbc.invest.net.RecvingFailedException;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.net.StreamReader;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketClient {
	/**
	 * System proxy properties are only consulted on API level 14 and above.
	 */
	private static final boolean sdkSupportsProxy = Build.VERSION.SDK_INT >= 14;

	private Socket socket;
	private StreamReader responseReader;
	private int readCount = 0;
	private int writeCount = 0;

	private String host;
	private int port;
	protected InputStream inputStream;
	private OutputStream outputStream;

	/**
	 * Read by the retry loop and written by setConnecting and close, which may run on another
	 * thread.
	 */
	private volatile boolean connecting = true;

	/**
	 * Set when a connect starts and on every send; receive measures its elapsed time from this.
	 */
	private long lastActivityMillis = 0;
	
	/**
	 * Holds "ip:port" and is compared with RequestDispatcher.tradeServerAddr to decide whether
	 * readPacketData parses incoming bytes.
	 */
	private String connectedAddress;

	public SocketClient() {

	}

	/**
	 * Makes up to 7 attempts. A failed attempt's IOException is printed and the next try starts
	 * immediately. Only a completed connect clears connecting and ends the loop.
	 */
	private void connectWithRetry(String ip, int port) throws ConnectTimeoutException {
		int thisTry = 0;
		lastActivityMillis = System.currentTimeMillis();
		while (connecting) {
			thisTry++;
			// thisTry runs from 1 to 7 for real attempts, and entering the loop an eighth time
			// throws.
			if (thisTry > 7) {
				DebugLog.printDebug("throw time out exception");
				connecting = false;
				throw new ConnectTimeoutException("Connecting Timeout :" + ip + port);
			}
			try {
				if (sdkSupportsProxy) {
					// Proxy settings are re-read on every try. A missing port becomes -1, which
					// the branch below turns into 80.
					RequestDispatcher.proxyHost = System.getProperty("http.proxyHost");
					String port_s = System.getProperty("http.proxyPort");
					if (port_s == null) {
						port_s = "-1";
					}
					RequestDispatcher.proxyPort = Integer.parseInt(port_s);
				}
				if (RequestDispatcher.proxyHost != null && RequestDispatcher.proxyHost.length() > 0) {
					// Use Tunnel
					if (RequestDispatcher.proxyPort <= 0) {
						RequestDispatcher.proxyPort = 80;
					}
					try {

						// If tunnelling fails for any reason, the code falls back to a direct
						// connection with the same timeouts.
						this.socket = this.openHttpProxyTunnel(ip, port);
						// The 40 s read timeout makes a stalled read raise SocketTimeoutException,
						// which readPacketData reports as RecvingFailedException.
						this.socket.setSoTimeout(40000);

					} catch (Exception fail) {
						this.socket = new Socket();
						this.socket.setSoTimeout(40000);
						InetSocketAddress addr = new InetSocketAddress(ip, port);
						DebugLog.printDebug("socket new connection : " + ip + ":" + port);
						this.socket.connect(addr, 5100);
					}
				} else {
					// Not use Tunnel
					this.socket = new Socket();
					this.socket.setSoTimeout(40000);
					InetSocketAddress addr = new InetSocketAddress(ip, port);
					InvestUtils.logError("socket new connection : ", ip + ":" + port);
					this.socket.connect(addr, 5100);
				}
				// This is reached only after a successful connect, so the loop ends here.
				connecting = false;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			connectedAddress = ip + ":" + port;
			DebugLog.printDebug("thisTry=" + thisTry + "");
		}
		try {
			// Uses a small send buffer and a 10 KB receive buffer, and disables Nagle so short
			// request packets go out without delay.
			socket.setSendBufferSize(1024);
			socket.setReceiveBufferSize(10240);
			socket.setTcpNoDelay(true);
			this.inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			responseReader = new StreamReader(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			// A failure while fetching the streams is reported as the same connect timeout.
			throw new ConnectTimeoutException("Connecting Timeout :" + ip + port);
		}
		this.host = ip;
		this.port = port;
	}

	/**
	 * Group 1 captures the status code, e.g. "HTTP/1.1 200 Connection established" yields 200.
	 */
	private static final Pattern statusLinePattern = Pattern.compile("HTTP/\\S+\\s(\\d+)\\s(.*)\\s*");

	/**
	 * Opens a plain socket to the proxy, sends "CONNECT host:port" with a Host header, and reads
	 * the reply up to the blank line that ends the headers. Any status but 200 fails. The returned
	 * socket already carries traffic to the target.
	 */
	private Socket openHttpProxyTunnel(String host, int port) throws IOException {
		String proxyHost = RequestDispatcher.proxyHost, path = null;
		int proxyPort = RequestDispatcher.proxyPort;

		// Create
		Socket sock = new Socket(proxyHost, proxyPort);

		// Write
		path = host + ":" + port;
		OutputStream out = sock.getOutputStream();
		StringBuilder s = new StringBuilder("CONNECT ");
		s.append(path);
		s.append(" HTTP/1.1\r\nHost: ").append(path);
		s.append("\r\n\r\n");

		// Send out Proxy Connect Request
		out.write(s.toString().getBytes("UTF-8"));

		// Wait for Echo
		// Read the response one character at a time until the blank line ending the headers
		InputStream in = sock.getInputStream();
		StringBuilder response = new StringBuilder(100);
		// Counts consecutive characters of "\r\n\r\n": states 0 and 2 expect '\r', states 1 and 3
		// expect '\n', and any other character resets the count to 0. For "OK\r\n\r\n" the count
		// goes 1, 2, 3, 4, and the loop stops.
		int matchCount = 0;
		do {
			int ch = in.read();
			response.append((char) ch);
			// Caps the headers at 1024 characters, so a proxy that never sends a blank line cannot
			// make the buffer grow without limit.
			if (response.length() > 1024) {
				throw new IOException("Recieved header of >1024 characters from " + proxyHost + ", cancelling connection");
			}
			// A read of -1 means the proxy closed the stream before finishing its headers.
			if (ch == -1) {
				throw new IOException("Don't support http proxy!");
			}
			switch (matchCount) {
			case 0:
			case 2:
				if (ch == '\r') {
					++matchCount;
				} else {
					matchCount = 0;
				}
				break;
			case 1:
			case 3:
				if (ch == '\n') {
					++matchCount;
				} else {
					matchCount = 0;
				}
				break;
			}
		} while (matchCount != 4);

		// Validate Status Code
		if (matchCount == 4) {
			String responseString = response.toString();
			BufferedReader bufferedReader = new BufferedReader(new StringReader(responseString));
			// Only the status line is checked; the remaining header lines are ignored.
			String responseLine = bufferedReader.readLine();
			if (responseLine == null) {
				throw new IOException("Empty proxy response from " + proxyHost + ", cancelling");
			}

			Matcher m = statusLinePattern.matcher(responseLine);
			if (!m.matches()) {
				throw new IOException("Unexpected proxy response from " + proxyHost + ": " + responseLine);
			}
			int statusCode = Integer.parseInt(m.group(1));
			if (statusCode != 200) {
				throw new IOException("Don't support http proxy!");
			}
		} else {
			throw new IOException("Never received blank line from " + proxyHost + ", cancelling connection");
		}

		// Return
		return sock;
	}

	/**
	 * Returns null when there is no socket, when no bytes are available yet, or when the
	 * connection is to the trade server address; in that last case the bytes stay unread.
	 * Otherwise it reads frames until the reader reports nothing left and concatenates them. Each
	 * frame is a type short, an attr short, a body-length int, an extend int and then the body. A
	 * frame with bodyLength 20 thus contributes 2+2+4+4+20 = 32 bytes.
	 */
	private byte[] readPacketData() throws ParsingSockDataException, RecvingFailedException {
		byte t[] = null;
		if (socket != null && inputStream != null) {

			try {
				int length = inputStream.available();
				if (length > 0) {
					InvestUtils.logError(connectedAddress, "fdfs");
					InvestUtils.printDebug(RequestDispatcher.tradeServerAddr + "fdfs");
					if (connectedAddress.equals(RequestDispatcher.tradeServerAddr)) {
						InvestUtils.printDebug(connectedAddress+" -> ");
					} else {
						InvestUtils.printDebug("do responsedata");
						StreamReader reader = responseReader;
						PacketWriter packetWriter = new PacketWriter();
						int bodyLength;
						int type;
						int attr;
						int extend;
						do {
							type = reader.readShort();
							attr = reader.readShort();
							packetWriter.writeShort(type);
							packetWriter.writeShort(attr);
							bodyLength = reader.readInt();
							extend = reader.readInt();
							packetWriter.writeInt(bodyLength);
							packetWriter.writeInt(extend);
							byte[] packetContent = reader.readBytes(bodyLength);
							packetWriter.writeBytes(packetContent);
						} while (reader.available() > 0);
						t = packetWriter.toByteArray();
					}
				}
			} catch (Exception e) {
				InvestUtils.printDebug("Host: " + this.host + "  SerHangIP2:" + RequestDispatcher.serverHost);
				e.printStackTrace();
				// The parse error is logged only for connections to the main server host.
				if (this.host.equals(RequestDispatcher.serverHost)) {
						InvestUtils.logError("SocketClient + " + this.host + ":" + this.port, " Parsing data error");
				}
				// A read timeout becomes RecvingFailedException, and any other failure becomes
				// ParsingSockDataException.
				if (e instanceof SocketTimeoutException) {
					throw new RecvingFailedException(e.getMessage());
				} else {
					throw new ParsingSockDataException(e.getMessage());
				}
			}
		}
		return t;
	}

	public void connect(String ip, int port) throws ConnectTimeoutException {
		connectWithRetry(ip, port);
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	/**
	 * Resets AppState's length and time and stamps lastActivityMillis, so the next receive
	 * measures the reply delay from this send. Any failure is rethrown unchecked through
	 * sneakyThrow, so callers see the original exception although none is declared.
	 */
	public void send(byte[] byteData, int len) {
		OutputStream writer = outputStream;
		byte[] writeBuffer = byteData;
		try {
			AppState.dataLength = 0;
			lastActivityMillis = System.currentTimeMillis();
			AppState.dataTime = 0;

			Log.d("NETDATA", "send: " + len);
			writer.write(writeBuffer, 0, len);
			writer.flush();
		} catch (Exception e) {
			throw SocketClient.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Returns null without touching AppState when nothing is available. If a reply is parsed 150
	 * ms after the last send, dataTime becomes 150.
	 */
	public byte[] receive() throws ParsingSockDataException, RecvingFailedException {
		byte[] data = readPacketData();
		if (data != null) {
			Log.d("NETDATA", "receive: " + data.length);
			AppState.dataLength = data.length;
			InvestUtils.printDebug("data.length = " + data.length);
			AppState.dataTime = System.currentTimeMillis() - lastActivityMillis;
		}

		return data;
	}

	public void close() {
		try {
			// Cleared first so that a retry loop running on another thread stops after its current
			// attempt.
			connecting = false;
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the checked exception is thrown unchanged. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
