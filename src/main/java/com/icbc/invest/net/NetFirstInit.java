/*
 * Probes several servers at once, over raw sockets and over HTTP POST, and hands the first usable
 * reply to the INetworkHandler given at construction. sendPings starts a SendSocketTask and a
 * SendHttpTask per address, and the shared mIsDone flag lets only the first success through while
 * later sockets are closed. A socket winner stores an empty proxy as the default and sends the
 * request on a ConnectThread, which posts the parsed Response to the handler's Handler. An HTTP
 * winner is handled on the UI thread, where a version-update JSON payload is copied into Globe
 * fields before the handler is called. cleanUp then cancels every stored task and drops the
 * handler.
 */
package com.icbc.invest.net;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;

import com.icbc.invest.Globe;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.model.INetworkHandler;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class NetFirstInit {

	RmsAdapter rms;//客户端保存代理信息 
	
	private INetworkHandler mInitScreen;
	
	/**
	 * Connect timeout in milliseconds for each probe socket in getSocketResponse.
	 */
	private final int SOCKET_TIMEOUT = 5100;

	/**
	 * One slot per entry of NetConstants.HTTP_SERVER, filled by sendPings so that cleanUp can
	 * cancel every probe.
	 */
	private SendSocketTask[] mSendSocketTask = new SendSocketTask[NetConstants.HTTP_SERVER.length];
	
	private SendHttpTask[] mSendHttpTask = new SendHttpTask[NetConstants.HTTP_SERVER.length];
	
	Request mRequest = null;

	/**
	 * Set by the first onPostExecute that gets a usable result; from then on late sockets are
	 * closed and later HTTP replies are ignored.
	 */
	boolean mIsDone = false;

	
	
	/**
	 * The same Request object is sent by every probe, HTTP and socket alike.
	 */
	public NetFirstInit(INetworkHandler initScreen,Request request){
		mInitScreen = initScreen;
		
		mRequest=request;
		rms = RmsAdapter.get();
		
	}
	
	
	 /**
	 * Sends the request by HTTP POST and builds the response from the returned data.
	 * If an Exception is caught while using the proxy, the request is made once more
	 * without the proxy.
	 * This function blocks until the result is returned or an exception has been caught,
	 * for this reason, <strong>DO NOT USE IT ON ANDROID UI THREAD</strong>
	 * 
	 * @param params host and path of the request; http is used when no scheme is given
	 * 
	 * @param useProxy TRUE: use Network.sProxy and Network.sPort, FALSE: connect directly.
	 * 
	 * @return the server response, or null if no response could be built
	 */
	final Response makeHttpConnectionFirst(String params, boolean useProxy) {
		HttpURLConnection httpClient = null;
		OutputStream out = null;
		InputStream in = null;
		
		Response response = null;
		try {
			// A bare "host:port/path" gets an http scheme prepended, while a value that already
			// contains "://" is used unchanged.
			URL url = new URL(params.contains("://") ? params : "http://" + params);
			if (useProxy) {// 使用代理上网
				// A missing port is written back into the static Network.sPort, so the default
				// also applies to every later proxied call.
				if (Network.sPort <= 0) {
					Network.sPort = NetConstants.HttpConstants.DEFAULT_PORT;
				}
				httpClient = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(Network.sProxy, Network.sPort)));
			} else
				httpClient = (HttpURLConnection) url.openConnection();
			if (httpClient != null) {
				httpClient.setConnectTimeout(NetConstants.HttpConstants.DEFAULT_OVERTIME_MILLIS);
				// 设置URL请求的相关信息（HTTP协议的信息）
				httpClient.setRequestProperty("accept", "*/*");
				httpClient.setRequestProperty("connection", "Keep-Alive");
				httpClient.setRequestProperty("Content-Type",
						"application/octet-stream");
				httpClient.setRequestMethod("POST"); // POST
				Functions.Log("conn over");
				// Post请求必须设置允许输出
				httpClient.setUseCaches(false);
				httpClient.setDoInput(true);
				httpClient.setDoOutput(true);
				byte[] data = mRequest.getContent();
				Functions.Log("getContent over");
				// With no content the output stream is never opened and only the response is read.
				if (data != null)
					httpClient.setRequestProperty("Content-Length",
							String.valueOf(data.length));
				// 获取连接输出流
				out = data == null ? null : httpClient.getOutputStream();
				// 输出请求参数
				if (out != null) {
					out.write(data);
					out.flush();
				}
				Functions.Log("send length = " + data.length);
				in = httpClient.getInputStream();
				Functions.Log("finish = httpClient inputStream");
				String strContentLength = httpClient
						.getHeaderField("content-length");
				
				// The Response exists before the header is parsed and the body is read, so when no
				// proxy is used an exception after this point returns this partly filled object
				// rather than null.
				response = new Response();
				if (strContentLength != null) {
					
					response.contentLength = Integer.parseInt(strContentLength);
					
					Functions.Log("strContentLength=" + strContentLength);
				}
				response.wmlUrl = mRequest.getWmlUrl();
				
				response.setScreenId(mRequest.getScreenId());
				response.setFragmentId(mRequest.getFragmentId());
				response.setCommId(mRequest.getCommId());
				
				// The whole body is read into memory before analysisData parses it.
				byte[] result = readResponse(httpClient, in);
				
				response.analysisData(result);

			} else {
				throw new IOException("URLConnection instance is null");
			}
			return response;

		} catch (Exception ex) {
			// A failure through the proxy retries exactly once without it, because the recursive
			// call passes false; this call's finally still closes its own streams and connection
			// afterwards.
			if (useProxy) {
				return makeHttpConnectionFirst(params, false);
			}
			 ex.printStackTrace();
		} finally {
			try {
				// 关闭读取流
				if (in != null) {
					in.close();
				}
				// 关闭输出流
				if (out != null) {
					out.close();
				}
				// 关闭连接
				if (httpClient != null) {
					httpClient.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * servicePortIp holds the host at index 0 and the port at index 1, for example {"host",
	 * "8080"}; a non-numeric port throws before any connect attempt.
	 */
	final Socket getSocketResponse(String[] servicePortIp) {
	    Socket socket = null;
	    InetSocketAddress addr;
	    addr = new InetSocketAddress(servicePortIp[0], Integer.parseInt(servicePortIp[1]));
	    socket = new Socket();
	    
	    // A failed connect returns null, and a socket that connects after another probe has
	    // already won is closed and also returned as null.
	    try {
	        socket.connect(addr, SOCKET_TIMEOUT);
	    } catch (IOException ex) {
	        socket = null;
	        ex.printStackTrace();
	    } finally {
	        // 探路已结束，关闭多余的连接
	        if (mIsDone && socket != null) {
	            try {
	                socket.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            socket = null;
	        }
	    }
	    
	    return socket;
	}

	/**
	 * Reads the JSON keys IsUpdate, UpdateTips, UpdatePath and CurrVersion; a missing key throws
	 * JSONException, which leaves the Globe fields set before it in place, and a non-numeric
	 * IsUpdate throws NumberFormatException, which is not caught here.
	 */
	private void processVersionUpdatePacketResp(Response response) {
		byte[] data = response.getData(1000);
		String initStr = new String(data);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(initStr);
			
			String updateFlagl=jsonObj.get("IsUpdate").toString();
			int updateFlag=Integer.parseInt(updateFlagl);
			
			BootstrapManager.getInstance().setNeedUpdate(updateFlag);
			String updateWords = jsonObj.get("UpdateTips").toString();
			
			Globe.updateUrl = jsonObj.get("UpdatePath").toString();
			
			String currVersion = jsonObj.get("CurrVersion").toString();
			Globe.sNewVersion=currVersion;
			// 用新版本号替换提示语中的 "version"
			int index = updateWords.indexOf("version");
			// The first "version" in the tip is replaced, and index + 7 skips its seven letters:
			// "Get version now" with CurrVersion "2.1" becomes "Get 2.1 now".
			if (index < 0) {
				Globe.sUpdateWords = updateWords;
			} else {
				Globe.sUpdateWords = updateWords.substring(0, index)
						+ currVersion
						+ updateWords.substring(index + 7, updateWords.length());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read and retrieve the returned data from server at once after sending
	 * request for HTTP
	 * 
	 * @param conn
	 * @param inStream
	 * @return the bytes read, or null if nothing could be read
	 */
	private byte[] readResponse(HttpURLConnection conn,
			InputStream inStream) {
		byte[] resultBt = null;
		try {
			if (conn != null && inStream != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				
				byte[] buffer = new byte[NetConstants.HttpConstants.BUFFER_SIZE];
				int len = 0;
				// Reads until end of stream, so the call blocks until the server closes the body.
				while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
					outStream.write(buffer, 0, len);
					
					String s = new String(buffer).toString();
					// Globe.dataLength is a running total of received bytes across calls and is
					// never reset here.
					Globe.dataLength += len;
				}
				resultBt = outStream.toByteArray();
				outStream.close();
			}
		} catch (Exception ex) {
			 ex.printStackTrace();
		}
		return resultBt;
	}

	/**
	 * Returns null when no bytes are available yet, so ConnectThread polls it until a whole frame
	 * arrives.
	 */
	final byte[] readResponsedata(Socket socket, InputStream inputStream) {
		byte[] respDatagram = null;
		if (socket != null && inputStream != null) {
			try {
				// 接收数据
				int available = inputStream.available();
				// available() only checks that data has begun to arrive; the loop below then reads
				// frame by frame.
				if (available > 0) {
						Functions.Log("do responsedata");

						StructResponse response = new StructResponse(inputStream);
						StructRequest request = new StructRequest();
	
						int data;
						// 第一个字节：帧标识或结束符
						while (true) {
							// Each byte is copied into request, so the returned datagram is an
							// exact copy of the bytes consumed up to and including END_FLAG.
							data = response.readByte();
							request.writeByte(data);
							if (data == NetConstants.END_FLAG) {
								respDatagram = request.getBytes();
								break;
							} else if (data != NetConstants.START_FLAG
									&& data != NetConstants.OTHER_FLAG) {
								// Any first byte other than START_FLAG or OTHER_FLAG stops the
								// loop with respDatagram still null.
								break;
							}
	
							// 第二三字节：协议号
							int protocolHead = response.readShort();
							// 第四五字节：属性（从第一字节开始算起）
							int attrs = response.readShort();
							// Clearing the low three bits decides how many extra bytes follow; for
							// example attrs 0x000B gives 0x0008, so one byte is read, and 0x0013
							// gives 0x0010, so none is read.
							int egg = attrs & ~7; // length
							boolean isLengthInt = egg == 0x0008 ? true : false;

							request.writeShort(protocolHead);
							request.writeShort(attrs);

							int len1int = 0;
							if (isLengthInt)
							{
								len1int = 1;
							}
							else{
								len1int = 0;
							}
							byte[] data1 = response.readByteArray(len1int);
							request.writeByteArray(data1, len1int);
						}
					}
			}catch (Exception e) {
							e.printStackTrace();
						}
					}
			
		return respDatagram;
	}
	

	/**
	 * 探路结束回调
	 * 
	 * @param response
	 *            服务请求回应对象
	 */
	final void receiveDataFinish(Response response) {
		// Only a reply that carries data under key 1000 is parsed as a version-update payload
		// before the handler sees it.
		if (response.getData(1000) != null) {
			processVersionUpdatePacketResp(response);
		}
		if (mInitScreen != null)
			mInitScreen.onHandleResponse(response);
		cleanUp();
	}

	/**
	 * Runs on ConnectThread, so the Response is posted as a Message with what 1000 to the
	 * handler's Handler instead of being delivered directly.
	 */
	final void receiveDataFinishOnBkgThread(Response response) {
		if (mInitScreen != null) {
			Message msg = Message.obtain();
			msg.what = 1000;
			msg.obj = response;
			mInitScreen.getHandler().sendMessage(msg);
		}
		cleanUp();
	}
	
	/**
	 * 清除所有上网线程
	 */
	public void cleanUp() {
		// The arrays are set to null afterwards, so later calls skip these loops.
		if (mSendSocketTask != null) {
			for(int i = 0; i < mSendSocketTask.length; i++){
				if(mSendSocketTask[i] != null){
				   mSendSocketTask[i].cancel(true);
				   mSendSocketTask[i] = null;
				}
			}
			mSendSocketTask = null;
		}

		if (mSendHttpTask != null) {
			for(int i = 0; i < mSendHttpTask.length; i++){
				if(mSendHttpTask[i] != null){
					mSendHttpTask[i].cancel(true);
					mSendHttpTask[i] = null;
				}
			}
		
			mSendHttpTask = null;
		}

		// Once the handler is dropped, later results are not passed on; sockets a task still opens
		// are closed through mIsDone or by onPostExecute.
		mInitScreen = null;
	}

	
	/**
	 * On API levels that allow it, probes run on the caller's Executor so that they can run side
	 * by side.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class SendSocketTask extends AsyncTask<String[], Integer, Socket> {
		
		SendSocketTask(){
		}

		@SuppressWarnings("deprecation")
		protected void doExecute(String[] agrs, Executor executor) {
			if (Util.hasHoneycomb()) {
				executeOnExecutor(executor, new String[][] {agrs});
			} else {
				// LEGACY BEHAVIOUR
				execute(new String[][] {agrs});
			}

		}

		@Override
		protected void onPreExecute() {
			

		}

		@Override
		protected Socket doInBackground(String[]... params) {
			// Returns only the connected socket; the request is sent later on ConnectThread and
			// only by the winning probe.
			return getSocketResponse(params[0]);
		}

		@Override
		protected void onPostExecute(Socket socket) {
			if (socket == null)
				return;
			// sGprsChoice keeps 1 and any other value becomes 2, and port 0 with an empty proxy is
			// stored under WIFI_PROXY and WIFI_PORT as the default for later connections.
			if (!mIsDone) {
				// 记录联网方式
				if (Network.sGprsChoice == 1) {
					Network.sGprsChoice = 1;
				} else {
					Network.sGprsChoice = 2;
				}
				//这里是用socket方式联网成功过来的数据，所以wifi代理和端口都是空的
				Network.sPort = 0;
				Network.sProxy = "";
				
                rms = RmsAdapter.get();
                //将此次联网的数据作为默认数据
                rms.put("WIFI_PROXY",Network.sProxy);
                rms.close();
                rms.put("WIFI_PORT", Network.sPort);
                rms.close();
				
				// Sending and reading block, so they leave the UI thread, where onPostExecute
				// runs.
				new ConnectThread(socket).start();
				
			} else {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Set after either branch, so every socket that completes later goes to the else
			// branch and is closed.
			mIsDone = true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}


	/**
	 * Sends the Request once, then polls the socket every SLEEP_TIME_MILLIS_NET until a complete
	 * frame arrives or an exception ends the loop.
	 */
	class ConnectThread extends Thread {
		private Socket mSocket = null;

		private boolean isReading = false;
		
		private boolean isSendData = false;

		private OutputStream out = null;

		private InputStream in = null;
		
		public ConnectThread(Socket socket) {
			super();
			mSocket = socket;
			isReading = true;
		}

		@Override
		public void run() {
			while (isReading) {
				try {
					// isSendData makes sure the request is written only on the first pass even
					// though the loop repeats.
					if (!isSendData) {
						byte[] data = mRequest.getContent();
						
						mSocket.setSendBufferSize(NetConstants.SocketConstants.SEND_BUFFER_SIZE);
						mSocket.setReceiveBufferSize(NetConstants.SocketConstants.RECEIVE_BUFFER_SIZE);
						mSocket.setTcpNoDelay(true);
						in = mSocket.getInputStream();
						out = mSocket.getOutputStream();
						
						out.write(data, 0, data.length);
						
						out.flush();
						// 发送成功
						isSendData = true;
					}
					
					// 接收数据
					byte[] response = readResponsedata(mSocket, in);
					// The first complete datagram is parsed and posted, and the socket and streams
					// are then closed, which ends the loop.
					if (response != null) {
						Response result = new Response();
						result.analysisData(response);
						receiveDataFinishOnBkgThread(result);
						isReading = false;

						// 关闭连接
						try {
							if (mSocket != null) {
								mSocket.close();
								mSocket = null;
							}
							if (in != null) {
								in.close();
								in = null;
							}
							
							if (out != null) {
								out.close();
								out = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception ex) {
					// Any send or read error closes the socket, and continue then leaves the loop
					// because isReading is now false.
					ex.printStackTrace();
					isReading = false;
					try {
						if (mSocket != null) {
							mSocket.close();
							mSocket = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				try {
					// Without this pause the loop would spin on available() while no data has
					// arrived.
					Thread.sleep(NetConstants.SLEEP_TIME_MILLIS_NET);
				} catch (Exception e) {
					// 休眠被打断时继续读取
				}
			}
		}
	}
	
		
	/**
	 * Each instance carries one URL and yields a Response, or null, to onPostExecute on the UI
	 * thread.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class SendHttpTask extends AsyncTask<String, Integer, Response> {
		
		SendHttpTask(){
		}

		@SuppressWarnings("deprecation")
		protected void doExecute(String url, Executor executor) {
			if (Util.hasHoneycomb()) {
				executeOnExecutor(executor, new String[] {url});
			} else {
				// LEGACY BEHAVIOUR
				execute(new String[] {url});
			}

		}

		@Override
		protected void onPreExecute() {
			

		}

		@Override
		protected Response doInBackground(String... params) {

			boolean useProxy = false;
			// A proxy is used only when Network.sProxy is non-empty; a proxy failure then falls
			// back to a direct connection inside makeHttpConnectionFirst.
			if (Network.sProxy != null && Network.sProxy.length() > 0) {
				useProxy = true;
			}
			Response response = null;
			try {
				response = makeHttpConnectionFirst(params[0], useProxy);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Response response) {
			if (response == null)
				return;
			// A null reply returns at once, and a reply that arrives after another probe has won
			// is dropped without a callback.
			if (!mIsDone) {
				// 记录联网方式
				if (Network.sGprsChoice == 1) {
					Network.sGprsChoice = 1;
				} else {
					Network.sGprsChoice = 2;
				}
				receiveDataFinish(response);
				// mIsDone is set after receiveDataFinish, which has already run cleanUp and
				// cancelled the other stored tasks.
				mIsDone = true;
								
			}
			

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	
	/**
	 * Both the socket probe and the HTTP probe are started for every address, so either transport
	 * can win.
	 */
	public void sendPings(Executor executor) {
		// With a fixed address set, only Network.sSerHangIP is probed, and these two tasks are not
		// stored in the arrays.
		if(Globe.isSetIp){
			String[] ads = Functions.getAdsPort(Network.sSerHangIP);
			new SendSocketTask().doExecute(ads, executor);
			new SendHttpTask().doExecute(Network.sSerHangIP, executor);
		}else{
			// getAdsPort splits each server entry into the host and port pair that
			// getSocketResponse expects.
			for(int i = 0; i < NetConstants.HTTP_SERVER.length; i++){
				String[] ads = Functions.getAdsPort(NetConstants.HTTP_SERVER[i]);
				mSendSocketTask[i] = new SendSocketTask();
				mSendSocketTask[i].doExecute(ads, executor);			
				mSendHttpTask[i] = new SendHttpTask();
				mSendHttpTask[i].doExecute(NetConstants.HTTP_SERVER[i], executor);
			}
		}		
	}
	
	
	/**
	 * Sends one HTTP request to a fixed endpoint; its reply goes through
	 * SendHttpTask.onPostExecute and, when data is present, processVersionUpdatePacketResp.
	 */
	public void sendVersionUpdate(Executor executor) {
		String url = "https://203.0.113.10:8082/servlet/com.icbc.inbs.person.servlet.ICBCEBANKPInterfaceServlet?Interface=1&MarketType=G1&Zone=0200";
		// This task is not stored in mSendHttpTask, so cleanUp cannot cancel it, and it is also
		// ignored once mIsDone is set.
		SendHttpTask task = new SendHttpTask();

		task.doExecute(url, executor);
	}
}
